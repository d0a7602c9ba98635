/*
 * Serializable record of one lock sample, grouped by database and lock mode. Its sampleTime
 * defaults to the moment the object is constructed.
 */
package com.wellebex.lightdb.model.database;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 *           数据库锁采样信息实体
 *
 */
@Data
public class LemDbLock implements Serializable {
    //实例Ip
    private String instanceIp;
    //实例端口
    private Integer instancePort;
    //实例名称
    private String instanceName;
    //数据库名称
    private String databaseName;
    //锁模式
    private String lockMode;
    //锁数量
    private Integer lockNums;
    /**
     *  数据采样时间点
     */
    private Date sampleTime = new Date();
    /**
     * A fixed version id keeps serialized forms readable after recompiles.
     */
    private static final long serialVersionUID = 1L;
}
