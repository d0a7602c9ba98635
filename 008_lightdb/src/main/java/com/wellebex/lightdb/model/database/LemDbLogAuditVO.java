/*
 * Narrower view carrying eight fields whose names and types match the audit record's, with Lombok
 * generating accessors, equals, hashCode, toString and an empty constructor.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LemDbLogAuditVO {
  
  /** 实例IP */
  private String instanceIp;

  /** 实例端口 */
  private Integer instancePort;

  /** 日志时间 */
  private Date dbLogTime;

  /** 用户名 */
  private String userName;

  /** 数据库名 */
  private String databaseName;

  /** 远程主机 */
  private String remoteHost;

  private String classType;

  /** 日志SQL */
  private String dbLogSql;
}
