/*
 * Holds one saved connection as mutable fields: a text id, a display name, the database type,
 * host, port and database name, a full URL, the user and password, a deleted marker, and creation
 * and update times. Getters and setters pass values through unchanged, so nothing keeps the URL in
 * step with the host, port and name.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.Date;

/**
 * A saved database connection (table database_info).
 */
public class DataBaseInfoEntity {
    /**
     * A String id, unlike the Integer and Long ids of the other records in this package.
     */
    private String databaseId;

    private String connectName;

    private String databaseType;

    private String databaseHost;

    /**
     * Kept as text, so a caller that needs a number must parse it and handle a non-numeric value.
     */
    private String databasePort;

    private String databaseName;

    private String databaseUrl;

    private String userName;

    private String userPassword;

    /**
     * A String flag, not a Boolean, so compare it with the values the stored data uses rather than
     * with true or false.
     */
    private String isDeleted;

    private Date createTime;

    /**
     * Set only by callers; nothing here updates it when another setter runs.
     */
    private Date updateTime;

    public String getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(String databaseId) {
        this.databaseId = databaseId;
    }

    public String getConnectName() {
        return connectName;
    }

    public void setConnectName(String connectName) {
        this.connectName = connectName;
    }

    public String getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public String getDatabaseHost() {
        return databaseHost;
    }

    public void setDatabaseHost(String databaseHost) {
        this.databaseHost = databaseHost;
    }

    public String getDatabasePort() {
        return databasePort;
    }

    public void setDatabasePort(String databasePort) {
        this.databasePort = databasePort;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public void setDatabaseUrl(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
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
}
