package com.wellebex.lightdb.agent.service.database;

/**
 * Contract for collecting cluster information from the running instance.
 */
public interface LemInstanceClusterInfoService {

    /**
     * 采集正在运行数据库实例中的集群信息
     * @param hostIpAddress 本机ip
     * @param agentPort agent端口
     */
    void insertClusterInfo(String hostIpAddress, Integer agentPort);
}
