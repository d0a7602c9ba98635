package com.wellebex.lightdb.agent.service.database;

/**
 * Contract for storing parameter settings of the database instance.
 */
public interface GucService {
    /**
     * 保存参数配置信息
     * @param dataBaseCode 数据库code,数据库配置表根据此值保存数据表
     * @param agentPort 端口
     */
    void saveGucSettings(String dataBaseCode, Integer agentPort);
}
