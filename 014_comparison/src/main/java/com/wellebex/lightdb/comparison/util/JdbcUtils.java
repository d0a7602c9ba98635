/*
 * Checks whether a database is reachable by opening one JDBC connection with the given URL and
 * credentials and closing it right away.
 */
package com.wellebex.lightdb.comparison.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcUtils {

    private static final Logger  log                         = LoggerFactory.getLogger(JdbcUtils.class);
    /**
     * 检查数据库能否连接
     */
    public static boolean checkDataBaseConnection(String url, String userName, String password) {
        boolean connected = false;
        try {
            // Only SQLException is caught, giving false; the log lists the URL and user name but
            // not the password.
            Connection connection = DriverManager.getConnection(url, userName, password);
            connection.close();
            connected = true;
        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                log.error("数据库配置错误 url：{} userName:{} ", url, userName);
            }
        }
        return connected;
    }

}
