/*
 * Declares host-level operations: saving the host, refreshing its open time, and resolving a host
 * id or a LemHost from an IP.
 */
package com.wellebex.lightdb.agent.service.host;

import com.wellebex.lightdb.model.host.LemHost;

public interface LemHostService {

    void saveLemHost();

    /**
     * 刷新主机开机时间
     */
    void updateHostOpenTime();

    /**
     * 根据主机ip获取主机id
     * @return hostId
     */
    Integer getHostIdByHostIp(String hostIp);

    /**
     * @return LemHost
     */
    LemHost findByHostIp(String ip);
}
