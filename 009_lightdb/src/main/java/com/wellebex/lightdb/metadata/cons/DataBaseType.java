/*
 * Data sources, each with a type code, a data source name and a description, separating trade from
 * query databases.
 */
package com.wellebex.lightdb.metadata.cons;

/**
 * 交易库和查询库的区分标志
 *
 */
public enum DataBaseType {
    DEFAULT("0","default","基础库"),
    SHARDING("1","shardingDataSource","交易库"),
    QUERY("2","query","查询库"),
    /**
     * TRADE reuses code "1" from SHARDING, so only the data source name tells them apart.
     */
    TRADE("1","trade","交易库");

    private String dataSourceType;
    private String dataSource;
    private String describe;
    DataBaseType(String dataSourceType,String dataSource,String describe){
        this.dataSourceType = dataSourceType;
        this.dataSource = dataSource;
        this.describe = describe;
    }

    public String getDataSourceType(){
        return dataSourceType;
    }

    public String getDataSource(){
        return dataSource;
    }

    public String getDescribe(){
        return describe;
    }
}
