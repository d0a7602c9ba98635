package com.wellebex.lightdb.model.database;

import lombok.Data;

/**
* 等锁检测：按锁类型分类等锁个数
**/
@Data
public class LemDbLockTable {
    /** 实例ip */
    private String instanceIp;

    /** 实例端口 */
    private String instancePort;

    /** 实例名称 */
    private String instanceName;

    /** 数据库名称 */
    private String databaseName;

    /** 锁类型名称 */
    private String lockTypeName;

    /** 锁类型个数 */
    private long lockNums;

    /** 采集时间 */
    private String sampleTime;
}
