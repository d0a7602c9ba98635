/*
 * Lombok @Data generates the accessors for these shard skew query inputs: server IP, instance
 * port, database, table, two Double values and a Long limit.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

/**
 * 分片倾斜度查询参数（接口入参、输入参数）
 */
@Data
public class TableShardsReq {
    // 服务器IP
    private String instanceIp;

    // 实例端口
    private Integer instancePort;

    // 库名
    private String dbName;

    // 表名
    private String tableName;

    private Double tableInclination;

    private Double shardInclination;
    
    private Long limitSize;
}
