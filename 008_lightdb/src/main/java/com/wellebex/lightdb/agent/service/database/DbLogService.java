package com.wellebex.lightdb.agent.service.database;

/**
 * Contract for collecting database log records for one agent.
 */
public interface DbLogService {

    /**
     * 数据库日志采集
     * @param isRemote 是否远程
     * @param databaseCode 数据库网段
     * @param agentPort 节点端口号
     */
    void readPgLog(Boolean isRemote, String databaseCode, Integer agentPort);
}
