package com.wellebex.lightdb.agent.service.database;

import com.wellebex.lightdb.model.database.LemDbActiveSession;

/**
 * Session counts are read first, and the result is then passed to insertSessions for storage.
 */
public interface LemDbActiveSessionService {

    /**
     * 编写sql语句查询活动会话数和总会话数
     * @param dbInstanceIp ip
     * @param port 端口号
     * @return 活动会话数和总会话数
     */
    LemDbActiveSession selectAllSessions(String dbInstanceIp, Integer port);

    /**
     * 将活动会话数和总会话数录入到活动会话表
     */
    void insertSessions(LemDbActiveSession lemDbActiveSession, String lineCode, Integer agentPort) throws Exception;
}
