/*
 * Declares jump-host calls to an agent that check whether the process at an IP and port is
 * PostgreSQL, and whether named extensions at given versions exist in a database.
 */
package com.wellebex.lightdb.service;

import com.wellebex.lightdb.base.ResultModel;

import java.util.List;

public interface MonitorPostgreSQLAgentService {
    /**
     * 跳板机 调用agent 查看指定 agent 上的进程是否为 PostgreSQL
     */
    ResultModel isPostgreSQL(String instanceIp, Integer instancePort);

    /**
     * 跳板机 调用agent 检查agent上的指定数据库插件是否存在
     */
    ResultModel checkPostgreSQLInstalledExtensions(String instanceIp,
                                                   List<String> extensionNames,
                                                   List<String> extensionVersions,
                                                   String database, Integer port);
}
