package com.wellebex.lightdb.agent.service.database;

/**
 * Contract for saving physical write statistics for one agent.
 */
public interface PhysicalWriteService {
    /**
     * 保存物理写统计信息
     * @param hostIpAddress 本机ip
     * @param agentPort 端口号
     */
    void savePhysicalWrittenSummary(String hostIpAddress, Integer agentPort);
}
