/*
 * Declares one parameterless log-reading operation that may throw any checked Exception.
 */
package com.wellebex.lightdb.agent.service.host;

public interface EmLogReadService {

  /**
   * 事件管理日志读取
   */
  void readEmLog() throws Exception;
}
