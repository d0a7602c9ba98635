/*
 * Supplies the dictionary SQL and the connection for an OceanBase target running in MySQL mode.
 * Every query is scoped to the schema that MotionEtlGlobalCtx reports as the current target, and
 * most append the text returned by filterMiteRelTable or filterOceanBaseTable to narrow the table
 * set. The query strings are either run here through getTableInfo and JdbcUtils or returned for
 * callers to execute. countType runs three queries, each on its own openConnection call, and
 * collects the results into one map.
 */
package com.wellebex.lightdb.core.target.oceanbasemysql;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.target.AbstractTargetJdbcMeta;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * Mysql
 * 
**/
public class OceanBaseMysqlTargetJdbcMeta extends AbstractTargetJdbcMeta {
    public OceanBaseMysqlTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        // Lists the columns of the current target schema. The NOT EXISTS subquery drops any table
        // name that is also a view in that schema. The filter text is concatenated after the
        // closing parenthesis, so whatever it returns continues the WHERE clause.
        String sql = String.format("select TABLE_NAME,COLUMN_NAME,DATA_TYPE,CHARACTER_MAXIMUM_LENGTH,NUMERIC_PRECISION,NUMERIC_SCALE from INFORMATION_SCHEMA.COLUMNS a\n where TABLE_SCHEMA = '%s' and not exists(  \n select 1 from information_schema.views b where a.table_schema=b.table_schema and a.table_name=b.table_name)", MotionEtlGlobalCtx.getInstance().currentTargetSchema()) + MotionEtlGlobalCtx.getInstance().filterMiteRelTable("a.table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        return getTableInfo(sql);
    }

