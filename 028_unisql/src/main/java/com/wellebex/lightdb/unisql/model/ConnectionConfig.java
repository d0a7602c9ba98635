/*
 * A Lombok bean with a target dialect, host, port, database, credentials, schemas and a metadata
 * file path, all held as strings.
 */
package com.wellebex.lightdb.unisql.model;

import lombok.Data;

/**
 * 目标库连接配置，用于加载元数据
 */
@Data
public class ConnectionConfig {
    private String targetDialect;
    private String host;
    private String port;
    private String dbname;
    private String user;
    private String password;
    private String schemas;
    private String metaDataFilePath;
}
