/*
 * Lists the two numbered steps of modifying an instance whose agent runs normally, each with
 * display text; getStepXDesc maps a step number back to its text.
 */
package com.wellebex.lightdb.enums.logprogress;

/**
 * 修改实例 -运行正常 步骤
 */
public enum NormalModifyInstanceStepEnum {
    /** 修改实例-运行正常 */
    ONE(1, "修改实例代理开始执行"),
    TWO(2, "当前实例代理运行正常"),
    ;

    // 1-n 表示步骤的序号
    private final Integer stepNo;

    // 步骤名称-用于界面展示
    private final String stepDesc;

    NormalModifyInstanceStepEnum(Integer stepNo, String stepDesc) {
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
     * Scans values() in declaration order and returns the first match; 2 gives TWO's text, while 3
     * or null gives the error string.
     */
    public static String getStepXDesc(Integer stepNo) {
        for (NormalModifyInstanceStepEnum itemEnum : NormalModifyInstanceStepEnum.values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }
        return "error step no";
    }
}
