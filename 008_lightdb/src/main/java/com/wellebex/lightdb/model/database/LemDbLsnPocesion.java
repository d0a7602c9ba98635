/*
 * Holds one replication-progress sample per instance IP and port: written, flushed and replayed
 * LSNs as strings, plus sample time.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok generates accessors, equals and hashCode; sampleTime defaults to construction time.
 */
@Data
@ToString
@EqualsAndHashCode
public class LemDbLsnPocesion {
    /** 主键id */
    private Long id;
    /** 实例IP */
    private String instanceIp;
    /** 实例端口 */
    private Long instancePort;
    /** 已写入的LSN */
    private String writelsn;
    /** 已刷盘的LSN */
    private String flushlsn;
    /** 已重做的LSN */
    private String replaylsn;
    /** 采样时间 */
    private Date sampleTime = new Date();
}
