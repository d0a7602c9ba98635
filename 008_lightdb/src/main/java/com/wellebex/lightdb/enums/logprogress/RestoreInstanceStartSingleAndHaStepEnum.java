/*
 * Lists the three numbered steps of restoring instance startup in Single or HA mode, each with
 * display text; getStepXDesc looks up a step's text by its number.
 */
package com.wellebex.lightdb.enums.logprogress;

/**
 * @Description：SINGLE和HA模式恢复实例启动日志步骤
 * 恢复实例启动日志步骤
 */
public enum RestoreInstanceStartSingleAndHaStepEnum {

    ONE(1,"Single/HA模式恢复实例启动开始执行"),
    TWO(2,"恢复实例启动"),
    THREE(3,"恢复实例启动成功-提示"),
    ;


    // 1-n 表示步骤的序号
    private Integer stepNo;

    // 步骤名称-用于界面展示
    private String stepDesc;

    RestoreInstanceStartSingleAndHaStepEnum(Integer stepNo, String stepDesc) {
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
     * Only 1 to 3 resolve: 3 returns THREE's text, while 0 or null returns the error string, so
     * callers never get null back.
     */
    public static String getStepXDesc(Integer stepNo) {
        for (RestoreInstanceStartSingleAndHaStepEnum itemEnum : RestoreInstanceStartSingleAndHaStepEnum.values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }
        return "error step no";
    }
}
