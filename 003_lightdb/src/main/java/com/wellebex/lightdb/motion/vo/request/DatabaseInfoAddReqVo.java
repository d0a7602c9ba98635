/*
 * Request body for registering a database connection: the host, port, type, credentials, database
 * name, whether it is a source or a target, and whether it is enabled.
 */
package com.wellebex.lightdb.motion.vo.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.hibernate.validator.constraints.Length;

@ApiModel("新增数据库信息对象")
public class DatabaseInfoAddReqVo {

    @ApiModelProperty("数据库ip")
    private String databaseHost;

    @ApiModelProperty("数据库连接名")
    @Length(max =32,message = "数据库连接名不能超过32个字符")
    private String connectName;

    /**
     * Port is kept as a string, so no numeric check happens in this class.
     */
    @ApiModelProperty("数据库端口")
    private String databasePort;

    @ApiModelProperty("数据库类型")
    private String databaseType;

    @ApiModelProperty("数据库用户名")
    private String userName;

    @ApiModelProperty("数据库密码")
    private String userPassword;

    @ApiModelProperty("数据库名")
    private String databaseName;

    /**
     * "0" marks a source database and "1" a target database; the field is a free string, so other
     * values are not rejected here.
     */
    @ApiModelProperty("0:源库 1:目标库")
    private String sourceTarget;

    /**
     * Defaults to "1", so a connection is enabled when the request leaves the field out.
     */
    @ApiModelProperty("是否启用(0:否,1是)")
    private String isUsed = "1";

    public String getDatabaseHost() {
        return databaseHost;
    }

    public String getConnectName() {
        return connectName;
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

    public String getIsUsed() {
        return isUsed;
    }

    public void setDatabaseHost(String databaseHost) {
        this.databaseHost = databaseHost;
    }

    public void setConnectName(String connectName) {
        this.connectName = connectName;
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

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }
}
