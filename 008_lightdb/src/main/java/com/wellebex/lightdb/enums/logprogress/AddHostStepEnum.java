/*
 * Seven numbered steps for installing a host agent: pre-check, copy the agent package to the host,
 * unpack it, rewrite its configuration, start it, and confirm it is running.
 */
package com.wellebex.lightdb.enums.logprogress;

public enum AddHostStepEnum {

    ONE(1, "添加主机代理开始执行"),
    TWO(2, "添加主机代理前校验"),
    THREE(3, "将代理包拷贝到主机"),
    FOUR(4, "在主机解压缩代理包"),
    FIVE(5, "替换代理包中配置文件内容"),
    SIX(6, "启动主机代理"),
    SEVEN(7, "判断主机代理是否启动成功");

    private Integer stepNo;
    private String stepDesc;

    AddHostStepEnum(Integer stepNo, String stepDesc) {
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
     * Looks the step number up with equals. For example, 7 returns the startup confirmation text,
     * while 0, 8 or null return "error step no".
     */
    public static String getStepXDesc(Integer stepNo) {
        for (AddHostStepEnum itemEnum : values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }

        return "error step no";

    }
}
