/*
 * Holds one full-database sync task as mutable state. For each side it keeps the dialect, JDBC
 * URL, user, password and schema. It also holds the tables to sync, the status, result, work
 * directory and time of the last run, and creation and update times. Getters and setters pass
 * values through unchanged, and toString builds a one-line summary by string concatenation from a
 * fixed subset of the fields.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.Date;

/**
 * A full-database sync task: source and target connections, the tables to sync and the last run (table multi_compare_full_database_sync).
 */
public class MultiCompareFullDatabaseSync {
    /**
     * Integer, so it is null until assigned.
     */
    private Integer id;

    private String taskName;

    private String tenantName;

    private String sourceDialect;

    private String sourceJdbcUrl;

    private String sourceUsername;

    private String sourcePassword;

    /**
     * Set separately from the JDBC URL; nothing here derives either one from the other.
     */
    private String sourceDbSchema;

    private String targetDialect;

    private String targetJdbcUrl;

    private String targetUsername;

    private String targetPassword;

    private String targetDbSchema;

    /**
     * All tables are held in one String, so any list format inside it is up to the code that
     * writes and reads it.
     */
    private String syncTables;

    /**
     * Status and result are free text; the class neither limits their values nor changes them when
     * a run ends.
     */
    private String syncStatus;

    private String syncResult;

    /**
     * A directory path kept as text; nothing here checks that it exists.
     */
    private String etlWorkDir;

    /**
     * Set only by callers, so it stays null until one of them stores a time.
     */
    private Date lastSyncTime;

    private Date createTime;

    private Date updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getSourceDialect() {
        return sourceDialect;
    }

    public void setSourceDialect(String sourceDialect) {
        this.sourceDialect = sourceDialect;
    }

    public String getSourceJdbcUrl() {
        return sourceJdbcUrl;
    }

    public void setSourceJdbcUrl(String sourceJdbcUrl) {
        this.sourceJdbcUrl = sourceJdbcUrl;
    }

    public String getSourceUsername() {
        return sourceUsername;
    }

    public void setSourceUsername(String sourceUsername) {
        this.sourceUsername = sourceUsername;
    }

    /**
     * The getter returns the password text as stored; only toString keeps it out of the output.
     */
    public String getSourcePassword() {
        return sourcePassword;
    }

    public void setSourcePassword(String sourcePassword) {
        this.sourcePassword = sourcePassword;
    }

    public String getSourceDbSchema() {
        return sourceDbSchema;
    }

    public void setSourceDbSchema(String sourceDbSchema) {
        this.sourceDbSchema = sourceDbSchema;
    }

    public String getTargetDialect() {
        return targetDialect;
    }

    public void setTargetDialect(String targetDialect) {
        this.targetDialect = targetDialect;
    }

    public String getTargetJdbcUrl() {
        return targetJdbcUrl;
    }

    public void setTargetJdbcUrl(String targetJdbcUrl) {
        this.targetJdbcUrl = targetJdbcUrl;
    }

    public String getTargetUsername() {
        return targetUsername;
    }

    public void setTargetUsername(String targetUsername) {
        this.targetUsername = targetUsername;
    }

    public String getTargetPassword() {
        return targetPassword;
    }

    public void setTargetPassword(String targetPassword) {
        this.targetPassword = targetPassword;
    }

    public String getTargetDbSchema() {
        return targetDbSchema;
    }

    public void setTargetDbSchema(String targetDbSchema) {
        this.targetDbSchema = targetDbSchema;
    }

    public String getSyncTables() {
        return syncTables;
    }

    public void setSyncTables(String syncTables) {
        this.syncTables = syncTables;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getSyncResult() {
        return syncResult;
    }

    public void setSyncResult(String syncResult) {
        this.syncResult = syncResult;
    }

    public String getEtlWorkDir() {
        return etlWorkDir;
    }

    public void setEtlWorkDir(String etlWorkDir) {
        this.etlWorkDir = etlWorkDir;
    }

    public Date getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Stores the given Date itself, not a copy.
     */
    public void setLastSyncTime(Date lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The passwords are left out, since requests are logged with this text.
     */
    @Override
    public String toString() {
        // Besides the passwords, syncResult, etlWorkDir, createTime and updateTime are also left
        // out. A field added to the class appears here only if it is appended by hand. A null
        // field prints as the word null, so a task with only id 7 set reads
        // MultiCompareFullDatabaseSync{id=7, taskName=null, and so on.
        return "MultiCompareFullDatabaseSync{id=" + id + ", taskName=" + taskName + ", tenantName=" + tenantName
                + ", sourceDialect=" + sourceDialect + ", sourceJdbcUrl=" + sourceJdbcUrl + ", sourceUsername=" + sourceUsername
                + ", sourceDbSchema=" + sourceDbSchema + ", targetDialect=" + targetDialect + ", targetJdbcUrl=" + targetJdbcUrl
                + ", targetUsername=" + targetUsername + ", targetDbSchema=" + targetDbSchema + ", syncTables=" + syncTables
                + ", syncStatus=" + syncStatus + ", lastSyncTime=" + lastSyncTime + "}";
    }
}
