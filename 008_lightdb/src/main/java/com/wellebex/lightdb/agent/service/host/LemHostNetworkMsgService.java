package com.wellebex.lightdb.agent.service.host;

/**
 * Network data is stored under the given host id.
 */
public interface LemHostNetworkMsgService {

  /**
   * 采集网络信息
   * @param hostId 主机ID
   */
  void insertLemHostNetworkMsg(Integer hostId);
}
