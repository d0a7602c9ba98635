/*
 * Mutable holder for one database log audit entry. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString over every field, and @NoArgsConstructor lets callers build an
 * empty instance and fill it by setters. Every field has a reference type, so any value never set
 * stays null.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LemDbLogAudit {
  /**
   * Null until set; equals and hashCode compare it like any other field.
   */
  private Long id;

  /** 实例IP */
  private String instanceIp;

  /** 实例端口 */
  private Integer instancePort;

  /** 实例名称 */
  private String instanceName;

  private String logFile;

  private Long logFilePointer;

  /** 日志信息 */
  private String dbLogMessage;

  /** 日志级别 */
  private Integer dbLogLevel;

  /** 日志时间 */
  private Date dbLogTime;

  /** 采样时间 */
  private Date sampleTime;

  private Integer timeline;

  /** 应用名称 */
  private String applicationName;

  /** 用户名 */
  private String userName;

  /** 数据库名 */
  private String databaseName;

  /** 远程主机 */
  private String remoteHost;

  private String auditType;

  private String statementId;

  private String substatementId;

  private String classType;

  private String command;

  private String objectType;

  private String objectName;

  /** 日志SQL */
  private String dbLogSql;

  private String logSqlTsv;

  private String parameter;
}
