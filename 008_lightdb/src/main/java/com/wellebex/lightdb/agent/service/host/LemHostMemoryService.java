/*
 * Declares parameterless memory collection that returns the resulting LemHostMemory record.
 */
package com.wellebex.lightdb.agent.service.host;

import com.wellebex.lightdb.model.host.LemHostMemory;

public interface LemHostMemoryService {

  /**
   * 采集主机内存信息
   * @return 主机内存信息
   */
  LemHostMemory saveLemHostMemory();
}
