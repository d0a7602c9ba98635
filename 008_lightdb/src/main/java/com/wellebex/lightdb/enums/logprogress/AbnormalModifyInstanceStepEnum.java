/*
 * Numbered progress steps 1 to 4 for modifying an instance agent that is running abnormally:
 * start, update the instance information, launch the agent, and check that it started.
 */
package com.wellebex.lightdb.enums.logprogress;

public enum AbnormalModifyInstanceStepEnum {

    ONE(1, "修改实例代理开始执行"),
    TWO(2, "当前实例代理运行异常，更新实例信息"),
    THREE(3, "开始执行启动实例代理"),
    FOUR(4, "判断实例代理是否启动");

    private final Integer stepNo;
    private final String stepDesc;

    AbnormalModifyInstanceStepEnum(Integer stepNo, String stepDesc) {
        this.stepNo = stepNo;
        this.stepDesc = stepDesc;
    }

    public Integer getStepNo() {
        return stepNo;
    }

    public String getStepDesc() {
        return stepDesc;
    }


    /**
     * Returns the description for a step number. Any number outside 1 to 4, or null, returns the
     * literal "error step no" instead of throwing.
     */
    public static String getStepXDesc(Integer stepNo) {
        for (AbnormalModifyInstanceStepEnum itemEnum : values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }

        return "error step no";

    }

}
