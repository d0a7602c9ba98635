/*
 * Declares one parameterless, void operation that scans operating system logs.
 */
package com.wellebex.lightdb.agent.service.host;

public interface LemHostSystemlogService {
  /**
   * 操作系统日志扫描
   *
   */
    void insertHostSystemLog();
}
