/*
 * Keeps one lazily built Druid connection pool per database dialect and hands out connections from
 * it. The first call for a dialect builds the pool from the credentials passed with that call;
 * later calls for the same dialect reuse that pool and ignore their own credentials. Any failure,
 * whether building the pool or borrowing a connection, is logged and rethrown as a
 * RuntimeException.
 */
package com.wellebex.lightdb.dbabrun.util;

import com.alibaba.druid.pool.DruidDataSource;
import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 连接池取连接
 */
public class DataSourceConnectPool {
    private static final Logger consoleLogger = LoggerFactory.getLogger("ConsoleLogger");
    /**
     * 目标数据源集合
     */
    private static ConcurrentHashMap<DbDialect, DataSource> dataSourceMap = new ConcurrentHashMap<>();


    /**
     * 从连接池中获取连接
     */
    public static Connection getConnection(DbDialect dbname, MultiplexJdbcConfig.DatabaseCredentials databaseCredentials) {
        Connection connection = null;
        try {
            DataSource dataSource = dataSourceMap.computeIfAbsent(dbname, db ->{
                String url = databaseCredentials.getUrl();
                Driver driver;
                try {
                    // The driver is looked up from the URL itself, so the URL alone picks the JDBC
                    // driver class the pool loads, and a URL no registered driver accepts fails
                    // here.
                    driver = DriverManager.getDriver(url);
                } catch (SQLException e1) {
                    throw new RuntimeException("Unrecognized url " + url, e1);
                }
                // 创建连接池
                DruidDataSource druidDataSource = new DruidDataSource();
                druidDataSource.setUrl(url);
                druidDataSource.setUsername(databaseCredentials.getUsername());
                druidDataSource.setPassword(databaseCredentials.getPassword());
                druidDataSource.setDriverClassName(driver.getClass().getName());
                druidDataSource.setTestWhileIdle(false);
                return druidDataSource;
            });

            if (dataSource == null) {
                consoleLogger.error("获取数据库{}连接失败，无法获取数据库的连接信息", dbname);
                return null;
            }
            try {
                connection = dataSource.getConnection();
                return connection;
            } catch (Exception e) {
                consoleLogger.error("获取数据库{}连接失败，错误原因{}", dbname, e);
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            consoleLogger.error("获取数据库{}连接失败，错误原因{}", dbname, e);
            throw new RuntimeException(e);
        }
    }

}
