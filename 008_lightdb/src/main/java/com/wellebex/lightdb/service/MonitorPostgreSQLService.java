package com.wellebex.lightdb.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.metadata.err.ErrorEnums;

import java.util.List;

/**
 * 探测指定机器上的pg是否可以正常运行
 */
public interface MonitorPostgreSQLService {
    /**
     * 根据实例id，探测PostgreSQL是否可以正常运行
     */
    ResultModel checkPostgreSQLByInstanceId(Integer instanceId, ErrorEnums errorEnums);

    /**
     * 根据实例ip，实例端口，探测PostgreSQL是否可以正常运行
     */
    ResultModel checkPostgreSQLByInstanceIpPort(String instanceIp, Integer instancePort, ErrorEnums errorEnums);

    /**
     * 根据实例ip，实例端口，探测PostgreSQL是否可以正常运行
     * 同时根据传入的数据库拓展插件列表，以及其对应的版本，探测相应的数据库中对应插件是否存在，且插件版本为期望版本
     */
    ResultModel checkPostgreSQLByInstanceIpPort(String instanceIp,
                                                Integer instancePort,
                                                ErrorEnums errorEnums,
                                                List<String> expectedExtensionNames,
                                                List<String> expectedExtensionVersions);
}
