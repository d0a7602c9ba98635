/*
 * Holds one key/value configuration row belonging to a task group, as a mutable bean. Every String
 * setter trims its argument and keeps null as null, so values set that way carry no surrounding
 * whitespace. The all-arguments constructor does not trim, so values passed there are stored
 * exactly as given.
 */
package com.wellebex.lightdb.motion.entity;

import java.util.Date;

/**
 * 迁移任务配置entity [taskConfig]
 * @param taskConfigId           任务配置id
 * @param taskMainId             任务分组id
 * @param taskConfigKey          配置项key
 * @param taskConfigValue        配置项值
 * @param createTime             添加时间
 * @param isDeleted              是否删除
 */
public class TaskConfigEntity {
    private String taskConfigId;
    private String taskMainId;
    private String taskConfigKey;
    private String taskConfigValue;
    private Date createTime;
    private String isDeleted;

    /**
     * Stores arguments untouched, unlike the setters: " a " stays " a " here but becomes "a"
     * through setTaskConfigKey.
     */
    public TaskConfigEntity(String taskConfigId, String taskMainId, String taskConfigKey, String taskConfigValue, Date createTime, String isDeleted) {
        this.taskConfigId = taskConfigId;
        this.taskMainId = taskMainId;
        this.taskConfigKey = taskConfigKey;
        this.taskConfigValue = taskConfigValue;
        this.createTime = createTime;
        this.isDeleted = isDeleted;
    }

    /**
     * Leaves every field null, so the bean can be built empty and filled through the setters.
     */
    public TaskConfigEntity() {
        super();
    }

    public String getTaskConfigId() {
        return taskConfigId;
    }

    public void setTaskConfigId(String taskConfigId) {
        this.taskConfigId = taskConfigId == null ? null : taskConfigId.trim();
    }

    public String getTaskMainId() {
        return taskMainId;
    }

    public void setTaskMainId(String taskMainId) {
        this.taskMainId = taskMainId == null ? null : taskMainId.trim();
    }

    public String getTaskConfigKey() {
        return taskConfigKey;
    }

    public void setTaskConfigKey(String taskConfigKey) {
        this.taskConfigKey = taskConfigKey == null ? null : taskConfigKey.trim();
    }

    public String getTaskConfigValue() {
        return taskConfigValue;
    }

    public void setTaskConfigValue(String taskConfigValue) {
        // Trimming applies to the value as well, so leading or trailing spaces that were meant to
        // be part of a configuration value are removed.
        this.taskConfigValue = taskConfigValue == null ? null : taskConfigValue.trim();
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that Date object show through this
     * bean.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted == null ? null : isDeleted.trim();
    }
}
