/*
 * Supplies target-side metadata for an OceanBase database through Oracle-style dictionary views
 * (dba_tab_cols, dba_tables, dba_indexes, dba_objects and others). It covers the current target
 * schema, which each method reads from the MotionEtlGlobalCtx singleton at call time.
 * createTableDataColumnInfo and createColumnDdl only build SQL for callers to run, tableInfo
 * passes its query to the inherited getTableInfo, and countType runs one listing query per object
 * type through JdbcUtils.typeCountQuery. Names go into the SQL text through String.format and are
 * wrapped in upper(), so lower-case input matches the upper-case names the dictionary keeps for
 * unquoted identifiers.
 */
package com.wellebex.lightdb.core.target.oceanbase;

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

public class OceanBaseTargetJdbcMeta extends AbstractTargetJdbcMeta {

    public OceanBaseTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    /**
     * Connects with the com.oceanbase.jdbc.Driver class; the regex matches jar file names that
     * begin with oceanbase-client and end with .jar, and it is passed along with the class name to
     * CommonUtils.getConnectionByDbConfig.
     */
    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        String driverClassName = "com.oceanbase.jdbc.Driver";
        String regex = "^oceanbase-client.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig, driverClassName, regex, getClass());
    }


    /**
     * Builds, without running, a query of owner, table, column, data type and a 0/1 flag that is 1
     * when the column belongs to a unique index or to the index behind a primary key constraint.
     * The left join keeps every non-hidden column, and nvl turns a missing match into 0. DISTINCT
     * stops a column that sits in two unique indexes from producing two rows.
     */
    @Override
    public String createTableDataColumnInfo() {
        // The six %s slots are filled in order: schema, the table filter on c.table_name, schema
        // three times, then the table filter on b.table_name; 'BIN%%' formats to LIKE 'BIN%',
        // which drops tables whose names start with BIN.
        String sql = String.format("select a.owner,a.table_name,a.column_name,a.data_type,nvl(b.is_unique,0) from \n" +
                        "     (select t.owner,t.table_name,c.column_name,c.data_type from dba_tab_cols c  JOIN dba_tables t \n" +
                        "      ON c.owner = t.owner \n" +
                        "     AND c.table_name = t.table_name \n" +
                        "     where c.owner=upper('%s') AND c.hidden_column = 'NO' and c.table_name not like 'BIN%%' %s) a\n" +
                        "     left join\n" +
                        "     (select distinct b.table_owner,b.table_name,b.column_name, 1 is_unique \n" +
                        "     from dba_indexes a,dba_ind_columns b where a.table_owner=upper('%s') and \n" +
                        "       (a.uniqueness='UNIQUE' or exists(select 1 from dba_constraints c" +
                        "        where owner=upper('%s') and constraint_type='P' AND c.index_name=A.INDEX_NAME))\n" +
                        "     and b.table_owner=upper('%s') %s and a.index_name=b.INDEX_NAME) b\n" +
                        "     on a.owner=b.table_owner and a.table_name=b.table_name and a.column_name=b.column_name",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterOceanBaseOracleTable("c.table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema()),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterOceanBaseOracleTable("b.table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        return sql;
    }

    /**
     * Maps VARCHAR2 to varchar and CHAR to char, keeps CHAR_LENGTH only for those two types, and
     * keeps precision and scale only for NUMBER, FLOAT and DECIMAL; for example, NUMBER(10,2)
     * yields (NUMBER, null, 10, 2). Names found in dba_views under any owner are excluded.
     * 'RECYCLE_$_%%' formats to LIKE 'RECYCLE_$_%', where each _ also matches any one character.
     */
    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        String sql = String.format(" SELECT \n" +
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
                "    dba_tab_columns where owner = upper('%s')  and table_name not in (select view_name from  dba_views) and table_name not like 'RECYCLE_$_%%'", MotionEtlGlobalCtx.getInstance().currentTargetSchema())
                + MotionEtlGlobalCtx.getInstance().filterTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        return getTableInfo(sql);
    }

    /**
     * Uses the same column projection for a single table, with schema and table name both
     * upper-cased in SQL. No view, recycle-name or table-filter exclusion applies here, and the
     * schema goes to getTableInfo together with the SQL.
     */
    @Override
    public Map<String, TableInfo> tableInfo(String schema, String name) throws Exception {
        String selectSql = String.format(" SELECT \n" +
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
                "    dba_tab_columns where owner = upper('%s') and table_name = upper('%s')", schema, name);
        return getTableInfo(schema, selectSql);
    }

    /**
     * Returns a SELECT, not DDL: one row per column with table, column, type, precision, scale,
     * character length and byte length, where NULLIF turns a character length of 0 into NULL.
     */
    @Override
    public String createColumnDdl() {
        final String COLUMN_META_SQL = "SELECT\n" +
                "  a.TABLE_NAME, a.COLUMN_NAME, a.DATA_TYPE, a.DATA_PRECISION, a.DATA_SCALE,NULLIF(a.char_length,0),a.DATA_LENGTH \n" +
                "FROM all_tab_columns a, dba_tables t \n";
        // The join to dba_tables keeps only columns of tables, dropping the view columns that
        // all_tab_columns also lists; the filterTable clause on a.TABLE_NAME is appended last.
        final String SQL = COLUMN_META_SQL + String.format("WHERE  t.owner = a.owner AND a.TABLE_NAME = t.TABLE_NAME AND a.owner = upper('%s') ", MotionEtlGlobalCtx.getInstance().currentTargetSchema()) +
                MotionEtlGlobalCtx.getInstance().filterTable("a.TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        return SQL;
    }

    /**
     * Returns eleven entries: ten keyed by CompareTypeEnum codes plus the literal key
     * proceduresInvalidCount. Each query yields an object name and a second column, which is '0'
     * for every query except the index list.
     */
    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        // Capacity 8 has a resize threshold of 6 at the default load factor, so the seventh of the
        // eleven puts grows the table to 16.
        Map<String, HashMap<String, String>> result = new HashMap<>(8);
        //表总数查询
        String countTableSql = String.format("select TABLE_NAME,'0' as invalid_data_filling from dba_tables where owner = upper('%s') %s", MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().filterTable("TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        // Only the table and index queries take the filterTable clause; the other types count
        // every object of the owner.
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), countTableSql));
        //索引统计信息查询
        String indexCountSql = String.format("with indx_t as (SELECT \n" +
                "                table_name , LISTAGG(index_name, ',') WITHIN GROUP (ORDER BY index_name) AS index_list\n" +
                "                FROM \n" +
                "                dba_indexes \n" +
                "                WHERE \n" +
                "                table_type = 'TABLE' \n" +
                "    and  NOT REGEXP_LIKE(index_name, '^'||table_name||'_OB(PK|UNIQUE)_[0-9]{16}$') " +
                "                AND owner = upper('%s')  %s" +
                "                GROUP BY \n" +
                "                      table_name\n" +
                "                ORDER BY \n" +
                "                      table_name)\n" +
                "                select table_name,index_list from indx_t",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterTable("TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        // LISTAGG joins each table's index names alphabetically, for example IDX_A,IDX_B.
        // REGEXP_LIKE drops names built from the table name, _OBPK_ or _OBUNIQUE_, and exactly 16
        // digits, so an index named ORDERS_OBPK_1234567890123456 on ORDERS is left out. table_type
        // = 'TABLE' keeps only indexes on tables.
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));
        //视图总数查询
        String viewCountSql = String.format("select VIEW_NAME,'0' as invalid_data_filling from dba_views  where owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // Views are matched on owner alone, with no status condition or table filter.
        result.put(CompareTypeEnum.VIEW.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), viewCountSql));
        //序列总数查询
        String sequenceCountSql = String.format("select sequence_name,'0' as invalid_data_filling from dba_sequences where sequence_owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // Sequences are matched on the sequence_owner column rather than owner.
        result.put(CompareTypeEnum.SEQUENCE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), sequenceCountSql));

        //存储过程总数查询
        String proceduresCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PROCEDURE' and STATUS = 'VALID' and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // Only procedures with STATUS 'VALID' count here; invalid ones are listed separately next.
        result.put(CompareTypeEnum.PROCEDURES.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), proceduresCountSql));

        String proceduresInvalidCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PROCEDURE' and STATUS = 'INVALID' and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // This entry is stored under a literal string key rather than a CompareTypeEnum code, so
        // readers of the map must use this exact key.
        result.put("proceduresInvalidCount", JdbcUtils.typeCountQuery(openConnection(), proceduresInvalidCountSql));


        //存储函数总数查询
        String functionCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'FUNCTION' and STATUS = 'VALID' and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // Functions are also limited to STATUS 'VALID', and no invalid-function entry is built.
        result.put(CompareTypeEnum.FUNCTION.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), functionCountSql));

        //触发器总数查询
        String triggerCountSql = String.format("SELECT TRIGGER_NAME,'0' as invalid_data_filling \n" +
                "FROM dba_TRIGGERS \n" +
                " where owner = upper('%s')" , MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // Triggers of every status are listed.
        result.put(CompareTypeEnum.TRIGGER.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), triggerCountSql));

        //TYPE总数查询
        String typeCountSql = String.format("select type_name,'0' as invalid_data_filling from  dba_types \n" +
                "where owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.TYPE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), typeCountSql));

        //包头总数查询
        String packageCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PACKAGE' and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // Package specifications carry no status condition, and the exact object_type match keeps
        // package bodies out of this entry.
        result.put(CompareTypeEnum.PACKAGE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), packageCountSql));

        //包体总数查询
        String packageBodyCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PACKAGE BODY' and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // Package bodies are listed under PACKAGE_BODY, also without a status condition.
        result.put(CompareTypeEnum.PACKAGE_BODY.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), packageBodyCountSql));
        return result;
    }
}
