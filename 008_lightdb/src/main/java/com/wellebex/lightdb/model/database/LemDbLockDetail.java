/*
 * Holds one lock-wait observation for a database instance, pairing the blocked connection's pid,
 * user and statement with the blocking connection's pid, user and last statement, plus the lock
 * mode, relation and granted flag. Lombok generates the accessors, and sampleTime defaults to the
 * moment the object is constructed.
 */
package com.wellebex.lightdb.model.database;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
* 锁对象：阻塞所有等锁的连接
**/
@Data
public class LemDbLockDetail implements Serializable {
    /** 实例ip */
    private String instanceIp;

    /** 实例端口 */
    private Integer instancePort;

    /** 实例名称 */
    private String instanceName;

    /** 数据库名称 */
    private String databaseName;

    /** 锁模式 */
    private String lockMod;

    /** 占用锁对象名称 */
    private String relation;

    /** 正在被阻塞的连接pid */
    private Integer blockedPid;

    /** 正在被阻塞的用户 */
    private String blockedUser;

    /** 阻塞连接持有锁的连接pid */
    private Integer blockingPid;

    /** 阻塞进程持有锁对应的用户 */
    private String blockingUser;

    /** 正在被阻塞的连接执行的语句 */
    private String blockedQuery;

    /** 阻塞连接最后执行的语句 */
    private String currentQuery;

    /** 是否占用锁（true占用锁, false等待锁) */
    private Boolean granted;

    /** 采集时间 */
    private Date sampleTime = new Date();

    /**
     * Fixes the Java serialization version; being static, it gets no Lombok accessor.
     */
    private static final long serialVersionUID = 1L;
}
