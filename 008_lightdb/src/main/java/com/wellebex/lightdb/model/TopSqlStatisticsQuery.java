/*
 * Filter and sort criteria for statistics lookups; unlike TopSqlQuery it does not extend
 * TopSqlBase, holds time bounds as strings and identifies a query by an MD5 string.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class TopSqlStatisticsQuery {
    /**
     * 数据库名称
     */
    private String datName;
    /**
     * 用户名称
     */
    private String rolName;
    /**
     * SQL语句
     */
    private String query;

    /**
     * queryId的MD5值
     */
    private String queryIdMd5;

    /**
     * 开始时间
     */
    private String sampleTimeBegin;
    /**
     * 结束时间
     */
    private String sampleTimeEnd;

    /**
     * 实例IP
     */
    private String instanceIp;

    /**
     * 实例端口
     */
    private Integer instancePort;

    /**
     * instance_id
     */
    private String instance;

    /**
     * 时间尺度
     */
    private Integer timeScale;

    /**
     * 排序字段名
     */
    private String sort;
    /**
     * 排序方式
     */
    private String order;
}
