package com.wellebex.lightdb.model.host;

import com.wellebex.lightdb.agent.service.ReadLogService;
import lombok.Data;

import java.util.Date;

// vrrp协议的errorlog级别
@Data
public class KeepalivedLog extends ReadLogService.BaseLogInfo {
    /**
     * 自增主键
     */
    private Long id;
    /**
     * 主机ip地址
     */
    private String hostIp;
    /**
     * 主机名称
     */
    private String hostName;
    /**
     * 日志内容的log级别
     */
    private Integer logLevel;
    /**
     * 相比上次读取的日志,errorlog的新增日志内容的log级别
     */
    private Integer logLevelIncr;
    /**
     * errorlog的log级别内容
     */
    private String levelExplain;
    /**
     * 插入时间
     */
    private Date sampleTime = new Date();
    /**
     * errorlog中的loglevel时间点
     */
    private Integer timeline;
    /**
     * errorlog中的loglevelincr时间点
     */
    private Integer timelineIncr;
}
