/*
 * Holds one deadlock sample for a target database, identified by instance address, instance name
 * and database name. Lombok generates the accessors, equals, hashCode and toString.
 */
package com.wellebex.lightdb.model.database;

import java.io.Serializable;

import lombok.Data;

/**
 * 死锁记录表
 */
@Data
public class LemDbDeadlock implements Serializable {
    /***
     * 目标数据库IP
     */
    private String instanceIp;

    /***
     * 目标数据库端口
     */
    private Integer instancePort;

    /***
     * 目标实例名称
     */
    private String instanceName;

    /***
     * 目标数据库名称
     */
    private String databaseName;

    /***
     * 采样间隔内死锁情况
     */
    private Integer deadlocks;

    /***
     * 采集时间
     */
    private String sampleTime;

    /**
     * Fixed serialization version id for the Serializable contract.
     */
    private static final long serialVersionUID = 1L;
}
