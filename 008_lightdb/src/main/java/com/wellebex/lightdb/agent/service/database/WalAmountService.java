package com.wellebex.lightdb.agent.service.database;

/**
 * Contract for saving the WAL amount for one instance.
 */
public interface WalAmountService {
    /**
     * 保存wal日志数量
     * @param localInstanceIp 本机数据库实例ip
     * @param agentPort 实例端口
     */
    void saveWalAmount(String localInstanceIp, Integer agentPort);

}
