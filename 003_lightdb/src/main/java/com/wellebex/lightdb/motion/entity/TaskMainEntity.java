/*
 * Represents one migration task group: its name, source and target database ids, status, schedule
 * flag and deletion flag. Status and schedule flag are plain strings; the Javadoc codes (0 ready,
 * 1 running, 2 success, 3 failed; 1 scheduled, 0 not) are the same strings held by
 * TaskMainStatusEnum and TaskMainScheduleEnum. String setters trim and keep null, while the
 * constructor does not trim.
 */
package com.wellebex.lightdb.motion.entity;

import java.util.Date;

/**
 * 迁移任务主表entity [taskMain]
 * @param taskMainId             任务分组id
 * @param taskMainName           任务分组名称
 * @param sourceDatabaseId       来源数据库id
 * @param targetDatabaseId       目标数据库id
 * @param createTime             添加时间
 * @param status                 主任务状态 0就绪 1运行中 2成功 3失败
 * @param isSchedule             是否定时任务，1是 0否
 * @param isDeleted              是否删除
 */
public class TaskMainEntity {
    private String taskMainId;
    private String taskMainName;
    private String sourceDatabaseId;
    private String targetDatabaseId;
    private Date createTime;
    private String status;
    private String isSchedule;
    private String isDeleted;

    public TaskMainEntity(String taskMainId, String taskMainName, String sourceDatabaseId, String targetDatabaseId, Date createTime, String status, String isSchedule, String isDeleted) {
        this.taskMainId = taskMainId;
        this.taskMainName = taskMainName;
        this.sourceDatabaseId = sourceDatabaseId;
        this.targetDatabaseId = targetDatabaseId;
        this.createTime = createTime;
        this.status = status;
        this.isSchedule = isSchedule;
        this.isDeleted = isDeleted;
    }

    /**
     * Leaves every field null, status included, so a new bean has no status until one is set.
     */
    public TaskMainEntity() {
        super();
    }

    public String getTaskMainId() {
        return taskMainId;
    }

    public void setTaskMainId(String taskMainId) {
        this.taskMainId = taskMainId == null ? null : taskMainId.trim();
    }

    public String getTaskMainName() {
        return taskMainName;
    }

    public void setTaskMainName(String taskMainName) {
        this.taskMainName = taskMainName == null ? null : taskMainName.trim();
    }

    public String getSourceDatabaseId() {
        return sourceDatabaseId;
    }

    /**
     * Source and target ids are set independently; nothing here stops them from being equal.
     */
    public void setSourceDatabaseId(String sourceDatabaseId) {
        this.sourceDatabaseId = sourceDatabaseId == null ? null : sourceDatabaseId.trim();
    }

    public String getTargetDatabaseId() {
        return targetDatabaseId;
    }

    public void setTargetDatabaseId(String targetDatabaseId) {
        this.targetDatabaseId = targetDatabaseId == null ? null : targetDatabaseId.trim();
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Accepts any string; a padded " 1 " is stored as "1", which then equals the RUNNING code.
     */
    public void setStatus(String status) {
        this.status = status == null ? null : status.trim();
    }
    public String getIsSchedule() {
        return isSchedule;
    }

    /**
     * Accepts any string; after trimming, "1" matches the SCHEDULE code and "0" the NOT_SCHEDULE
     * code.
     */
    public void setIsSchedule(String isSchedule) {
        this.isSchedule = isSchedule == null ? null : isSchedule.trim();
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted == null ? null : isDeleted.trim();
    }
}
