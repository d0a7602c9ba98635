/*
 * Records one execution snapshot of a task group: the configuration content captured and the time
 * it ran. Setters trim String values and pass null through, while the constructor stores its
 * arguments as given.
 */
package com.wellebex.lightdb.motion.entity;

import java.util.Date;

/**
 * 任务执行快照entity [taskExectueSnapshot]
 * @param taskExectueSnapshotId  任务执行快照Id
 * @param taskMainId             任务分组id
 * @param taskConfigContent      任务配置内容
 * @param executeTime            执行时间
 * @param isDeleted              是否删除
 */
public class TaskExectueSnapshotEntity {
    private String taskExectueSnapshotId;
    private String taskMainId;
    private String taskConfigContent;
    private Date executeTime;
    private String isDeleted;

    /**
     * No trimming here, so an id with a trailing space passed to this constructor differs from the
     * same id set through setTaskMainId.
     */
    public TaskExectueSnapshotEntity(String taskExectueSnapshotId, String taskMainId, String taskConfigContent, Date executeTime, String isDeleted) {
        this.taskExectueSnapshotId = taskExectueSnapshotId;
        this.taskMainId = taskMainId;
        this.taskConfigContent = taskConfigContent;
        this.executeTime = executeTime;
        this.isDeleted = isDeleted;
    }

    public TaskExectueSnapshotEntity() {
        super();
    }

    public String getTaskExectueSnapshotId() {
        return taskExectueSnapshotId;
    }

    public void setTaskExectueSnapshotId(String taskExectueSnapshotId) {
        this.taskExectueSnapshotId = taskExectueSnapshotId == null ? null : taskExectueSnapshotId.trim();
    }

    public String getTaskMainId() {
        return taskMainId;
    }

    public void setTaskMainId(String taskMainId) {
        this.taskMainId = taskMainId == null ? null : taskMainId.trim();
    }

    public String getTaskConfigContent() {
        return taskConfigContent;
    }

    /**
     * Trimming removes only leading and trailing whitespace from the whole content, such as a
     * final newline; inner text is kept.
     */
    public void setTaskConfigContent(String taskConfigContent) {
        this.taskConfigContent = taskConfigContent == null ? null : taskConfigContent.trim();
    }

    public Date getExecuteTime() {
        return executeTime;
    }

    /**
     * Keeps the caller's Date reference rather than a copy.
     */
    public void setExecuteTime(Date executeTime) {
        this.executeTime = executeTime;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted == null ? null : isDeleted.trim();
    }
}
