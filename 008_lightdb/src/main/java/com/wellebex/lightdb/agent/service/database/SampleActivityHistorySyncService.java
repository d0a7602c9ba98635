/*
 * Declares one synchronization entry point keyed by a host IP and port.
 */
package com.wellebex.lightdb.agent.service.database;

public interface SampleActivityHistorySyncService {

  /**
   * 定时从线上数据库同步历史会话数据
   */
  void syncSampleActivityHistoryRecord(String hostIp, Integer agencyPort);

}
