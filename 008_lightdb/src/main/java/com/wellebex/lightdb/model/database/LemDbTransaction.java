/*
 * Plain Lombok @Data bean holding one sample of per-database commit and rollback counts for an
 * instance, with generated getters, setters, equals, hashCode and toString; only sampleTime gets a
 * default, the construction time, so the others stay null until set.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

/**
 * LightDB数据库事务数统计表（lem_db_transaction）
 */
@Data
public class LemDbTransaction {
    /**
    * id
    */
    private Long id;

    /**
    * instance_ip（实例IP地址）
    */
    private String instanceIp;

    /**
    * instance_port（实例端口号）
    */
    private Integer instancePort;

    /**
     * instance_port_incr（实例端口号+1）
     */
    private Integer instancePortIncr;

    /**
    * instance_name（实例名称）
    */
    private String instanceName;

    /**
    * database_name（数据库名称）
    */
    private String databaseName;

    /**
    * rollbacks（数据库回滚事务数）
    */
    private Long rollbacks;

    /**
    * commits（数据库提交事务数）
    */
    private Long commits;

    /**
    * sample_time（数据库采样时间）
    */
    private Date sampleTime = new Date();

    /**
    * timeline（时间线）
    */
    private Integer timeline;

    /**
     * timeline_incr（时间线+1）
     */
    private Integer timelineIncr;

    /**
     * Nothing in this class fills this field or commitsIncrement; both stay null until a caller
     * sets them.
     */
    private Long rollbacksIncrement;

    private Long commitsIncrement;

}
