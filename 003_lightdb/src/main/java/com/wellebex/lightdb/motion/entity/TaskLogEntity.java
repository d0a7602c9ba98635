/*
 * Row of task_log with Lombok accessors. It is linked to one execution record by taskRecordId and
 * holds both SQL texts.
 */
package com.wellebex.lightdb.motion.entity;

import java.util.Date;

import lombok.Data;

/**
 * 任务执行日志entity [task_log]
 */
@Data
public class TaskLogEntity {
    private String taskLogId;
    private String taskRecordId;
    private String taskLogContent;
    private String sourceSql;
    private String targetSql;
    private String isDeleted;
    private Date createTime;
}
