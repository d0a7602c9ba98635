/*
 * Defines a fixed set of chart kinds, each carrying an integer code, a Chinese label and integer
 * min and max bounds, all readable and writable through getters and setters. The codes run 1 to 13
 * and then 27 to 29, so a code does not match a constant's ordinal and lookups by code have to
 * compare against getCode.
 */
package com.wellebex.lightdb.model;

/**
 * 各数据图设置信息枚举类
 *
 */
public enum ChartSettingEnum {
    /**
     * cpu使用率图
     */
    CPU(1, "cpu使用率图", 10000, 86400 * 1000),
    /**
     * 内存使用率图
     */
    MEMORY(2, "内存使用率图", 10000, 86400 * 1000),
    /**
     * 磁盘使用量图
     */
    STORAGE(3, "磁盘使用量图", 10000, 86400 * 1000),
    /**
     * 网络流量分析图
     */
    NETWORK(4, "网络流量分析图", 10000, 86400 * 1000),
    /**
     * 缓存命中率图
     */
    CACHE_RATE(5, "缓存命中率图", 30000, 86400 * 1000),
    /**
     * 活跃会话数图
     */
    ACTIVE(6, "活跃会话数图", 10000, 86400 * 1000),
    /**
     * dml影响行数图
     */
    DML(7, "dml影响行数图", 30000, 86400 * 1000),
    /**
     * 事务数图
     */
    TRANSACTION(8, "事务数图", 10000, 86400 * 1000),
    /**
     * 表膨胀监控图
     */
    BLOAT(9, "表膨胀监控图", 30000, 86400 * 1000),
    /**
     * wal数据量信息图
     */
    WAL(10, "wal数据量信息图", 10000, 86400 * 1000),
    /**
     * 数据库物理写信息图
     */
    PHYSICAL_WRITE(11, "数据库物理写信息图", 10000, 86400 * 1000),
    /**
     * 临时文件图
     */
    TEMP_FILE(12, "临时文件图", 10000, 86400 * 1000),
    /**
     * 等待事件图
     */
    WAIT_EVENT(13, "等待事件图", 10000, 86400 * 1000),
    /**
     * 数据库表大小折现图
     */
    TOP_DATABASE_SIZE(27, "数据库表大小折现图", 10000, 86400 * 1000),
    /**
     * 数据库表大小折线图
     */
    TOP_TABLE_SIZE(28, "数据库表大小折线图", 10000, 86400 * 1000),
    /**
     * 索引大小折现图
     */
    TOP_INDEX_SIZE(29, "索引大小折现图", 10000, 86400 * 1000);

    /**
     * With this constructor all four fields stay null, so every getter returns null.
     */
    ChartSettingEnum() {
    }

    /**
     * Sets only code and explain, leaving min and max null.
     */
    ChartSettingEnum(Integer code, String explain) {
        this.code = code;
        this.explain = explain;
    }

    /**
     * Every listed constant uses this constructor: min is 10000 or 30000, and max is 86400 * 1000
     * = 86,400,000, which fits within Integer range.
     */
    ChartSettingEnum(Integer code, String explain, Integer min, Integer max) {
        this.code = code;
        this.explain = explain;
        this.min = min;
        this.max = max;
    }

    private Integer code;

    private String explain;

    private Integer min;

    private Integer max;

    public Integer getCode() {
        return code;
    }

    /**
     * Each enum constant is a single shared instance, so any setter call changes the value for
     * every caller in the JVM until it is set again.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }
}
