/*
 * Supplies the target-side metadata queries for this database, each built as SQL text against the
 * system dictionary views and scoped to the schema that MotionEtlGlobalCtx reports as the current
 * target when the method runs. tableInfo and countType execute their queries through the inherited
 * getTableInfo and JdbcUtils, while createTableDataColumnInfo and createColumnDdl only return SQL
 * for callers to run. fetchIdentityTables reads the system object catalog to find tables with
 * identity columns and keeps the result per schema in a shared concurrent map. Every query
 * upper-cases the schema name in SQL, and several append the context's table filter clause.
 */
package com.wellebex.lightdb.core.target.dm;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.target.AbstractTargetJdbcMeta;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.unisql.utils.JsonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DmTargetJdbcMeta extends AbstractTargetJdbcMeta {

    static final Logger log = LoggerFactory.getLogger(DmTargetJdbcMeta.class);

    public DmTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        // VARCHAR2 and CHAR are renamed to varchar and char; length is kept only for those two
        // types, and precision and scale only for NUMBER, FLOAT and DECIMAL, with NULL elsewhere.
        // Both %s take the target schema, and %% becomes a single %, so the pattern sent is
        // 'BIN$%$%'. Views are dropped by the NOT IN subquery, and the filter clause is appended
        // after String.format has run.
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
                "      table_name not like 'BIN$%%$%%' \n" +
                " AND       table_name NOT IN ( select /*+NO_UNNEST*/VIEW_NAME from dba_views WHERE owner = upper('%s')) ", MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema()) +
                MotionEtlGlobalCtx.getInstance().filterTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // Running the SQL and mapping its six columns into TableInfo entries are left to the
        // inherited getTableInfo.
        return this.getTableInfo(sql);
    }

    /**
     * Only builds SQL; the fifth column is 1 when the column belongs to any UNIQUE index of its
     * table and 0 otherwise, via nvl over the left join. DISTINCT in the index subquery keeps a
     * column that sits in two unique indexes from yielding two rows. Hidden columns are excluded,
     * and 'BIN%%' reaches the database as 'BIN%'.
     */
    @Override
    public String createTableDataColumnInfo() {
        // Arguments fill the five %s in order: schema, filter on table_name, schema, schema,
        // filter on b.table_name.
        return String.format("select a.owner,a.table_name,a.column_name,a.data_type,nvl(b.is_unique,0) from \n" +
                        "     (select owner,table_name,column_name,data_type from dba_tab_cols \n" +
                        "     where owner=upper('%s') AND hidden_column = 'NO'  and table_name not like 'BIN%%' %s) a\n" +
                        "     left join\n" +
                        "     (select distinct b.table_owner,b.table_name,b.column_name, 1 is_unique \n" +
                        "     from dba_indexes a,dba_ind_columns b where a.table_owner=upper('%s') and a.uniqueness='UNIQUE'\n" +
                        "     and b.table_owner=upper('%s') %s and a.index_name=b.INDEX_NAME) b\n" +
                        "     on a.owner=b.table_owner and a.table_name=b.table_name and a.column_name=b.column_name"
                , MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterDMTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema()),MotionEtlGlobalCtx.getInstance().currentTargetSchema()
                ,MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().filterDMTable("b.table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
    }

    /**
     * Returns seven columns per table column: table, column, type, precision, scale, character
     * length with 0 turned into NULL by NULLIF, and a constant 0. The join with dba_tables keeps
     * only columns whose owner and table name appear there; DmTargetImporter.columnInfo runs this
     * text through JdbcUtils.fetchColumnInfo.
     */
    @Override
    public String createColumnDdl() {
        return String.format("SELECT\n" +
                "  a.TABLE_NAME, a.COLUMN_NAME, a.DATA_TYPE, a.DATA_PRECISION, a.DATA_SCALE,NULLIF(a.char_length,0),0 \n" +
                "FROM all_tab_columns a, dba_tables t \n" +
                "WHERE  t.owner = a.owner AND a.TABLE_NAME = t.TABLE_NAME AND a.owner = upper('%s') ",MotionEtlGlobalCtx.getInstance().currentTargetSchema()) +
                MotionEtlGlobalCtx.getInstance().filterTable("a.TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
    }

    /**
     * Runs one query per object category and stores each result under that category's
     * CompareTypeEnum key, plus proceduresInvalidCount for invalid procedures. Each query selects
     * a name and a second column, a constant '0' filler everywhere except the index query, which
     * returns a comma-joined index list there.
     */
    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        Map<String, HashMap<String, String>> result = new HashMap<>(8);

        // The table and index queries are the only ones that apply the table filter; views,
        // sequences, procedures, functions, triggers, types and packages are counted across the
        // whole schema.
        String countTableSql = String.format("select TABLE_NAME,'0' as invalid_data_filling from dba_tables where owner = upper('%s') %s", MotionEtlGlobalCtx.getInstance().currentTargetSchema()
                , MotionEtlGlobalCtx.getInstance().filterTable("TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        // Each category query gets its own openConnection() call.
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), countTableSql));
        // LISTAGG yields one row per table with its index names joined by commas in name order,
        // for example 'IDX_A,IDX_B'; only indexes whose table_type is TABLE are included.
        String indexCountSql = String.format("with indx_t as (SELECT \n" +
                "                table_name , LISTAGG(index_name, ',') WITHIN GROUP (ORDER BY index_name) AS index_list\n" +
                "                FROM \n" +
                "                dba_indexes \n" +
                "                WHERE \n" +
                "                table_type = 'TABLE' \n" +
                "                AND owner = upper('%s') AND GENERATED ='N' %s" +
//                 非系统生成索引
                "                GROUP BY \n" +
                "                      table_name\n" +
                "                ORDER BY \n" +
                "                      table_name)\n" +
                "                select table_name,index_list from indx_t", MotionEtlGlobalCtx.getInstance().currentTargetSchema()
                , MotionEtlGlobalCtx.getInstance().filterTable("TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));
        String viewCountSql = String.format("select VIEW_NAME,'0' as invalid_data_filling from dba_views " +
                " where owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.VIEW.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), viewCountSql));
        String sequenceCountSql = String.format("select sequence_name,'0' as invalid_data_filling from dba_sequences where sequence_owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.SEQUENCE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), sequenceCountSql));
        // Procedures are split by STATUS: VALID ones go under the PROCEDURES key, INVALID ones
        // under the separate proceduresInvalidCount key.
        String proceduresCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PROCEDURE' and STATUS = 'VALID' and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.PROCEDURES.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), proceduresCountSql));
        String proceduresInvalidCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PROCEDURE' and STATUS = 'INVALID' and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put("proceduresInvalidCount", JdbcUtils.typeCountQuery(openConnection(), proceduresInvalidCountSql));

        // Functions are counted only when STATUS is VALID; invalid functions appear under no key.
        String functionCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'FUNCTION' and STATUS = 'VALID' and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.FUNCTION.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), functionCountSql));
        String triggerCountSql = String.format("SELECT TRIGGER_NAME,'0' as invalid_data_filling \n" +
                "FROM dba_TRIGGERS \n" +
                " where owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.TRIGGER.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), triggerCountSql));
        String typeCountSql = String.format("select type_name,'0' as invalid_data_filling from  dba_types \n" +
                "where owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.TYPE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), typeCountSql));
        // Packages and package bodies are counted regardless of status, each under its own key.
        String packageCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PACKAGE' and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.PACKAGE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), packageCountSql));
        String packageBodyCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PACKAGE BODY' and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.PACKAGE_BODY.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), packageBodyCountSql));
        return result;
    }

    /**
     * 按 schema 缓存包含身份列的表名集合
     */
    ConcurrentHashMap<String, Set<String>> identityTablesMap = new ConcurrentHashMap<>();
    /**
     * Returns the names of tables that the catalog query labels IDENTITY in the current target
     * schema, caching the set in identityTablesMap after a successful read. Callers receive the
     * cached set itself, so changing it changes what later calls see.
     */
    @Override
    public Set<String> fetchIdentityTables() {
        final String targetSchema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        // A cached empty set is also a hit, so a schema with no identity tables is queried only
        // once.
        Set<String> identityTables = identityTablesMap.get(targetSchema);
        if (Objects.nonNull(identityTables)) {
            return identityTables;
        }

        // Reads the system object catalog directly, keeping objects with SUBTYPE$ 'UTAB' whose
        // schema is the target and not one of the listed system schemas; column 1 is the table
        // name and column 2 the label from decode.
        String sql = String.format("SELECT obj.name as tabelName,\n" +
                "decode(UTL_RAW.substr(obj.info6,25,1),0x01,'IDENTITY',0x02,'AUTO_INCREMENT','非普通水平表自增列') colType\n" +
                "from sysobjects obj JOIN sysobjects sch on sch.id = obj.schid\n" +
                "WHERE obj.SUBTYPE$='UTAB' and sch.name not in ('SYS','SYSDBA','CTISYS','SYSAUDITOR','SYSSSO')\n" +
                "AND sch.name = upper('%s')", targetSchema);

        try {
            // The set returned here is whatever JdbcUtils.doQuery yields from this callback.
            return JdbcUtils.doQuery(openConnection(), sql, resultSet -> {
                Set<String> identityTablesTmp = new HashSet<>();
                try {
                    while (resultSet.next()) {
                        String colType = resultSet.getString(2);
                        // Rows with any other label, including the decode default, are skipped.
                        if ("IDENTITY".equals(colType)) {
                            identityTablesTmp.add(resultSet.getString(1));
                        }
                    }
                    if (log.isDebugEnabled()) {
                        log.debug("目标 schema [{}] 包含身份列的表名集合 [{}]", targetSchema, JsonUtils.toJson(identityTablesTmp));
                    }
                    // The set is cached only after every row has been read; if reading a row
                    // throws SQLException, this put is skipped and the exception goes to
                    // EtlGlobalCtx.handleException.
                    identityTablesMap.put(targetSchema, identityTablesTmp);
                } catch (SQLException e1) {
                    EtlGlobalCtx.handleException(e1);
                }

                return identityTablesTmp;
            });
        } catch (Exception e) {
            // A failure of the query itself is logged at warn level rather than rethrown.
            if (log.isWarnEnabled()) {
                log.warn("身份表集合获取失败", e);
            }
        }
        // Reached only after a caught exception: a fresh empty set is returned and not cached, so
        // the next call queries again.
        return new HashSet<>();
    }

}