    @Override
    public Map<String, TableInfo> tableInfo(String schema, String name) throws Exception {
        // Reads columns from dba_tab_columns, with owner and table name upper-cased in SQL.
        // VARCHAR2 and CHAR are renamed to varchar and char. Length is kept only for those two
        // types, and precision and scale only for NUMBER, FLOAT and DECIMAL; any other type gets
        // NULL. For example, a VARCHAR2 column with CHAR_LENGTH 20 yields udt_name varchar, length
        // 20 and null precision and scale.
        String selectSql = String.format(
            " SELECT \n" +
                "    table_name,\n" +
                "    column_name,\n" +
                "    CASE \n" +
                "        WHEN data_type = 'VARCHAR2' THEN 'varchar'\n" +
                "        WHEN data_type = 'CHAR' THEN 'char'\n" +
                "        ELSE data_type\n" +
                "    END AS udt_name,\n" +
                "    CASE \n" +
                "        WHEN data_type IN ('VARCHAR2', 'CHAR') THEN CHAR_LENGTH\n" +
                "        ELSE NULL\n" +
                "    END AS character_maximum_length,\n" +
                "    CASE \n" +
                "        WHEN data_type IN ('NUMBER', 'FLOAT', 'DECIMAL') THEN DATA_PRECISION\n" +
                "        ELSE NULL\n" +
                "    END AS numeric_precision,\n" +
                "    CASE \n" +
                "        WHEN data_type IN ('NUMBER', 'FLOAT', 'DECIMAL') THEN DATA_SCALE\n" +
                "        ELSE NULL\n" +
                "    END AS numeric_scale\n" +
                "FROM \n" +
                "    dba_tab_columns where owner = upper('%s') and table_name = upper('%s')" , schema , name);
        // Uses the getTableInfo overload that also takes the schema, unlike the no-argument
        // tableInfo.
        return getTableInfo(schema,selectSql);
    }

    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        // The driver class and a jar-name pattern go to CommonUtils. The regex accepts file names
        // that start with oceanbase-client and end in .jar.
        String driverClassName = "com.oceanbase.jdbc.Driver";
        String regex = "^oceanbase-client.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig, driverClassName, regex, getClass());
    }

    @Override
    public String createTableDataColumnInfo() {
        // Yields one row per column of the base tables in the current schema, with is_unique set
        // to 1 when the column belongs to a unique index and to 0 otherwise. The 0 comes from
        // ifnull when the left join finds no match. non_unique=0 selects unique indexes, and
        // sub_part is null drops prefix index parts. DISTINCT keeps a column in several unique
        // indexes from producing duplicate rows. The four format arguments must stay in the order
        // schema, filter on c.TABLE_NAME, schema, filter on b.TABLE_NAME to match the
        // placeholders.
        return String.format(
                "SELECT /*+ USE_HASH(b) */ \n" +
                " a.table_schema,a.table_name,a.COLUMN_NAME, a.DATA_TYPE,       " +
                " \n   ifnull(b.is_unique,0) is_unique                                        " +
                " \n   from                                                                   " +
                " \n   (select c.table_schema,c.table_name,c.COLUMN_NAME,c.DATA_TYPE " +
                "\n     from information_schema.columns c      JOIN  " +
                "information_schema.TABLES t         " +
                " ON c.table_schema = t.table_schema " +
                "\n     AND c.table_name = t.table_name                                " +
                " \n     where c.table_schema='%s' AND t.TABLE_TYPE = 'BASE TABLE' %s) a        " +
                "                           \n   left join                                                              " +
                " \n   (select distinct table_schema,table_name,COLUMN_NAME,1 is_unique        " +
                " \n     from information_schema.statistics b                                 " +
                " \n    where table_schema='%s' and non_unique=0 and sub_part is null %s) b    " +
                " \n   on                                                                     " +
                " \n   a.table_schema=b.table_schema and                                      " +
                " \n   a.table_name=b.table_name and                                          " +
                " \n   a.column_name=b.column_name                                            " +
                " \n   order by a.table_name,a.COLUMN_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterOceanBaseTable("c.TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema()), MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().filterOceanBaseTable("b.TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
    }

    @Override
    public String createColumnDdl() {
        // Selects seven columns by position: table name, column name (lower-cased), data type,
        // numeric precision, numeric scale, character length and datetime precision. The NOT IN
        // subquery drops views of the same schema. The filter text fills the third placeholder.
        return String.format("select\n" +
                "    TABLE_NAME,\n" +
                "    lower(COLUMN_NAME),\n" +
                "    DATA_TYPE,\n" +
                "    NUMERIC_PRECISION ,\n" +
                "    NUMERIC_SCALE ,\n" +
                "    character_maximum_length,\n" +
                "    datetime_precision\n" +
                "from\n" +
                "    INFORMATION_SCHEMA.COLUMNS\n" +
                "where \n" +
                "    TABLE_SCHEMA = '%s' and \n" +
                "    table_name not in(select table_name from information_schema.views where table_schema='%s') " +
                "\n %s", MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().filterMiteRelTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
    }

    @Override
    public HashMap<String, HashMap<String, String>> countType() throws Exception {
        // Each of the three queries goes to JdbcUtils.typeCountQuery, and its result is stored
        // under the CompareTypeEnum key for tables, indexes or views.
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        // Returns only base tables of the current schema, each paired with the constant '0' as
        // invalid_data_filling.
        String countTableSql = String.format("select TABLE_NAME, " +
                "               '0' as invalid_data_filling\n" +
                "                        from information_schema.tables \n" +
                "                        where TABLE_SCHEMA = '%s'\n" +
                "                               and TABLE_TYPE = 'BASE TABLE'\n" +
                "                              %s\n", MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterMiteRelTable("TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), countTableSql));

        // Returns one row per table with the table's distinct non-PRIMARY index names, sorted and
        // comma-joined. For example, indexes idx_b, idx_a and PRIMARY give idx_a,idx_b.
        String indexCountSql = String.format("SELECT \n" +
                "    TABLE_NAME,\n" +
                "    GROUP_CONCAT(DISTINCT index_name ORDER BY index_name SEPARATOR ',') AS index_list\n" +
                "FROM \n" +
                "    INFORMATION_SCHEMA.STATISTICS\n" +
                "where table_schema = '%s' and index_name != 'PRIMARY'\n" +
                "      %s\n" +
                "GROUP BY \n" +
                "    TABLE_NAME\n" +
                "ORDER BY \n" +
                "    TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterMiteRelTable("TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));

        // The view query gets no table filter, so it returns every view in the current schema.
        String viewCountSql = String.format("select TABLE_NAME,\n" +
                "     '0' as invalid_data_filling \n" +
                "      from information_schema.views where TABLE_SCHEMA = '%s'", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.VIEW.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), viewCountSql));
        return result;
    }
}
