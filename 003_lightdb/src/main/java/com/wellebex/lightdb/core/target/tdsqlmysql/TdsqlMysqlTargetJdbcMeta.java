/*
 * Supplies MySQL-dialect connection setup and catalog queries for the TDSQL MySQL target.
 * getConnection passes a fixed driver class and a jar-name pattern to CommonUtils. tableInfo and
 * createTableDataColumnInfo build INFORMATION_SCHEMA queries scoped to the schema that
 * MotionEtlGlobalCtx reports as current. They also add the table filter from filterMysqlTable.
 * tableInfo runs its query through the inherited getTableInfo, while createTableDataColumnInfo
 * only returns the SQL text for the caller to run.
 */
package com.wellebex.lightdb.core.target.tdsqlmysql;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.target.AbstractTargetJdbcMeta;
import com.wellebex.lightdb.utils.CommonUtils;

import java.sql.Connection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdsqlMysqlTargetJdbcMeta extends AbstractTargetJdbcMeta {

    static final Logger log = LoggerFactory.getLogger(TdsqlMysqlTargetJdbcMeta.class);

    public TdsqlMysqlTargetJdbcMeta(DbConfig targetDbConfig) {
        super(targetDbConfig);
    }

    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        String driverClassName = "com.mysql.cj.jdbc.Driver";
        // The pattern matches only jar names that start with "mysql-connector-j" and end in
        // ".jar". It is handed to CommonUtils together with the driver class name.
        String regex = "^mysql-connector-j.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig,  driverClassName, regex,this.getClass());
    }

    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        // Column metadata for the current target schema, with views left out through the NOT
        // EXISTS check against information_schema.views. The filter fragment is appended after the
        // closing parenthesis, so its text continues the outer WHERE clause on alias a.
        String sql = String.format("select TABLE_NAME,COLUMN_NAME,DATA_TYPE,CHARACTER_MAXIMUM_LENGTH,NUMERIC_PRECISION,NUMERIC_SCALE from INFORMATION_SCHEMA.COLUMNS a\n" +
                " where TABLE_SCHEMA = '%s' and not exists(  \n" +
                " select 1 from information_schema.views b where a.table_schema=b.table_schema and a.table_name=b.table_name)",MotionEtlGlobalCtx.getInstance().currentTargetSchema())
                +MotionEtlGlobalCtx.getInstance().filterMysqlTable("a.table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());

        return getTableInfo(sql);
    }

    @Override
    public String createTableDataColumnInfo() {
        // Every column of base tables in the schema gets a row, flagged is_unique=1 when the
        // column belongs to a unique index (non_unique=0). Prefix indexes (sub_part not null) do
        // not count. DISTINCT keeps a column that sits in two unique indexes to one row. The LEFT
        // JOIN plus ifnull turns columns with no unique index into 0. The four format arguments
        // follow the placeholders in order: schema, filter on c, schema, filter on b.
        return String.format("select a.table_schema,a.table_name,a.COLUMN_NAME, a.DATA_TYPE,        \n" +
                "   ifnull(b.is_unique,0) is_unique                                         \n" +
                "   from                                                                    \n" +
                "   (select c.table_schema,c.table_name,c.COLUMN_NAME,c.DATA_TYPE                   \n" +
                "     from information_schema.columns c      JOIN  information_schema.TABLES t          ON c.table_schema = t.table_schema \n" +
                "     AND c.table_name = t.table_name                                 \n" +
                "     where c.table_schema='%s' AND t.TABLE_TYPE = 'BASE TABLE' %s) a                                   \n" +
                "   left join                                                               \n" +
                "   (select distinct table_schema,table_name,COLUMN_NAME,1 is_unique         \n" +
                "     from information_schema.statistics b                                  \n" +
                "    where table_schema='%s' and non_unique=0 and sub_part is null %s) b    \n" +
                "   on                                                                      \n" +
                "   a.table_schema=b.table_schema and                                       \n" +
                "   a.table_name=b.table_name and                                           \n" +
                "   a.column_name=b.column_name                                             \n" +
                "   order by a.table_name,a.COLUMN_NAME",MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("c.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentTargetSchema()),MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("b.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
    }

}
