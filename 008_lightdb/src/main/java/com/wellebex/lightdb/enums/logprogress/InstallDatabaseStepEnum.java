/*
 * Three numbered progress steps for installing the database software: start, check, and run the
 * installation on the remote host.
 */
package com.wellebex.lightdb.enums.logprogress;

public enum InstallDatabaseStepEnum {
    ONE(1, "安装数据库软件开始执行"),
    TWO(2, "安装数据库软件检查"),
    THREE(3, "在远程主机执行数据库安装"),;

    private Integer stepNo;
    private String stepDesc;

    InstallDatabaseStepEnum(Integer stepNo, String stepDesc) {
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
     * Returns the description of a matching step. A step number outside 1 to 3, or null, returns
     * "error step no".
     */
    public static String getStepXDesc(Integer stepNo) {
        for (InstallDatabaseStepEnum itemEnum : values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }
        return "error step no";
    }
}
