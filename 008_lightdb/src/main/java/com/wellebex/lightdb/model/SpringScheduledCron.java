/*
 * Holds one row of the custom scheduled collection task table: target host and port, task key and
 * type, cron expression, pause status and timestamps, with Lombok-generated accessors.
 */
package com.wellebex.lightdb.model;

import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 自定义的定时采集任务表
 * </p>
 *
 */
@Data
public class SpringScheduledCron {

    /**
     * Integer id of the task row itself, kept apart from the hostId of its target host.
     */
    private Integer cronId;
    /**
     * 主机id
     */
    private Integer hostId;
    /**
     * 主机ip
     */
    private String hostIp;
    /**
     * 任务的key
     */
    private String cronKey;
    /**
     * 主机端口
     */
    private Integer cronPort;
    /**
     * 任务类型
     */
    private Integer cronType;
    /**
     * 定时任务检查cron表达式
     */
    private String cronExpression;
    /**
     * 定时任务说明
     */
    private String taskExplain;
    /**
     * 是否暂停
     */
    private Integer status;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 最后修改时间
     */
    private Date updateTime;
    /**
     * 修改状态
     */
    private Integer editType;

}
