/*
 * Plain data holder that pairs a waiting database session with the session holding the lock it
 * waits on, plus the locked object and transaction details. Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString.
 */
package com.wellebex.lightdb.model;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * 类名：LockRecord
 * 描述：锁等待与锁持有信息
 */
@Data
public class LockRecord {
    private String lockType;
    private Integer waitPid;
    private String waitUser;
    private String waitApplication;
    private String waitQuery;
    private Integer holdPid;
    private String holdUser;
    private String holdApplication;
    private String holdQuery;
    private String datName;
    private String relation;
    private Integer page;
    private Integer tuple;
    private String transactionId;
    private String virtualXid;
    private LocalDateTime xactStart;
    private LocalDateTime queryStart;
    private String clientAddr;
    private Integer clientPort;
    /**
     * This list of process ids has no initializer, so it stays null until a setter fills it.
     */
    private List<Integer> blockingPids;
}
