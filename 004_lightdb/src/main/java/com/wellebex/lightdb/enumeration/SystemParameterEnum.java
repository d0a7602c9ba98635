/*
 * Catalogues Linux kernel and ulimit tuning parameters. Each constant carries a lookup name,
 * optional recommended values, optional range values and a category from the nested
 * ParameterTypeEnum. Values are held as string arrays, so a multi-field setting such as sem keeps
 * four entries side by side. A constraint level field also exists, but no constructor fills it;
 * only setLevel does. toArrayList turns every constant into a JavaFX TreeItem of CheckItem
 * carrying the name and level.
 */
package com.wellebex.lightdb.enumeration;

import com.wellebex.lightdb.dto.CheckItem;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;

/**
 * Every constant is a JVM-wide singleton, so the mutable fields below are shared by all code that
 * touches the same constant.
 */
public enum SystemParameterEnum {

    /*******************************************内存参数********************************************/
    /**
     * 系统范围内共享内存段的最大数量
     */
    SHMMNI("shmmni", new String[]{String.valueOf(4096)}, new String[]{String.valueOf(100)}, ParameterTypeEnum.MEMORY),
    /**
     * 单个共享内存段的最大值,单位字节
     * 修改方式:sysctl -w kernel.shmmax=${值}
     */
    SHMMAX("shmmax", ParameterTypeEnum.MEMORY),
    /**
     * 共享内存总量上限,单位页,页面大小通过getconf PAGE_SIZE获取
     * 修改方式:sysctl -w kernel.shmall=${值}
     */
    SHMALL("shmall", ParameterTypeEnum.MEMORY),
    /**
     * # semmsl 表示每个信号集中信号最大数量
     * # semmns 表示系统内信号最大数量
     * # semopm 表示每次semop支持的最大操作信号量
     * # semmni 表示系统内信号集最大数量
     */
    SEM("sem", new String[]{String.valueOf(500L), String.valueOf(2048000L), String.valueOf(200L), String.valueOf(4096L)}, new String[]{String.valueOf(10L), String.valueOf(1000L), String.valueOf(5L), String.valueOf(100L)}, ParameterTypeEnum.NETWORK),
    /**
     * # 控制内核将内存页换出到swap空间的倾向
     * # 取值0-100,值越高越倾向于使用swap空间
     */
    SWAPPINESS("swappiness", new String[]{String.valueOf(5L)}, new String[]{String.valueOf(0L)}, ParameterTypeEnum.MEMORY),
    /**
     * # 内存超量分配策略
     * # overcommit_memory 为0,由内核启发式检查是否有足够内存
     * # overcommit_memory 为1,则始终允许分配
     * # overcommit_memory 为2,可分配总量限制为 SWAP空间+overcommit_ratio*RAM,配合overcommit_ratio使用
     */
    OVERCOMMIT_MEMORY("overcommit_memory", new String[]{String.valueOf(2L)}, new String[]{String.valueOf(0L)}, ParameterTypeEnum.MEMORY),
    /**
     * Read alongside OVERCOMMIT_MEMORY. With the recommended 2 and 75, a host with 16 GB RAM and 4
     * GB swap gets a commit limit of 4 + 0.75 × 16 = 16 GB.
     */
    OVERCOMMIT_RATIO("overcommit_ratio", new String[]{String.valueOf(75L)}, new String[]{String.valueOf(0L)}, ParameterTypeEnum.MEMORY),

    /*******************************************Page Cache********************************************/
    /**
     * 脏页占内存的百分比达到该值时,内核在后台开始回写
     */
    DIRTY_BACKGROUND_RATIO("dirty_background_ratio", new String[]{String.valueOf(5L)}, new String[]{String.valueOf(0L)}, ParameterTypeEnum.PAGE_CACHE),
    /**
     * 脏页占内存的百分比达到该值时,脏页必须写入磁盘
     */
    DIRTY_RATIO("dirty_ratio", new String[]{String.valueOf(40L)}, new String[]{String.valueOf(0L)}, ParameterTypeEnum.PAGE_CACHE),
    /**
     * 脏页在内存中的最长驻留时间,以1/100s为单位,超过后会被回写
     */
    DIRTY_EXPIRE_CENTISECS("dirty_expire_centisecs", new String[]{String.valueOf(500L)}, new String[]{String.valueOf(10L)}, ParameterTypeEnum.PAGE_CACHE),
    /**
     * 后台回写线程的唤醒间隔,以1/100s为单位
     */
    DIRTY_WRITEBACK_CENTISECS("dirty_writeback_centisecs", new String[]{String.valueOf(250L)}, new String[]{String.valueOf(5L)}, ParameterTypeEnum.PAGE_CACHE),
    /**
     * 设置最大同时请求的aio数量
     */
    AIO_MAX_NR("aio_max_nr", new String[]{String.valueOf(1048576L)}, new String[]{String.valueOf(10000L)}, ParameterTypeEnum.NETWORK),

    /*******************************************文件描述符********************************************/
    /**
     * 系统级文件句柄的全局限制,每一个打开的文件都会占用一个文件句柄
     */
    FILE_MAX("file_max", new String[]{String.valueOf(524288)}, ParameterTypeEnum.FILE_HANDLER),

