/*
 * Supplies Oracle dictionary SQL and connections for the target side. getConnection opens a
 * DriverManager connection, decrypting the password when the global config says it is encrypted,
 * and sets the session date format. The queries read dba_* and all_* views for the owner that
 * MotionEtlGlobalCtx reports as the current target schema, upper-cased in SQL. Most queries append
 * the text from filterOracleTable. countType runs three queries on separate openConnection calls
 * and keys the results by CompareTypeEnum.
 */
package com.wellebex.lightdb.core.target.oracle;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.target.AbstractTargetJdbcMeta;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.utils.AesDecryptUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * oracle
 * 
**/
public class OracleTargetJdbcMeta extends AbstractTargetJdbcMeta {

    public OracleTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    /**
     * Oracle数据库JDBC驱动类路径
     */
    static final String JDBC_DRIVER = "oracle.jdbc.driver.OracleDriver";

    /**
     * 连接oracle
     */
    @Override
    public Connection getConnection(DbConfig dbConfig) {
        // 连接
        Connection newConnection = null;
        // The method declares no checked exceptions: a missing driver class, a failed login or a
        // failed ALTER SESSION all come out as a RuntimeException that wraps the cause.
        try {
            // 加载Oracle驱动程序
            Class.forName(JDBC_DRIVER);
            // When pwdEncrypted is true, the stored password is decrypted with the key held in the
            // EncryptKey system property. Otherwise it is passed as stored.
            boolean pwdEncrypted = MotionEtlGlobalCtx.getInstance().getGlobalConfig().isPwdEncrypted();
            // 获取连接
            newConnection =
                    DriverManager.getConnection(dbConfig.getUrl(), dbConfig.getUsername(),
                            pwdEncrypted ? AesDecryptUtils.decryptStringWithInputKey(dbConfig.getPassword(),
                                    System.getProperty("EncryptKey")) : dbConfig.getPassword());
            try {
                // Sets NLS_DATE_FORMAT for this session only, so DATE values converted to text
                // come out as year-month-day with a 24-hour time to the second.
                Statement stmt = newConnection.createStatement();
                // 设置日期格式
                stmt.execute("ALTER SESSION SET NLS_DATE_FORMAT = 'YYYY-MM-DD HH24:MI:SS'");
                stmt.close();
            } catch (Exception e) {
                // The outer catch wraps this exception again, so the original cause ends up two
                // levels deep.
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return newConnection;
    }


    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        // Lists columns for the current owner, with type, length, precision and scale normalised
        // the same way as the two-argument OceanBase query. The escape %% becomes % after
        // formatting, so names matching BIN$%$%, which is Oracle's recycle-bin naming, are
        // dropped. The NOT IN subquery, hinted NO_UNNEST, drops views. The filter text is appended
        // after the formatted string.
        String sql = String.format(" SELECT \n" +
                "                       table_name,\n" +
                "                        column_name,\n" +
                "                       CASE \n" +
                "                           WHEN data_type = 'VARCHAR2' THEN 'varchar'\n" +
                "                           WHEN data_type = 'CHAR' THEN 'char'\n" +
                "                            ELSE data_type\n" +
                "                        END AS udt_name,\n" +
                "                        CASE \n" +
                "                            WHEN data_type IN ('VARCHAR2', 'CHAR') THEN CHAR_LENGTH\n" +
                "                           ELSE NULL\n" +
                "                       END AS character_maximum_length,\n" +
                "                        CASE \n" +
                "                            WHEN data_type IN ('NUMBER', 'FLOAT', 'DECIMAL') THEN DATA_PRECISION\n" +
                "                            ELSE NULL\n" +
                "                        END AS numeric_precision,\n" +
                "                       CASE \n" +
                "                            WHEN data_type IN ('NUMBER', 'FLOAT', 'DECIMAL') THEN DATA_SCALE\n" +
                "                           ELSE NULL\n" +
                "                        END AS numeric_scale\n" +
                "                    FROM \n" +
                "                        dba_tab_columns \n" +
                "                    where owner = upper('%s')  AND \n" +
                "      table_name not like 'BIN$%%$%%' \n AND " +
                "      table_name NOT IN ( select /*+NO_UNNEST*/VIEW_NAME from dba_views WHERE owner = upper('%s')) ", MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().currentTargetSchema()) + MotionEtlGlobalCtx.getInstance().filterOracleTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        return getTableInfo(sql);
    }

    @Override
    public String createColumnDdl() {
        // Joins all_tab_columns to dba_tables so only table columns are returned. NULLIF turns a
        // char_length of 0, as on non-character columns, into NULL. The seventh column is
        // DATA_LENGTH, where the OceanBase variant returns datetime_precision. Column names are
        // not lower-cased here.
        return "SELECT\n" +
                "  a.TABLE_NAME, a.COLUMN_NAME, a.DATA_TYPE, a.DATA_PRECISION, a.DATA_SCALE,NULLIF(a.char_length,0),a.DATA_LENGTH \n" +
                "FROM all_tab_columns a, dba_tables t \n" +
                String.format("WHERE  t.owner = a.owner AND a.TABLE_NAME = t.TABLE_NAME AND a.owner = upper('%s') ",
                        MotionEtlGlobalCtx.getInstance().currentTargetSchema()) + MotionEtlGlobalCtx.getInstance().filterOracleTable("a.TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
    }

    @Override
    public String createTableDataColumnInfo() {
        // Flags a column as unique (1) when it belongs to an index that is UNIQUE or that backs a
        // primary-key constraint; nvl turns a missing match into 0. LIKE 'BIN%' drops every table
        // whose name starts with BIN. The six arguments fill, in order, schema, filter on
        // table_name, and schema three times, then the filter on b.table_name.
        return String.format("select a.owner,a.table_name,a.column_name,a.data_type,nvl(b.is_unique,0) from \n" +
                        "     (select owner,table_name,column_name,data_type from dba_tab_cols \n" +
                        "     where owner=upper('%s') and table_name not like 'BIN%%' %s) a\n" +
                        "     left join\n" +
                        "     (select distinct b.table_owner,b.table_name,b.column_name, 1 is_unique \n" +
                        "     from dba_indexes a,dba_ind_columns b where a.table_owner=upper('%s') and \n" +
                        "       (a.uniqueness='UNIQUE' or exists(select 1 from dba_constraints c" +
                        "        where owner=upper('%s') and constraint_type='P' AND c.index_name=A.INDEX_NAME))\n" +
                        "     and b.table_owner=upper('%s') %s and a.index_name=b.INDEX_NAME) b\n" +
                        "     on a.owner=b.table_owner and a.table_name=b.table_name and a.column_name=b.column_name"
                , MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().filterOracleTable("table_name",MotionEtlGlobalCtx.getInstance().currentTargetSchema()),MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().filterOracleTable("b.table_name",MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        // The schema is lower-cased in Java, but upper() in each query raises it again, so the
        // comparison still uses upper case.
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        // Returns every table the owner has in dba_tables, each with a constant '0' as
        // invalid_data_filling.
        String tableCountSql = String.format("SELECT  \n table_name,\n" +
                " '0' as invalid_data_filling\n" +
                "  FROM dba_tables c \n" +
                " WHERE owner  = upper('%s') %s\n", MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(), MotionEtlGlobalCtx.getInstance().filterOracleTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), tableCountSql));

        // Collects, per table, the column names of every index not backing a primary-key
        // constraint, ordered by column position. All such indexes of a table fold into one
        // string. For example, a single index on A (position 1) and B (position 2) yields "A, B".
        String indexCountSql = String.format("select table_name, \n" +
                " LISTAGG(column_name, ', ') WITHIN GROUP (ORDER BY column_position) index_list \n" +
                " from dba_ind_columns a where index_owner=upper('%s') and index_name not like 'BIN$%%' \n" +
                " and not exists(select 1 from dba_constraints b where owner=upper('%s') and constraint_name not like 'BIN$%%' \n" +
                " and constraint_type='P' and a.index_name=b.constraint_name)\n" +
                " %s group by table_name order by table_name\n", MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(), MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(), MotionEtlGlobalCtx.getInstance().filterOracleTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));

        // No table filter is applied, so all views of the owner are listed.
        String viewCountSql = String.format("select view_name,'0' as invalid_data_filling from dba_views "
                + " where owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        result.put(CompareTypeEnum.VIEW.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), viewCountSql));
        return result;
    }
}
