/*
 * Row of task_record with Lombok accessors. It ties one migrated object to its task and execution
 * snapshot, together with status, executeTime and consumingTime.
 */
package com.wellebex.lightdb.motion.entity;

import java.util.Date;

import lombok.Data;

/**
 * 任务执行记录entity [task_record]，status 0成功 1失败
 */
@Data
public class TaskRecordEntity {
    private String taskRecordId;
    private String taskMainId;
    private String taskExectueSnapshotId;
    private String taskRecordType;
    private String objectName;
    private String status;
    private Date executeTime;
    private Integer consumingTime;
    private String isDeleted;
    private Date createTime;
}
