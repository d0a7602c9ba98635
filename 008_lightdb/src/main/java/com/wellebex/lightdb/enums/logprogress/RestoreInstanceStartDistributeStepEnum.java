/*
 * Lists the four numbered steps of restoring instance startup in distributed mode, each with
 * display text; getStepXDesc resolves a step number to that text by scanning values().
 */
package com.wellebex.lightdb.enums.logprogress;

/**
 * 恢复实例启动日志步骤
 */
public enum RestoreInstanceStartDistributeStepEnum {

    ONE(1,"分布式模式恢复实例启动开始执行"),
    TWO(2,"获取分布式集群节点信息"),
    THREE(3,"遍历分布式集群节点，恢复实例启动"),
    FOUR(4,"恢复实例启动成功-toolTip"),
    ;


    // 1-n 表示步骤的序号
    private Integer stepNo;

    // 步骤名称-用于界面展示
    private String stepDesc;

    RestoreInstanceStartDistributeStepEnum(Integer stepNo, String stepDesc) {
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
     * Returns the first constant whose stepNo equals the argument; every number here is distinct,
     * so 4 maps to FOUR's text, and anything else, null included, maps to the error string.
     */
    public static String getStepXDesc(Integer stepNo) {
        for (RestoreInstanceStartDistributeStepEnum itemEnum : RestoreInstanceStartDistributeStepEnum.values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }
        return "error step no";
    }
}
