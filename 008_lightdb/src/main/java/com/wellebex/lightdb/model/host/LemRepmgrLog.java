package com.wellebex.lightdb.model.host;

import com.wellebex.lightdb.agent.service.ReadLogService;

import lombok.Data;

/**
 * repmgr 日志
 */
@Data
public class LemRepmgrLog extends ReadLogService.BaseLogInfo {

    /**
     * 自增id
     */
    private Long id;
    /**
     * 实例的主机IP地址
     */
    private String hostIp;
    /**
     * 实例的主机名
     */
    private String hostName;
    /**
     * 日志等级
     */
    private Integer logLevel;
    /**
     * 日志等级说明
     */
    private String levelExplain;
    /**
     * 日志采集时间
     */
    private java.util.Date sampleTime = new java.util.Date();
    /**
     * 实例的timeline
     */
    private Integer timeline;
    /**
     * 实例的端口
     */
    private Integer instancePort;
}
