/*
 * Records replication information for the instance at a host IP and port, returning a Boolean
 * outcome.
 */
package com.wellebex.lightdb.agent.service.database;

public interface LemDbReplicationinfoService {

    /**
     * 定时录入pg_stats信息
     * @return 是否录入成功
     */
    Boolean insertReplicationinfo(String hostIp, Integer agentPort);
}
