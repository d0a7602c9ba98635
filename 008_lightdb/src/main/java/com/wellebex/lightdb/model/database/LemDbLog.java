/*
 * Holds one captured database log record on top of the key fields it inherits. Lombok generates
 * the accessors, so callers fill it through setters. It stores the parsed log columns, such as the
 * message, level, SQL, session and process details, and the execution time both as text and as a
 * BigDecimal. Several values also carry a paired "Incr" field. The sample time defaults to the
 * moment of construction unless it is set.
 */
package com.wellebex.lightdb.model.database;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is true, equals and hashCode also compare the inherited key fields, so records
 * with equal log data but different keys are not equal. The toString that Data generates still
 * omits the superclass fields.
 */
@Data
@EqualsAndHashCode(callSuper=true)
public class LemDbLog extends LemDbLogKey {
    /** 实例ip */
    private String instanceIp;

    /** 实例端口 */
    private Integer instancePort;

    /** 增量实例端口 */
    private Integer instancePortIncr;

    /** 实例名称 */
    private String instanceName;

    /** 日志文件 */
    private String logFile;

    /** 日志文件pointer */
    private Long logFilePointer;

    /** 数据库日志时间 */
    private Date dbLogTime;

    /** 数据库日志信息 */
    private String dbLogMessage;

    /** 数据库日志级别 */
    private Integer dbLogLevel;

    /** 增量数据库日志级别 */
    private Integer dbLogLevelIncr;

    /** 数据库日志SQL */
    private String dbLogSql;

    /** 数据库日志内容 */
    private String dbLogContent;

    /** 采集时间 */
    private Date sampleTime=new Date();

    /** 时间线 */
    private Integer timeline;

    /** 增量时间线 */
    private Integer timelineIncr;

    /** 日志时间戳 */
    private String logTsv;

    /** 日志前缀 */
    private String logPrefix;

    /** 应用程序名称 */
    private String applicationName;

    /** 用户名称 */
    private String userName;

    /** 数据库名称 */
    private String databaseName;

    /** 远程主机 */
    private String remoteHost;

    /** 后台类型 */
    private String backendType;

    /** 命令 */
    private String commandTag;

    /** sql状态 */
    private String sqlState;

    /** session启动时间 */
    private Date sessionStart;

    /** 事务id */
    private Integer transactionId;

    /** 进程id */
    private Integer processId;

    /** 数据库日志日期 */
    private Integer dbLogDay;

    /** 数据库日志时间分钟 */
    private Date dbLogTimeMinute;

    /** 临时文件大小 */
    private Long tempFileSize;

    /** 执行时间 */
    private String executionTime;

    /** 执行时间数字 */
    private BigDecimal executionTimeNumeric;
}
