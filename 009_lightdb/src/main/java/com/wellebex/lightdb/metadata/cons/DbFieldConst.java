/*
 * Column-name constants for table structure fields: creation time, table name, sample time, cache
 * rate.
 */
package com.wellebex.lightdb.metadata.cons;

/**
 * 数据库表结构常量
 *
 */
public class DbFieldConst {
    public static final String CREATE_TIME = "create_time";
    public static final String TABLE_NAME = "table_name";
    public static final String SAMPLE_TIME = "sample_time";
    public static final String CACHE_RATE = "cache_rate";
}
