package com.wellebex.lightdb.model.host;

import com.wellebex.lightdb.agent.service.ReadLogService;

import lombok.Data;

/**
 * 数据库日志模型LemLog
 */
@Data
public class LemLog extends ReadLogService.BaseLogInfo {
    /**
     * 自增Id
     */
    private Long id;
    /**
     * 日志等级
     */
    private String logLevel;
    /**
     * 进程线程名
     */
    private String threadName;
    /**
     * 日志产生时间
     */
    private java.util.Date dbLogTime;
    /**
     * 日志采集时间
     */
    private java.util.Date sampleTime = new java.util.Date();

}
