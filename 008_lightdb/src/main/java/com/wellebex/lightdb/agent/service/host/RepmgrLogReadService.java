/*
 * Declares one log-reading operation for a host IP and agent port.
 */
package com.wellebex.lightdb.agent.service.host;

public interface RepmgrLogReadService {
    void readRepmgrLog(String hostIp, Integer agentPort) throws Exception;
}
