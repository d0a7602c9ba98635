/*
 * Maps each long-running operation to the total number of progress steps logged for it and a
 * display label; each constant's values are set once by the constructor and only read through the
 * two getters.
 */
package com.wellebex.lightdb.enums.logprogress;

public enum LogProgressTotalStepEnum {

    /** 添加主机-总步骤 */
    ADD_HOST(7, "添加主机进度总步骤"),
    /** 修改主机-总步骤 */
    MODIFY_HOST(3, "修改主机进度总步骤"),

    /**安装数据库软件*/
    INSTALL_DATABASE(3, "安装数据库软件"),
    /** 添加实例异常处理-新主机-总步骤 */
    ADD_INSTANCE(7, "添加实例总步骤"),
    /** 添加实例异常处理-与主机共用代理-总步骤 */
    ADD_INSTANCE_SAME_HOST_AGENT(6, "添加实例，与主机共用一个代理"),
    /** 修改实例异常处理-当前实例代理运行正常-总步骤 */
    MODIFY_INSTANCE_NORMAL(2, "修改实例-实例运行正常"),

    /** 修改实例异常处理-当前实例代理运行异常-总步骤 */
    MODIFY_INSTANCE_ABNORMAL(3, "修改实例-实例运行异常"),


    /** 新增集群-在线安装单机模式-总步骤*/
    ADD_CLUSTER_SINGLE(7, "新增集群-在线安装单机模式"),
    /** 新增集群-在线安装HA模式-总步骤*/
    ADD_CLUSTER_HA(5, "新增集群-在线安装HA模式"),


    /** 启停集群实例日志步骤 */
    START_AND_STOP_CLUSTER(3,"集群实例启停"),

    /** 卸载某个集群数据库实例日志步骤 */
    UNINSTALL_INSTANCE(4,"集群实例卸载"),

    /** 卸载集群数据库某个集群日志步骤 */
    UNINSTALL_ALL(4,"集群全部卸载"),

    /** 主从切换日志步骤 */
    HA_INSTANCE_ROLE_SWITCH(3,"主从切换"),

    /** SINGLE和HA模式恢复实例启动日志步骤 */
    RESTORE_INSTANCE_START_SINGLE_AND_HA(3,"分布式模式恢复实例启动"),

    /** 分布式模式恢复实例启动日志步骤 */
    RESTORE_INSTANCE_START_DISTRIBUTE(4,"分布式模式恢复实例启动"),

    /**
     * The lone semicolon ends the constant list, so a new operation is added as one more constant
     * above it, with its step count and label.
     */
    ;

    /** 总步骤 */
    private final Integer totalStep;
    /** 操作描述 */
    private final String name;

    LogProgressTotalStepEnum(Integer totalStep, String name) {
        this.totalStep = totalStep;
        this.name = name;
    }

    /**
     * Returns the boxed count, for example 7 for ADD_HOST and 3 for MODIFY_HOST.
     */
    public Integer getTotalStep() {
        return totalStep;
    }

    public String getName() {
        return name;
    }

}
