/*
 * Opening messages for progress logs, one per operation such as host, instance or cluster
 * installs, uninstalls, switchover and restore. Each is keyed by a short code, and each desc
 * contains exactly one %s placeholder, labelled in the text as the operation's unique identifier.
 * The desc is therefore a format template rather than a finished message.
 */
package com.wellebex.lightdb.enums.logprogress;

/**
 * @Description : 进度清单的第一步骤描述枚举
 */
public enum LogProgressStepOneEnum {
    ADD_HOST("add_host", "【添加主机】添加主机代理开始执行，操作唯一标识：%s"),
    MODIFY_HOST("modify_host", "【修改主机】代理状态运行异常，修改主机代理开始执行，操作唯一标识：%s"),

    INSTALL_DATABASE("install_database", "【安装数据库软件】安装数据库软件开始执行，操作唯一标识：%s"),

    ADD_INSTANCE("add_instance", "【添加实例】添加实例代理开始执行，操作唯一标识：%s"),
    ADD_INSTANCE_SAME_HOST_AGENT("add_instance_same_host_agent", "【添加实例与主机共用一个代理】开始执行，操作唯一标识：%s"),
    MODIFY_INSTANCE_NORMAL("modify_instance_normal", "【修改实例-代理运行正常】修改实例代理开始执行，操作唯一标识：%s"),
    MODIFY_INSTANCE_ABNORMAL("modify_instance_abnormal", "【修改实例-代理运行异常】修改实例代理开始执行，操作唯一标识：%s"),

    /**
     * The two cluster-install messages add a warning to check the final result list, which holds
     * the database port, account and password.
     */
    ADD_CLUSTER_SINGLE("add_cluster_single", "【新增集群】新增集群-在线安装-Single模式开始执行，操作唯一标识：%s，请务必注意一下最后的结果清单【包括数据库端口/账号/密码等信息】!!!"),
    /**
     * This code keeps an uppercase HA, unlike the other lowercase codes, so any comparison on code
     * must use this exact case.
     */
    ADD_CLUSTER_HA("add_cluster_HA", "【新增集群】新增集群-在线安装-HA模式开始执行，操作唯一标识：%s，请务必注意一下最后的结果清单【包括数据库端口/账号/密码等信息】!!!"),
    START_AND_STOP_CLUSTER("start_and_stop_cluster", "【集群实例启停】集群实例启停开始执行，操作唯一标识：%s"),
    UNINSTALL_INSTANCE("uninstall_instance", "【集群实例卸载】集群卸载实例开始执行，操作唯一标识：%s"),
    UNINSTALL_ALL("uninstall_all", "【集群全部卸载】集群全部卸载开始执行，操作唯一标识：%s"),

    HA_INSTANCE_ROLE_SWITCH("ha_instance_role_switch", "【主从切换】主从切换开始执行，操作唯一标识：%s"),

    RESTORE_INSTANCE_START_SINGLE_AND_HA("restore_instance_start_single_and_ha", "【恢复实例启动】Single/HA模式恢复实例启动开始执行，操作唯一标识：%s"),
    RESTORE_INSTANCE_START_DISTRIBUTE("restore_instance_start_distribute", "【恢复实例启动】分布式模式恢复实例启动开始执行，操作唯一标识：%s"),
    ;

    /**
     * Identifies the operation kind. No lookup by code is defined in this enum, so callers compare
     * it themselves.
     */
    private final String code;
    private final String desc;


    LogProgressStepOneEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

}
