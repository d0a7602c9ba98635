/*
 * Lists the four numbered steps of uninstalling one cluster instance, each with display text;
 * getStepXDesc maps a step number back to that text.
 */
package com.wellebex.lightdb.enums.logprogress;

/**
 * 集群实例卸载日志步骤
 */
public enum UninstallInstanceStepEnum {

    ONE(1,"集群实例卸载开始执行"),
    TWO(2,"停止实例"),
    THREE(3,"删除实例目录"),
    FOUR(4,"停止实例所在机器上ltclusterd进程"),
    ;


    // 1-n 表示步骤的序号
    private Integer stepNo;

    // 步骤名称-用于界面展示
    private String stepDesc;

    UninstallInstanceStepEnum(Integer stepNo, String stepDesc) {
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
     * Returns the first constant whose stepNo equals the argument; 1 to 4 resolve, and any other
     * value, null included, gives the error string.
     */
    public static String getStepXDesc(Integer stepNo) {
        for (UninstallInstanceStepEnum itemEnum : UninstallInstanceStepEnum.values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }
        return "error step no";
    }
}
