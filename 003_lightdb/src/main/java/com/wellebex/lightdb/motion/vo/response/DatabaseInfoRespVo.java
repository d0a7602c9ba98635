/*
 * Carries the connection details of one database back to callers as a plain bean of private string
 * fields. Each field is read and written through its own getter and setter, with no checks or
 * conversion. The port is held as text, so any number handling happens wherever the value is used.
 * No equals or hashCode is declared, so two instances with the same values still compare by
 * identity.
 */
package com.wellebex.lightdb.motion.vo.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @Description 数据库信息
 */
@ApiModel("数据库信息")
public class DatabaseInfoRespVo {
    @ApiModelProperty("数据库id")
    private String databaseId;
    @ApiModelProperty("数据库连接名")
    private String connectName;
    @ApiModelProperty("数据库url")
    private String databaseUrl;
    @ApiModelProperty("数据库ip")
    private String databaseHost;
    @ApiModelProperty("数据库端口")
    private String databasePort;
    @ApiModelProperty("数据库类型")
    private String databaseType;
    @ApiModelProperty("数据库用户名")
    private String userName;
    /**
     * The getter hands this value back exactly as it was set; nothing in this class masks or
     * transforms it before it reaches the response.
     */
    @ApiModelProperty("数据库密码")
    private String userPassword;
    @ApiModelProperty("数据库名")
    private String databaseName;
    /**
     * Stored as text, so code reading it must compare against the strings "0" and "1" rather than
     * numbers; the setter accepts any other value unchanged.
     */
    @ApiModelProperty("源库或目标库(0:源库,1目标库)")
    private String sourceTarget;

    public String getDatabaseId() {
        return databaseId;
    }

    public String getConnectName() {
        return connectName;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public String getDatabaseHost() {
        return databaseHost;
    }

    public String getDatabasePort() {
        return databasePort;
    }

    public String getDatabaseType() {
        return databaseType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getSourceTarget() {
        return sourceTarget;
    }

    public void setDatabaseId(String databaseId) {
        this.databaseId = databaseId;
    }

    public void setConnectName(String connectName) {
        this.connectName = connectName;
    }

    public void setDatabaseUrl(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public void setDatabaseHost(String databaseHost) {
        this.databaseHost = databaseHost;
    }

    public void setDatabasePort(String databasePort) {
        this.databasePort = databasePort;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setSourceTarget(String sourceTarget) {
        this.sourceTarget = sourceTarget;
    }
}
