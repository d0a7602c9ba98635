/*
 * Lists the three numbered steps of starting or stopping cluster instances, each with display
 * text; getStepXDesc turns a step number into that text.
 */
package com.wellebex.lightdb.enums.logprogress;

/**
 * 集群实例启停日志步骤
 */
public enum StartAndStopClusterStepEnum {

    ONE(1,"集群实例启停开始执行"),
    TWO(2,"集群实例启停前检查"),
    THREE(3,"集群实例一键启停"),
    ;


    // 1-n 表示步骤的序号
    private Integer stepNo;

    // 步骤名称-用于界面展示
    private String stepDesc;

    StartAndStopClusterStepEnum(Integer stepNo, String stepDesc) {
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
     * A linear scan over values() with Integer.equals; an unknown number or null yields the error
     * string, not an exception.
     */
    public static String getStepXDesc(Integer stepNo) {
        for (StartAndStopClusterStepEnum itemEnum : StartAndStopClusterStepEnum.values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }
        return "error step no";
    }
}
