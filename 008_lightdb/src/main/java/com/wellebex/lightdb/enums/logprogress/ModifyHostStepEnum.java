/*
 * Lists the numbered steps of modifying a host, each with its display text; getStepXDesc turns a
 * step number back into that text by scanning values().
 */
package com.wellebex.lightdb.enums.logprogress;

/**
 * 修改主机 步骤
 */
public enum ModifyHostStepEnum {
    /** 修改主机-步骤 */
    ONE(1, "代理状态异常，修改主机代理，开始执行"),
    TWO(2, "代理状态异常，更新主机代理信息"),
    THREE(3, "开始重新启动主机代理"),
    FOUR(4, "校验主机代理是否启动成功"),
    ;

    // 1-n 表示步骤的序号
    private final Integer stepNo;

    // 步骤名称-用于界面展示
    private final String stepDesc;

    ModifyHostStepEnum(Integer stepNo, String stepDesc) {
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
     * Matches with Integer.equals, so boxed values compare by number; null or a number outside 1
     * to 4 falls through to the fixed error text instead of throwing.
     */
    public static String getStepXDesc(Integer stepNo) {
        for (ModifyHostStepEnum itemEnum : ModifyHostStepEnum.values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }
        return "error step no";
    }
}
