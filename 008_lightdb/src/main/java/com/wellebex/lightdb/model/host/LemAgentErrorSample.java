/*
 * Holds one error-log sample from an agent host. Lombok generates the accessors, and sampleTime
 * defaults to the moment the object is built.
 */
package com.wellebex.lightdb.model.host;

import lombok.Data;
import lombok.ToString;

import java.util.Date;

// 采集agent运行的linux的errorlog
@Data
@ToString
public class LemAgentErrorSample {
    /**
     * 自增主键
     */
    private Integer id;
    /**
     * 主机ip地址
     */
    private String agentHostIp;
    /**
     * 上次采样时间到当前采样时间的错误日志内容
     */
    private String errorLog;

    /**
     * 插入时间
     */
    private Date sampleTime = new Date();
    /**
     * agent运行linux主机上执行检测的log读取,以join \t 的方式拼接为字符串
     */
    private String logTsv;
    /**
     * cron端口号
     */
    private Integer cronPort;
    /**
     * 日志记录的时间点
     */
    private Integer timeline;

    /**
     * No-argument constructor: every field stays null except sampleTime.
     */
    public LemAgentErrorSample() {
    }

    /**
     * Fills only host IP and log text; id, logTsv, cronPort and timeline stay null.
     */
    public LemAgentErrorSample(String agentHostIp, String errorLog) {
        this.agentHostIp = agentHostIp;
        this.errorLog = errorLog;
    }
}
