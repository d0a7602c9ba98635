/*
 * Defines the keys of installation configuration entries, each pairing a key string with a display
 * label. Labels that end in ": " are captions for display; in the other entries the label simply
 * repeats the key.
 */
package com.wellebex.lightdb.enumeration;

public enum ConfigurationConstantEnum {

    /**
     * 安装配置参数
     */
    CONFIG_OPTIONS("config_options","Configuration Option: "),

    PACKAGE_LOCATION("package_location","package_location"),

    BASE_LOCATION("base_location","Base Location: "),

    INSTALL_LOCATION("install_location","Home Location: "),

    INSTANCE_LOCATION("instance_location","Instance Location: "),

    INSTANCE_LIST("instance_list","instance_list"),

    PORT("port","Port: "),

    VIRTUAL_IP("virtual_ip","virtual_ip"),

    INSTALL_MODE("install_mode","Deploy Mode: "),

    COMPATIBLE_TYPE("compatible_type","Compatible Type: "),

    /**
     * The key is lightdb_workload, not process_type, so a lookup by key must use that string.
     */
    PROCESS_TYPE("lightdb_workload","LightDB Workload: "),

    CHARACTER_SET("character_set","Character Set: "),

    PASSWORD("password","Password: "),

    SERVER("server","server"),

    VERSION("version","version"),

    NAME("name","name"),

    KERNEL_VERSION("kernel_version","kernel_version"),

    USER("user","User: "),

    WORK_MEM("work_mem","work_mem"),

    MAINTENANCE_WORK_MEM("maintenance_work_mem","maintenance_work_mem"),

    EFFECTIVE_CACHE("effective_cache_size","Effective Cache Size: "),

    /**
     * A key separate from effective_cache_size, so both values can be stored side by side.
     */
    EFFECTIVE_CACHE_ACTUAL("effective_cache_size_actual","effective_cache_size_actual"),

    SHARED_BUFFER("shared_buffers","Shared Buffers: "),

    /**
     * Likewise kept apart from shared_buffers under its own key.
     */
    SHARED_BUFFER_ACTUAL("shared_buffers_actual","shared_buffers_actual"),

    /**
     * Spelled with singular "buffer", unlike shared_buffers, so the key has to be typed exactly.
     */
    SHARED_BUFFER_HUGE("shared_buffer_huge","shared_buffer_huge"),

    MAX_PARALLEL_WORKERS("max_parallel_workers","max_parallel_workers"),

    MAX_PARALLEL_MAINTENANCE_WORKERS("max_parallel_maintenance_workers","max_parallel_maintenance_workers"),

    MIN_WAL_SIZE("min_wal_size","min_wal_size"),

    MAX_WAL_SIZE("max_wal_size","max_wal_size"),

    MAX_WORKER_PROCESSES("max_worker_processes","max_worker_processes"),

    ADDRESS("address","Address: "),

    LIGHTDB_ARGU("lightdb_argu","lightdb_argu"),

    LIGHTDB_HOST("lightdb_host","lightdb_host"),

    MANDATORY_UNINSTALL("mandatory_uninstall","mandatory_uninstall"),

    DISTRIBUTED_MODE("distributed_mode","distributed_mode"),

    
    /**
     * ntp 配置
     */
    NTP_OPTIONS("ntp_options","ntp_options"),

    NTP_SERVER("ntp_server","ntp_server"),

    NTP_ALLOW_TIP("ntp_allow_tip","ntp_allow_tip"),
    
    /**
	 * 分布式高可用
	 */
	LVS_OPTIONS("lvs_options","lvs_options"),
    
    LVS_SERVER("lvs_server","lvs_server"),
    
    /**
     * The key is lvs_rs_ip_port, with no "vip" in it, even though the constant name has one.
     */
    LVS_RS_VIP_PORT("lvs_rs_ip_port","lvs_rs_ip_port"),
    
    
    /**
     * 支持归档
     */
    ENABLE_ARCHIVE("enable_archive","enable_archive"),

    INCREMENTAL_CHECK_POINTS("incremental_check_points","incremental_check_points"),

    // vip模式：虚拟ip/外部vip vip_mode
    VIP_MODE("VIP_MODE","VIP_MODE");

    private final String name;

    private final String displayName;

    ConfigurationConstantEnum(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * Returns the key, not the enum name: PROCESS_TYPE.getName() is "lightdb_workload" while
     * PROCESS_TYPE.name() is "PROCESS_TYPE".
     */
    public String getName() {
        return name;
    }

    public String getDisplayName(){
        return displayName;
    }
}
