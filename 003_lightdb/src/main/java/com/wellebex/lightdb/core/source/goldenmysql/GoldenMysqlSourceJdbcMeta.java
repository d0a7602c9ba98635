/*
 * Connection metadata that opens its connections through the MySQL Connector/J driver:
 * getConnection hands CommonUtils.getConnectionByDbConfig the driver class and a pattern for jar
 * names starting mysql-connector-j and ending .jar.
 */
package com.wellebex.lightdb.core.source.goldenmysql;

import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.source.AbstractSourceJdbcMeta;
import com.wellebex.lightdb.utils.CommonUtils;

import java.sql.Connection;

public class GoldenMysqlSourceJdbcMeta extends AbstractSourceJdbcMeta {

    public GoldenMysqlSourceJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        String driverClassName = "com.mysql.cj.jdbc.Driver";
        String regex = "^mysql-connector-j.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig,driverClassName,regex,getClass());
    }
}