    /*******************************************网络优化********************************************/
    /**
     * # 已完成连接(全连接)队列的上限
     * # 当队列超过该值时,新的连接请求将被拒绝
     */
    SOMAXCONN("somaxconn", new String[]{String.valueOf(2000L)}, new String[]{String.valueOf(100L)}, ParameterTypeEnum.NETWORK),
    /**
     * # 半连接队列(SYN_RECV状态)的大小
     */
    TCP_MAX_SYN_BACKLOG("tcp_max_syn_backlog", new String[]{String.valueOf(2000L)}, new String[]{String.valueOf(100L)}, ParameterTypeEnum.NETWORK),
    /**
     * # 允许将TIME-WAIT sockets重新用于新的TCP连接(主要用于客户端)
     */
    TCP_TW_REUSE("tcp_tw_reuse", new String[]{String.valueOf(1L)}, new String[]{String.valueOf(0L)}, ParameterTypeEnum.NETWORK),
    /**
     * # 主动建立连接时SYN的重试次数
     */
    TCP_SYN_RETRIES("tcp_syn_retries", new String[]{String.valueOf(3L)}, new String[]{String.valueOf(0L)}, ParameterTypeEnum.NETWORK),
    /**
     * # 影响数据包重传的总次数
     */
    TCP_RETRIES2("tcp_retries2", new String[]{String.valueOf(5L)}, new String[]{String.valueOf(0L)}, ParameterTypeEnum.NETWORK),
    /**
     * # 连接空闲后是否重新进入慢启动
     */
    TCP_SLOW_START_AFTER_IDLE("tcp_slow_start_after_idle", new String[]{String.valueOf(0L)}, new String[]{String.valueOf(0L)}, ParameterTypeEnum.NETWORK),

    /*******************************************Ulimit********************************************/
    /**
     * core文件的大小上限,进程崩溃时会产生core文件,会占用较多空间
     */
    ULIMIT_CORE("ulimit_core", new String[]{"unlimited"}, ParameterTypeEnum.ULIMIT),
    /**
     * 进程可打开的最大文件数
     */
    ULIMIT_NOFILE("ulimit_nofile", new String[]{"8192"}, ParameterTypeEnum.ULIMIT),
    /**
     * The lone semicolon ends the constant list; Java needs it before the fields and constructors
     * that follow.
     */
    ;

    /**
     * 名称
     */
    private String name;

    /**
     * 推荐值
     */
    private String[] recommendValues;

    /**
     * 取值范围
     */
    private String[] ranges;

    /**
     * 约束等级
     */
    private ConstraintLevelEnum level;

    /**
     * 参数类型
     */
    private ParameterTypeEnum type;

    /**
     * Leaves recommendValues, ranges and level null; only name and type are set.
     */
    SystemParameterEnum(String name, ParameterTypeEnum type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Leaves ranges and level null.
     */
    SystemParameterEnum(String name, String[] recommendValues, ParameterTypeEnum type) {
        this.name = name;
        this.recommendValues = recommendValues;
        this.type = type;
    }

    /**
     * Sets every field except level, which stays null until setLevel is called.
     */
    SystemParameterEnum(String name, String[] recommendValues, String[] ranges, ParameterTypeEnum type) {
        this.name = name;
        this.recommendValues = recommendValues;
        this.ranges = ranges;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * Changing the name of a constant changes it for every caller in the JVM, and later
     * toArrayList calls pick it up.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the array the constant holds rather than a copy, so writing into it alters the
     * constant's recommended values everywhere.
     */
    public String[] getRecommendValues() {
        return recommendValues;
    }

    public void setRecommendValues(String[] recommendValues) {
        this.recommendValues = recommendValues;
    }

    public String[] getRanges() {
        return ranges;
    }

    public void setRanges(String[] ranges) {
        this.ranges = ranges;
    }

    public ConstraintLevelEnum getLevel() {
        return level;
    }

    /**
     * The only place level is ever assigned; until it is called, getLevel returns null for every
     * constant.
     */
    public void setLevel(ConstraintLevelEnum level) {
        this.level = level;
    }

    public ParameterTypeEnum getType() {
        return type;
    }

    public void setType(ParameterTypeEnum type) {
        this.type = type;
    }

    /**
     * Builds a new list on each call, one TreeItem per constant. Only name and level are copied;
     * recommended values, ranges and type are not.
     */
    public static List<TreeItem<CheckItem>> toArrayList() {
        List<TreeItem<CheckItem>> list = new ArrayList<>();
        // values() yields constants in declaration order, so the tree lists SHMMNI first and
        // ULIMIT_NOFILE last.
        for (SystemParameterEnum parameterEnum : SystemParameterEnum.values()) {
            CheckItem checkItem = new CheckItem();
            checkItem.setName(parameterEnum.getName());
            // This copies null unless setLevel was called on this constant beforehand.
            checkItem.setLevel(parameterEnum.getLevel());
            list.add(new TreeItem<>(checkItem));
        }
        return list;
    }

    /**
     * Groups parameters into categories, each with a display label.
     */
    public enum ParameterTypeEnum {
        /**
         * 内存
         */
        MEMORY("Memory"),
        /**
         * Page cache
         */
        PAGE_CACHE("Page Cache"),
        /**
         * 文件描述符
         */
        FILE_HANDLER("File Handler"),
        /**
         * 网络优化
         */
        NETWORK("Network"),
        /**
         * 进程
         */
        PROCESS("Process"),
        /**
         * ulimit
         */
        ULIMIT("Ulimit");
        /**
         * Display label; for example, PAGE_CACHE maps to "Page Cache".
         */
        private String value;

        ParameterTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
