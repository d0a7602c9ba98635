/*
 * Contract that turns a sharding value into an integer hash used to pick a shard database.
 */
package com.wellebex.lightdb.datasource.sharding;

/**
 * 分库策略接口
 */
public interface ShardingStrategy {

    public static final String WELLEBEX_VERSION="@system EXAMPLESOFT登记过户系统软件@version 5.0.0.1 @lastModiDate 20200908 @describe ";

    public abstract int hash(String shardingValue);
}
