/*
 * Builds and runs the LightDB catalog SQL that a migration target needs, always scoped to
 * MotionEtlGlobalCtx.currentTargetSchema(), which every query reads from the shared singleton
 * context. createSchema steps that context through each target schema, creates it and prepends it
 * to search_path. countType gathers per-category object-name maps (tables, indexes, views,
 * sequences, routines, triggers, types, packages) keyed by CompareTypeEnum. Error messages go both
 * ways through a configurable schema.table: saveMessage writes them, getEtlMessage loads them into
 * the context's message map. Most queries are built with String.format, so %% in the templates
 * produces a literal % in the SQL.
 */
package com.wellebex.lightdb.core.target.lightdb;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.target.AbstractTargetJdbcMeta;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The type Lightdb Target jdbc meta.
 */
public class LightdbTargetJdbcMeta extends AbstractTargetJdbcMeta {

    /**
     * Instantiates a new Lightdb jdbc meta.
     *
     * @param dbConfig the db config
     */
    public LightdbTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    /**
     * Gets connection.
     *
     * @param dbConfig the db config
     * @return the connection
     * @throws Exception the exception
     */
    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        // 加载LightDB的JDBC驱动
        Class.forName("com.wellebex.lightdb.Driver");
        // Loading the driver class by name lets it register with JDBC before the inherited
        // connection code runs.
        return super.getConnection(dbConfig);
    }

    /**
     * Create schema.
     *
     * @throws Exception the exception
     */
    @Override
    public void createSchema() throws Exception {
        // Each true result from increaseSchema gives one pass using currentTargetSchema;
        // resetSchemaIndex after the loop lets later code step through the schemas again from the
        // start.
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // The current search_path is read so the new schema can be put in front of it instead
            // of replacing it.
            String searchPath = JdbcUtils.doQuery(openConnection(),
                "show search_path;",
                resultSet -> {
                    try {
                        resultSet.next();
                        return resultSet.getString(1);
                    } catch (SQLException throwables) {
                        EtlGlobalCtx.handleException(throwables);
                        // If reading the result fails, the exception is reported and this fixed
                        // path is used in its place, so the loop continues.
                        return "\"$user\", public, \"$lt_syntax_compatible_type\", lt_catalog";
                    }
                });
            // Two statements in one string; the schema name is inserted unquoted. Example: schema
            // sales and path "$user", public give "CREATE SCHEMA IF NOT EXISTS sales;set
            // search_path to sales,"$user", public;".
            String sql = String.format("CREATE SCHEMA IF NOT EXISTS %s;set search_path to %s;",
                MotionEtlGlobalCtx.getInstance()
                    .currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema() + "," + searchPath);
            JdbcUtils.executeSql(openConnection(), sql);
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }

    /**
     * Save message.
     *
     * @throws Exception the exception
     */
    @Override
    public void saveMessage() throws Exception {
        String schema = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getErrorSaveLightdbSchema();
        String table = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getErrorSaveLightdbTable();
        // Schema, then table, then insert: the table statement needs the schema to exist, and IF
        // NOT EXISTS makes repeated calls harmless.
        String createSchemaSql = String.format("CREATE SCHEMA IF NOT EXISTS %s;", schema);
        String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s.%s(object_name VARCHAR,message VARCHAR);", schema, table);
        // Two placeholders, object_name then message; JdbcUtils.executeSaveMessage binds the
        // values.
        String insertSql = String.format("INSERT INTO %s.%s (object_name, message) VALUES (?, ?)", schema, table);
        JdbcUtils.executeSql(openConnection(), createSchemaSql);
        JdbcUtils.executeSql(openConnection(), createTableSql);
        JdbcUtils.executeSaveMessage(openConnection(), insertSql);
    }

    /**
     * Table info map.
     *
     * @return the map
     * @throws Exception the exception
     */
    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        String sql = "";
        // Normalises udt_name 'character varying' to varchar and 'character' to char, skips
        // identity columns and names matching BIN$...$0, and keeps only ordinary or partitioned
        // tables that are not partitions themselves.
        sql = String.format("select table_name,column_name,case udt_name\n" +
            "                            when 'character varying' then 'varchar'\n" +
            "                            when 'character' then 'char'\n" +
            "                            else udt_name\n" +
            "                            end,character_maximum_length,numeric_precision,numeric_scale\n" +
            "                        from information_schema.columns\n" +
            "                        where table_schema = lower('%s') and is_identity = 'NO' \n" +
            "                        and table_name not like 'BIN$%%$0'\n" +
            "                        and (table_schema,table_name) in \n" +
            "(\n" +
            "SELECT  \n" +
            "n.nspname,\n" +
            "c.relname as tablename\n" +
            "FROM pg_catalog.pg_class c \n" +
            "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
            "WHERE c.relkind IN ('r','p')\n" +
            "AND n.nspname  = lower('%s') \n" +
            "AND c.relispartition='f' \n" +
            "AND c.relname not like 'BIN$%%$0'\n" +
            ")", MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // filterPgTable's text is appended directly after the closing parenthesis, so it has to
        // read as a continuation of the WHERE clause on table_name.
        sql = sql + MotionEtlGlobalCtx.getInstance()
            .filterPgTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        return getTableInfo(sql);
    }

    /**
     * Create column ddl string.
     *
     * @return the string
     */
    @Override
    public String createColumnDdl() {
        // Same table filter as tableInfo, but udt_name is returned raw, datetime_precision is
        // added and the column order differs.
        return String.format("select table_name,column_name,udt_name,\n" +
            "                        numeric_precision, numeric_scale,character_maximum_length,datetime_precision\n" +
            "                        from information_schema.columns\n" +
            "                        where table_schema = lower('%s') and is_identity = 'NO' \n" +
            "                        and table_name not like 'BIN$%%$0'\n" +
            "                        and (table_schema,table_name) in \n" +
            "(\n" +
            "SELECT  \n" +
            "n.nspname,\n" +
            "c.relname as tablename\n" +
            "FROM pg_catalog.pg_class c \n" +
            "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
            "WHERE c.relkind IN ('r','p')\n" +
            "AND n.nspname  = lower('%s') \n" +
            "AND c.relispartition='f' \n" +
            "AND c.relname not like 'BIN$%%$0'\n" +
            ")", MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().currentTargetSchema()) +
            MotionEtlGlobalCtx.getInstance().filterPgTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());

    }

    /**
     * table names map.
     *
     * @return the map
     * @throws Exception the exception
     */
    @Override
    public Map<String, String> tableNames() throws Exception {
        // Lists the schema's tables but leaves out any table that inherits from a partitioned
        // parent, so only non-partition tables remain; each name maps to "0".
        String tableNamesSql = String.format("SELECT tablename FROM pg_tables WHERE schemaname = '%s' AND tablename NOT IN (SELECT relname FROM pg_class WHERE oid IN (SELECT inhrelid FROM pg_inherits WHERE inhparent IN (SELECT partrelid FROM pg_partitioned_table)))",
            MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        return queryCountSql2(tableNamesSql);
    }

    @Override
    public void getEtlMessage() {
        // DISTINCT drops repeated (object_name, message) pairs stored by several saveMessage runs.
        String sql = String.format("select DISTINCT object_name,message from  %s.%s",
            MotionEtlGlobalCtx.getInstance().getGlobalConfig()
                .getErrorSaveLightdbSchema(),
            MotionEtlGlobalCtx.getInstance().getGlobalConfig()
                .getErrorSaveLightdbTable());
        try {
            JdbcUtils.doQuery(openConnection(), sql, resultSet -> {
                // Rows go straight into the context's shared map, so the lambda's return value is
                // not what callers use; keys are lower-cased, and a later row with the same
                // object_name overwrites the earlier message.
                HashMap<String, String> info = MotionEtlGlobalCtx.getInstance().getEtlMessage();
                try {
                    while (resultSet.next()) {
                        info.put(resultSet.getString(1).toLowerCase(), resultSet.getString(2));
                    }
                    return info;
                } catch (SQLException e1) {
                    // Rows read before the SQLException stay in the context map; only the returned
                    // copy is empty.
                    return new HashMap<>(8);
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * count type
     *
     * @return the map
     */
    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        // Each entry maps a CompareTypeEnum compare-type string to a map of object names for that
        // category in the current schema.
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        // Non-partition ordinary and partitioned tables visible on the search path; the constant
        // '0' fills the second column.
        String tableCountSql = String.format("SELECT  \n" +
                "c.relname as tablename,\n" +
                "'0' as invalid_data_filling\n" +
                " FROM pg_catalog.pg_class c \n" +
                "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
                "WHERE c.relkind IN ('r','p')\n" +
                "AND n.nspname  = '%s' \n" +
                "AND c.relispartition='f' \n" +
                "AND pg_catalog.pg_table_is_visible(c.oid)\n" +
                "AND c.relname not like 'BIN$%%$0' %s", MotionEtlGlobalCtx.getInstance()
                .currentTargetSchema().toLowerCase(),
            MotionEtlGlobalCtx.getInstance()
                .filterPgTable("tablename", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), tableCountSql));
        // 索引
        String indexCountSql = String.format("select \n" +
            "       i.tablename,\n" +
            "       string_agg(i.indexname, ',') AS index_list\n" +
            "from pg_indexes i  where i.schemaname = '%s'\n" +
            "and (schemaname,indexname) in \n" +
            "(\n" +
            "SELECT n.nspname, \n" +
            "  c.relname as \"index_name\"\n" +
            "  FROM pg_catalog.pg_class c\n" +
            "     LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace\n" +
            "WHERE c.relkind IN ('i')\n" +
            "      AND n.nspname = '%s'\n" +
            "     AND c.relispartition='f'\n" +
            ") %s \n" +
            "GROUP BY \n" +
            "    i.tablename\n" +
            "ORDER BY \n" +
            "    i.tablename\n", MotionEtlGlobalCtx.getInstance()
            .currentTargetSchema()
            .toLowerCase(), MotionEtlGlobalCtx.getInstance()
            .currentTargetSchema()
            .toLowerCase(),
            MotionEtlGlobalCtx.getInstance()
                .filterPgTable( "i.tablename", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        // Index names are grouped per table into one comma-separated list, so this category has
        // one row per table; e.g. indexes a_pk and a_idx on table a give the row (a,
        // 'a_pk,a_idx').
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));

        // 视图
        String viewCountSql = String.format("select relname,'0' as invalid_data_filling from pg_class where relkind = 'v' and " +
            "relnamespace = (select oid from pg_namespace where nspname='%s')", MotionEtlGlobalCtx.getInstance()
            .currentTargetSchema()
            .toLowerCase());
        // Views go through queryCountSql2, not typeCountQuery, so names pass through ignoreCase
        // and every value is "0".
        result.put(CompareTypeEnum.VIEW.getCompareType(), queryCountSql2(viewCountSql));

        // 序列
        String sequenceCountSql = String.format("select relname,'0' as invalid_data_filling from pg_class where relkind = 'S' and " +
            "relnamespace = (select oid from pg_namespace where nspname='%s')", MotionEtlGlobalCtx.getInstance()
            .currentTargetSchema()
            .toLowerCase());
        // relkind 'S' picks sequences in the schema.
        result.put(CompareTypeEnum.SEQUENCE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), sequenceCountSql));
        // 存储过程
        String proceduresCountSql = String.format("select routine_name,'0' as invalid_data_filling FROM  information_schema.routines WHERE  routine_type = 'PROCEDURE' and specific_schema=lower('%s')",
            MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        // Procedures and functions (next entry) both come from information_schema.routines and
        // differ only in routine_type.
        result.put(CompareTypeEnum.PROCEDURES.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), proceduresCountSql));

        // 自定义方法
        String functionCountSql = String.format("select routine_name,'0' as invalid_data_filling FROM  information_schema.routines WHERE  routine_type = 'FUNCTION' and specific_schema=lower('%s')",
            MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        result.put(CompareTypeEnum.FUNCTION.getCompareType(),
            JdbcUtils.typeCountQuery(openConnection(), functionCountSql));
        // 触发器
        String triggerCountSql = String.format("SELECT TRIGGER_NAME,'0' as invalid_data_filling\n" +
                "FROM dba_TRIGGERS where owner = upper('%s')",
            MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // Triggers and types are matched on owner against the upper-cased schema, unlike the
        // lower-cased nspname used by the queries above.
        result.put(CompareTypeEnum.TRIGGER.getCompareType(),
            JdbcUtils.typeCountQuery(openConnection(), triggerCountSql));
        // 数据类型
        String typeCountSql = String.format("select type_name,'0' as invalid_data_filling from  dba_types \n" +
                "where owner = upper('%s')",
            MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.TYPE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), typeCountSql));

        // 包头
        String packageCountSql = String.format("select pkgname,'0' as invalid_data_filling from lt_package where " +
            "pkgnamespace = (select oid from pg_namespace where nspname=?)");
        // Package queries bind the lower-cased schema as a ? parameter; String.format with no
        // arguments leaves the text unchanged because it has no format specifiers.
        result.put(CompareTypeEnum.PACKAGE.getCompareType(),
            JdbcUtils.typeCountQuery(openConnection(), packageCountSql, MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase()));

        // 包包体
        String packageBodyCountSql = String.format("select pkgname,'0' as invalid_data_filling from lt_package where pkgbody is not null " +
            "and pkgnamespace = (select oid from pg_namespace where nspname=?)");
        // Same as the package query, limited to packages whose pkgbody is not null.
        result.put(CompareTypeEnum.PACKAGE_BODY.getCompareType(), JdbcUtils.typeCountQuery(openConnection(),
            packageBodyCountSql, MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase()));
        return result;

    }

    /**
     * Gets partition table.
     *
     * @return the partition table
     * @throws Exception the exception
     */
    @Override
    public Set<String> getPartitionTable() throws Exception {
        Set partitionTableSet = new HashSet<String>();
        // Returns only the parent (partitioned) tables in the schema, not their partitions.
        String partitionTableSql =
            String.format("SELECT relname FROM pg_catalog.pg_class WHERE oid IN (SELECT partrelid FROM pg_catalog" +
                ".pg_partitioned_table) AND relnamespace = (SELECT oid FROM pg_namespace WHERE nspname = '%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        // On SQLException the error is reported and the names gathered so far are returned.
        return JdbcUtils.doQuery(openConnection(), partitionTableSql, resultSet -> {
            try {
                while (resultSet.next()) {
                    String tableName = resultSet.getString(1);
                    partitionTableSet.add(tableName);
                }
                return partitionTableSet;
            } catch (SQLException e) {
                EtlGlobalCtx.handleException(partitionTableSql, e);
                return partitionTableSet;
            }
        });
    }

    /**
     * Gets partition key columns grouped by table name.
     *
     * @return the partition key columns
     * @throws Exception the exception
     */
    @Override
    public Map<String, Set<String>> getPartitionIndexName() throws Exception {
        // Owner is compared with the upper-cased schema; GROUP BY removes duplicate (name, column)
        // pairs. Values are partition key column names grouped by name.
        String partitionTableSql =
            String.format("SELECT name, column_name FROM all_part_key_columns    \n" +
                    "WHERE owner ='%s'  GROUP BY name, column_name;\n",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toUpperCase());
        Map<String, Set<String>> indexNamesMap = new HashMap<>(1000);
        return JdbcUtils.doQuery(openConnection(), partitionTableSql, resultSet -> {
            try {
                while (resultSet.next()) {
                    String tableName = resultSet.getString(1);
                    String indexName = resultSet.getString(2);
                    // Example: rows (T1,A), (T1,B), (T2,A) give {T1=[A,B], T2=[A]}.
                    if (indexNamesMap.containsKey(tableName)) {
                        Set<String> indexNameSet = indexNamesMap.get(tableName);
                        indexNameSet.add(indexName);
                    } else {
                        Set<String> indexSet = new HashSet<>();
                        indexSet.add(indexName);
                        indexNamesMap.put(tableName, indexSet);
                    }
                }
                return indexNamesMap;
            } catch (SQLException e) {
                EtlGlobalCtx.handleException(partitionTableSql, e);
                return indexNamesMap;
            }
        });
    }

    /**
     * fetch pg types.
     *
     * @return the list
     * @throws Exception the exception
     */
    @Override
    public List<String> fetchPgTypes() throws Exception {
        // Collects the typname of every row whose typtype is 'o' or 'd'; after a read error the
        // names read so far are returned.
        return JdbcUtils.doQuery(openConnection(),
            "select typname from pg_type where typtype in ('o','d')", resultSet -> {
                ArrayList<String> types = new ArrayList<>();
                try {
                    while (resultSet.next()) {
                        types.add(resultSet.getString(1));
                    }
                } catch (SQLException e) {
                    EtlGlobalCtx.handleException(e);
                }
                return types;
            });

    }


    /**
     * Only the first column is read: each name is run through ignoreCase and mapped to "0", so
     * duplicates fold into one key. On SQLException an empty map is returned and any partial rows
     * are discarded.
     */
    public HashMap<String, String> queryCountSql2(String countSql) throws Exception {
        return JdbcUtils.doQuery(openConnection(), countSql, resultSet -> {
            HashMap<String, String> info = new HashMap<>(100);
            try {
                while (resultSet.next()) {
                    info.put(MotionEtlGlobalCtx.getInstance().ignoreCase(resultSet.getString(1)),
                    "0");

                }
                return info;
            } catch (SQLException e) {
                EtlGlobalCtx.handleException(countSql, e);
                return new HashMap<>(8);
            }
        });
    }

    /**
     * 查询目标端表字段信息，并通过is_unique字段标记属于唯一索引的列
     * @return the sql
     */
    @Override
    public String createTableDataColumnInfo() {
        // Passes the current target schema to the static builder.
        return createTableDataColumnInfo(MotionEtlGlobalCtx.getInstance().currentTargetSchema());
    }

    /**
     * 查询指定schema的表字段信息，LightDB源端也用它
     * @return the sql
     */
    public static String createTableDataColumnInfo(String schema) {
        // The CTE gathers, per table, every column of every unique index into one array, so a
        // column in any unique index, composite ones included, gets is_unique 1; e.g. a unique
        // (a,b) index flags both a and b. Tables without unique indexes join to a null list, and
        // "= any(NULL)" is not true, so their columns get 0. The method is static so source-side
        // code can call it with any schema, and filterPgTable's text is appended to the final
        // WHERE on a.TABLE_NAME.
        return String.format("with indx_t as(  \n" +
            " SELECT\n" +
            "    cls.relname AS table_name,\n" +
            "   array_agg(a.attname) AS index_list\n" +
            "--    array_agg(a.attname) AS column_names\n" +
            "FROM\n" +
            "    pg_catalog.pg_index idx\n" +
            "JOIN\n" +
            "    pg_catalog.pg_class cls ON cls.oid = idx.indrelid\n" +
            "JOIN\n" +
            "    pg_catalog.pg_namespace n ON n.oid = cls.relnamespace \n" +
            "JOIN\n" +
            "    pg_catalog.pg_attribute a ON a.attrelid = cls.oid AND a.attnum = ANY(idx.indkey)\n" +
            "WHERE\n" +
            "    idx.indisunique = TRUE\n" +
            "    AND cls.relkind  IN ('r','p')\n" +
            "    and n.nspname  = lower('%s')\n" +
            "    AND cls.relispartition='f'\n" +
            "    AND cls.relname not like 'BIN$%%$0'\n" +
            "GROUP BY\n" +
            "    cls.relname\n" +
            "ORDER BY\n" +
            "    cls.relname\n" +
            ")\n" +
            "select a.table_schema,a.table_name,a.column_name,a.udt_name,\n" +
            "      CASE\n" +
            "        WHEN a.column_name=any(t.index_list) THEN 1\n" +
            "        ELSE 0\n" +
            "    END AS is_unique\n" +
            " from information_schema.columns a\n" +
            " left join indx_t t on t.TABLE_NAME = a.TABLE_NAME \n" +
            " where a.table_schema = lower('%s') and a.is_identity = 'NO' \n" +
            "       and a.table_name not like 'BIN$%%$0'  %s",
            schema,
            schema,
            MotionEtlGlobalCtx.getInstance().filterPgTable("a.TABLE_NAME", schema)
        );
    }

}
