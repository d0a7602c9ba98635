/*
 * Three numbered progress steps for a primary/replica role switchover: start, check node status
 * beforehand, and perform the switch.
 */
package com.wellebex.lightdb.enums.logprogress;

public enum HaInstanceRoleSwitchStepEnum {

    ONE(1, "主从切换开始执行"),
    TWO(2, "主从切换开始前节点状态检查"),
    THREE(3, "执行主从切换");

    private Integer stepNo;
    private String stepDesc;

    HaInstanceRoleSwitchStepEnum(Integer stepNo, String stepDesc) {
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
     * Step numbers 1 to 3 map to their descriptions. Anything else, such as 4 or null, returns the
     * text "error step no".
     */
    public static String getStepXDesc(Integer stepNo) {
        for (HaInstanceRoleSwitchStepEnum itemEnum : values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }

        return "error step no";

    }
}
