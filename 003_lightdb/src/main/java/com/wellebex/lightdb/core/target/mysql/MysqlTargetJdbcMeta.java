/*
 * Supplies MySQL target metadata: tableInfo describes the columns of base tables in the current
 * target schema, and getConnection opens a connection with the MySQL Connector/J driver.
 */
package com.wellebex.lightdb.core.target.mysql;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.target.AbstractTargetJdbcMeta;
import com.wellebex.lightdb.utils.CommonUtils;

import java.sql.Connection;
import java.util.Map;

public class MysqlTargetJdbcMeta extends AbstractTargetJdbcMeta {
    public MysqlTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        // Returns one row per column from INFORMATION_SCHEMA.COLUMNS, with NOT EXISTS dropping any
        // table name that is also a view in the same schema; the filterMysqlTable clause is
        // appended after that condition, outside String.format.
        String sql = String.format("select TABLE_NAME,COLUMN_NAME,DATA_TYPE,CHARACTER_MAXIMUM_LENGTH,NUMERIC_PRECISION,NUMERIC_SCALE from INFORMATION_SCHEMA.COLUMNS a\n"
                + " where TABLE_SCHEMA = '%s' and not exists(  \n select 1 from information_schema.views b where a.table_schema=b.table_schema and a.table_name=b.table_name)",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema())
                + MotionEtlGlobalCtx.getInstance().filterMysqlTable("a.table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        return getTableInfo(sql);
    }

    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        String driverClassName = "com.mysql.cj.jdbc.Driver";
        // This jar file name pattern matches names that begin with mysql-connector-j and end with
        // .jar; it is handed, with the driver class name, to CommonUtils.getConnectionByDbConfig.
        String regex = "^mysql-connector-j.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig, driverClassName, regex, getClass());
    }
}
