/*
 * Row of database_info with Lombok-generated accessors. The service fills databaseUrl from the
 * type, host, port and name before saving.
 */
package com.wellebex.lightdb.motion.entity;

import java.util.Date;

import lombok.Data;

/**
 * 数据库连接信息entity [database_info]
 */
@Data
public class DataBaseInfoEntity {
    private String databaseId;
    private String connectName;
    private String databaseUrl;
    private String databaseHost;
    private String databasePort;
    private String databaseType;
    private String userName;
    private String userPassword;
    private String databaseName;
    private String sourceTarget;
    private String isDeleted;
    private Date createTime;
}
