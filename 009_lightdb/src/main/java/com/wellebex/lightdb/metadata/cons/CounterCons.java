/*
 * String codes choosing a counter type: snowflake IDs, incrementing numbers, or UUIDs.
 */
package com.wellebex.lightdb.metadata.cons;

public class CounterCons {
    //雪花算法
    public static final String COUNTER_TYPE_SNOWFLAKE = "1";
    //数字递增
    public static final String COUNTER_TYPE_NUMBER_INCR = "2";
    //uuid
    public static final String COUNTER_TYPE_UUID = "3";
}
