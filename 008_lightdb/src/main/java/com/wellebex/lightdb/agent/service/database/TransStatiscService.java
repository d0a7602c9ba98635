package com.wellebex.lightdb.agent.service.database;

/**
 * Contract for computing and saving TPS for one agent.
 */
public interface TransStatiscService {

    /**
     * 获取每秒事务数TPS并保存
     * @param hostIpAddress 本机ip
     * @param agentPort 实例端口
     */
    void saveTransactionStatiscInfo(String hostIpAddress, Integer agentPort);

}
