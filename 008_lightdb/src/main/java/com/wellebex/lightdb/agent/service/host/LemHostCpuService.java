/*
 * Declares CPU information collection for a host id, returning the resulting LemHostCpu record.
 */
package com.wellebex.lightdb.agent.service.host;

import com.wellebex.lightdb.model.host.LemHostCpu;

public interface LemHostCpuService {

  /**
   * 采集主机cpu信息
   * @return 主机cpu信息
   */
  LemHostCpu saveHostCpuMsg(Integer hostId);
}
