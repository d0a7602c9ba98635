/*
 * Plain bean of connection settings for one endpoint, filled by property binding through its
 * setters. It holds a full jdbc url alongside separate host, port and database name parts, all as
 * strings. Nothing is checked or defaulted, so unset properties stay null.
 */
package com.wellebex.lightdb.core.config;

/**
 * 数据库连接配置，绑定自 etl.source.jdbc.* / etl.target.jdbc.*
 */
public class DbConfig {
    //jdbc url
    private String url;
    private String host;
    /**
     * Kept as text, so a value such as 1521 is not range-checked here.
     */
    private String port;
    private String databaseName;
    private String username;
    //password，etl.global.pwdEncrypted 为 true 时为密文
    private String password;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
