/*
 * Seven numbered steps for deploying a dedicated instance agent: pre-check, copy the package to
 * the host, unpack it, replace its configuration, start it, and verify that it started.
 */
package com.wellebex.lightdb.enums.logprogress;

public enum AddInstanceStepEnum {

    ONE(1, "添加实例代理开始执行"),
    TWO(2, "添加实例代理前校验"),
    THREE(3, "将代理包拷贝到主机"),
    FOUR(4, "在主机解压缩代理包"),
    FIVE(5, "替换代理包中配置文件内容"),
    SIX(6, "启动实例代理"),
    SEVEN(7, "判断实例代理是否启动成功");

    private Integer stepNo;
    private String stepDesc;

    AddInstanceStepEnum(Integer stepNo, String stepDesc) {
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
     * Scans values() for a matching step number. An unmatched or null number returns "error step
     * no" and never throws or returns null.
     */
    public static String getStepXDesc(Integer stepNo) {
        for (AddInstanceStepEnum itemEnum : values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }

        return "error step no";

    }
}
