/*
 * Opens PostgreSQL JDBC connections after mapping the host through IpUtils.getMappingIP.
 * tryConnect probes by opening and closing one connection, and close releases a connection while
 * tolerating null. The caller owns and must close any connection returned by getDbConnect.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.metadata.err.ErrorEnums;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class EmDbUtils {
    private static final Logger log = LoggerFactory.getLogger(EmDbUtils.class);
    /**
     * 连接数据库获取Connection
     *
     * @param database 库名
     * @param ip       IP
     * @param port     端口
     * @param userName 用户名
     * @param password 密码
     * @return Connection
     */
    public static java.sql.Connection getDbConnect(String database, String ip, Integer port, String userName, String password) throws Exception {

        String targetIp = IpUtils.getMappingIP(ip);
        log.debug("========DBUtils getDbConnect orignalIp is:{},targetIP is:{}==========", ip, targetIp);
        java.sql.Connection connection = null;
        // A null or empty database name falls back to postgres.
        if(StringUtils.isEmpty(database)){
            database = "postgres";
        }

        try {
            Class.forName("org.postgresql.Driver");
            connection =
                    DriverManager.getConnection(String.format("jdbc:postgresql://%s:%d/%s?" +
                                    "socketTimeout=5000&options=-c%%20lock_timeout=30min",
                            targetIp, port, database), userName, password);

            return connection;
        } catch (Exception e) {
            log.error(ErrorEnums.errorEnumsFormat(ErrorEnums.DB_ERROR_DB_CONNECT), e);
            throw e;
        }
    }
    public static Boolean tryConnect(String database, String ip, Integer port, String userName, String password){
        // Any failure returns false, whether it comes from loading the driver, opening the
        // connection or closing it.
        try
        {
            Connection connection = getDbConnect(database, ip, port, userName, password);
            connection.close();
        }catch (Exception e) {
            return false;
        }

        return true;
    }
    /**
     * 关闭连接
     *
     * @param connection
     */
    public static void close(java.sql.Connection connection) {
        // A failure while closing is printed rather than rethrown, so the caller continues.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
