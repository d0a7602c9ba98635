/*
 * Six steps for adding an instance that shares the host's agent instead of copying a new package.
 * The steps append another data source to the configuration, start the agent, confirm startup,
 * then register the data source with the host agent and trigger the instance collection job.
 */
package com.wellebex.lightdb.enums.logprogress;

public enum AddInstanceSameHostAgentStepEnum {

    ONE(1, "添加实例代理开始执行"),
    TWO(2, "添加实例代理前校验"),
    THREE(3, "配置文件中追加多数据源"),
    FOUR(4, "启动代理"),
    FIVE(5, "判断代理是否启动成功"),
    SIX(6,"为主机agent添加多数据源并触发采集实例定时任务执行");

    private final Integer stepNo;
    private final String stepDesc;

    AddInstanceSameHostAgentStepEnum(Integer stepNo, String stepDesc) {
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
     * Returns the description for steps 1 to 6. Any other value, null included, returns "error
     * step no".
     */
    public static String getStepXDesc(Integer stepNo) {
        for (AddInstanceSameHostAgentStepEnum itemEnum : values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }

        return "error step no";

    }
}
