package com.wellebex.lightdb.agent.service.host;

import com.wellebex.lightdb.model.host.LemInstanceStatistic;

/**
 * Saves dictionary statistics for one agent and returns the saved record.
 */
public interface LemInstanceStatisticAgentService {

    /**
     * 采集实例的字典统计信息
     * @param localHostIp 本机ip
     * @param agentPort agent端口
     */
    LemInstanceStatistic insertDataDictionaryStatistics(String localHostIp, Integer agentPort);
}
