package com.wellebex.lightdb.model;

import lombok.Data;

/**
 * 日志——路由进程任务，对应lightdb自建表SYS_PROCESS_TASK_LOG
 */
@Data
public class SysProcessTaskLog {

    // ID ID列	NUMBER
    private Integer id;

    // C_INSTANCEID 实例ID	VARCHAR
    private String cInstanceid;

    // INTERNAL_INSTANCE_ID 子实例ID	BIGINT
    private Long internalInstanceId;
    /**
     * Unlike internalInstanceId, this field is not listed as a column of the table. Lombok
     * generates its getter and setter alongside the other fields, so it travels with the model
     * without a column of its own.
     */
    private Long internalInstanceIdIncr;

    // ROUTE_INFO 路由任务	VARCHAR
    private String routeInfo;

    // TASK_NAME 任务名称	VARCHAR
    private String taskName;

    // TASK_CODE 标准化任务名称	VARCHAR
    private String taskCode;

    // FUNCTION_NO 功能号	VARCHAR
    private String functionNo;

    // FUNCTION_NAME 功能号名称	VARCHAR
    private String functionName;

    // START_TIME 开始执行时间	VARCHAR
    private String startTime;

    // END_TIME 结束执行时间	VARCHAR
    private String endTime;

    // FIRST_TIME 首次响应时间	VARCHAR
    private String firstTime;

    // Execute_RESULT 执行是否成功	VARCHAR
    private String executeResult;

    // MESSAGE 数据或消息	VARCHAR
    private String message;

    // IN_DATA 入参	VARCHAR
    private String inData;

    // CLIENT_NAME 客户端名称	VARCHAR
    private String clientName;

    // SHARDING_NO 分片号	VARCHAR
    private String shardingNo;

    // UUID UUID值	VARCHAR
    private String uuid;

    // PAGE_NO 页号	BIGINT
    private Long pageNo;
    /**
     * Not listed as a column of the table, unlike pageNo. Like every field here it is a nullable
     * Long, so unset means null rather than zero.
     */
    private Long pageNoIncr;

    // C_TENANTID 租户ID	VARCHAR
    private String cTenantid;

    // C_TACODE 账套代码	VARCHAR
    private String cTacode;

    // REMOTE_ADDRESS 远程地址	VARCHAR
    private String remoteAddress;

    // HOST_IP 服务器IP	VARCHAR
    private String hostIp;

    // INSTANCE_PORT 子实例Port	INTEGER
    private Integer instancePort;
    /**
     * Not listed as a column of the table, unlike instancePort. It is a nullable Integer, so an
     * absent value stays null.
     */
    private Integer instancePortIncr;
}
