/*
 * Supplies the SQL that a pg_catalog and information_schema based target needs: schema creation,
 * storage of error messages, column and table metadata, per-kind object counts, partition details
 * and type names. Nearly every query formats the current target schema from the MotionEtlGlobalCtx
 * singleton straight into the SQL text, so results depend on where the context's schema cursor
 * points when a method is called. Queries run on connections from openConnection. Result sets are
 * handed to JdbcUtils.doQuery callbacks that build maps, sets or lists. Table filters from
 * filterPgTable are appended to several queries as raw SQL fragments.
 */
package com.wellebex.lightdb.core.target.lightdbmysql;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LightdbMysqlTargetJdbcMeta extends AbstractTargetJdbcMeta {

    static final Logger log = LoggerFactory.getLogger(LightdbMysqlTargetJdbcMeta.class);

    public LightdbMysqlTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    /**
     * Loading the vendor driver class by name makes it available before the parent opens the
     * connection. If the class is absent this throws ClassNotFoundException.
     */
    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        Class.forName("com.wellebex.lightdb.Driver");
        return super.getConnection(dbConfig);
    }

    /**
     * Loops while increaseSchema advances the context's shared schema cursor. For each schema it
     * reads the session's current search_path, creates the schema if needed and prepends it to
     * that path. resetSchemaIndex is called afterwards so later callers do not find the cursor
     * left at its end.
     */
    @Override
    public void createSchema() throws Exception {
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            String searchPath = JdbcUtils.doQuery(openConnection(), "show search_path;", resultSet -> {
                try {
                    // Expects exactly one row. On a SQLException the error goes to
                    // handleException, and if that returns, the literal default path below is used
                    // instead.
                    resultSet.next();
                    return resultSet.getString(1);
                } catch (SQLException e) {
                    EtlGlobalCtx.handleException(e);
                }
                return "\"$user\", public, \"$lt_syntax_compatible_type\", lt_catalog";
            });
            // Both statements go in one string. Example: schema s1 with current path public yields
            // "CREATE SCHEMA IF NOT EXISTS s1;set search_path to s1,public;". The schema name is
            // inserted unquoted, so the database folds its case.
            String sql =
                    String.format("CREATE SCHEMA IF NOT EXISTS %s;set search_path to %s;",
                            MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                            MotionEtlGlobalCtx.getInstance().currentTargetSchema() + "," + searchPath);
            JdbcUtils.executeSql(openConnection(), sql);
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }

    /**
     * Ensures that the configured error schema and its two-column VARCHAR table exist. It then
     * passes a two-placeholder INSERT to JdbcUtils.executeSaveMessage to fill. The order matters:
     * the table needs the schema, and the insert needs the table.
     */
    @Override
    public void saveMessage() throws Exception {
        String schema = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getErrorSaveLightdbSchema();
        String table = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getErrorSaveLightdbTable();
        String createSchemaSql = String.format("CREATE SCHEMA IF NOT EXISTS %s;", schema);
        String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s.%s(object_name VARCHAR,message VARCHAR);", schema,
                table);
        String insertSql = String.format("INSERT INTO %s.%s (object_name, message) VALUES (?, ?)", schema, table);
        JdbcUtils.executeSql(openConnection(), createSchemaSql);
        JdbcUtils.executeSql(openConnection(), createTableSql);
        JdbcUtils.executeSaveMessage(openConnection(), insertSql);
    }

    /**
     * Lists the non-identity columns of ordinary and partitioned parent tables (relkind r or p,
     * relispartition false) in the current schema. It maps the udt_name aliases 'character
     * varying' and 'character' to varchar and char, and skips names matching BIN$…$0. Inside
     * String.format the %% becomes a single %. filterPgTable's clause is appended after the
     * closing parenthesis, and getTableInfo turns the rows into TableInfo entries.
     */
    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        String sql = "";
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
                        ")",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema()) + MotionEtlGlobalCtx.getInstance()
                .filterPgTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        // lower('%s') on both schema comparisons makes a mixed-case configured schema still match
        // the folded catalog name.
        return getTableInfo(sql);
    }

    /**
     * Uses the same filters as tableInfo but keeps the raw udt_name and adds datetime_precision.
     * It returns the SQL text without running it; the importer's columnInfo executes it.
     */
    @Override
    public String createColumnDdl() {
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
                        ")"
                , MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema()) + MotionEtlGlobalCtx.getInstance()
                .filterPgTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
    }

    /**
     * Returns the table names in the lowercased current schema, excluding any table that is a
     * child of a partitioned parent found through pg_inherits. queryCountSql2 maps each remaining
     * name to "0".
     */
    @Override
    public Map<String, String> tableNames() throws Exception {
        String tableNamesSql = String.format(
                "SELECT tablename FROM pg_tables WHERE schemaname = '%s' AND tablename NOT IN " +
                        "(SELECT relname FROM pg_class WHERE oid IN " +
                        "(SELECT inhrelid FROM pg_inherits WHERE inhparent IN " +
                        "(SELECT partrelid FROM pg_partitioned_table)))"
                , MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase()
        );
        return queryCountSql2(tableNamesSql);
    }

    /**
     * Loads the distinct (object_name, message) rows of the error table into the context's shared
     * message map, keyed by lowercased object name. When one name has several messages, the last
     * row read wins. The callback's return value is discarded; the effect is the change to the
     * shared map. Any failure, including a missing table, is swallowed, and the map keeps whatever
     * was put into it before the failure.
     */
    @Override
    public void getEtlMessage() {
        String sql = String.format("select DISTINCT object_name,message from  %s.%s",
                MotionEtlGlobalCtx.getInstance().getGlobalConfig().getErrorSaveLightdbSchema(),
                MotionEtlGlobalCtx.getInstance().getGlobalConfig().getErrorSaveLightdbTable());
        try {
            JdbcUtils.doQuery(openConnection(), sql, resultSet -> {
                HashMap<String, String> info = MotionEtlGlobalCtx.getInstance().getEtlMessage();
                try {
                    while (resultSet.next()) {
                        info.put(resultSet.getString(1).toLowerCase(),
                                resultSet.getString(2));
                    }
                    return info;
                } catch (SQLException ex) {
                    // Rows already put into the shared map stay there. This empty map is never
                    // used by the caller.
                    return new HashMap<>(8);
                }
            });
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Builds one name map per object kind (table, index, view, sequence, procedure, function),
     * keyed by the CompareTypeEnum compare-type string. Each query returns the object name plus a
     * second column. Tables, indexes, sequences and routines go through typeCountQuery; views go
     * through queryCountSql2, which stores "0" per name. Each kind runs on its own openConnection
     * call.
     */
    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        // pg_table_is_visible additionally keeps only tables resolvable through the session
        // search_path. Here the schema is lowercased in Java rather than with lower() in SQL.
        String tableCountSql = String.format("SELECT  \n" +
                        "c.relname as tablename,\n" +
                        "'0' as invalid_data_filling\n" +
                        " FROM pg_catalog.pg_class c \n" +
                        "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
                        "WHERE c.relkind IN ('r','p')\n" +
                        "AND n.nspname  = '%s' \n" +
                        "AND c.relispartition='f' \n" +
                        "AND pg_catalog.pg_table_is_visible(c.oid)\n" +
                        "AND c.relname not like 'BIN$%%$0' %s",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(),
                MotionEtlGlobalCtx.getInstance()
                        .filterPgTable("tablename", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), tableCountSql));
        // Groups the index names of each table into a comma-joined list. Example: table t with
        // indexes i1 and i2 gives one row (t, 'i1,i2'), in whatever order string_agg sees them.
        // The IN subquery keeps only indexes that are not partitions.
        String indexCountSql = String.format(
                "select \n" +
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
                        "    i.tablename\n",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(),
                MotionEtlGlobalCtx.getInstance()
                        .filterPgTable("i.tablename", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));
        // Views and the kinds below are not narrowed by filterPgTable, unlike tables and indexes.
        String viewCountSql = String.format(
                "select relname,'0' as invalid_data_filling from pg_class where relkind = 'v' " +
                        "and relnamespace = (select oid from pg_namespace where nspname='%s')",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        result.put(CompareTypeEnum.VIEW.getCompareType(), queryCountSql2(viewCountSql));
        String sequenceCountSql = String.format(
                "select relname,'0' as invalid_data_filling from pg_class where relkind = 'S' and relnamespace = (select oid from " +
                        "pg_namespace where nspname='%s')",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        result.put(CompareTypeEnum.SEQUENCE.getCompareType(),
                JdbcUtils.typeCountQuery(openConnection(), sequenceCountSql));
        // Procedures and functions come from the same view and differ only in routine_type.
        // Overloaded routines produce repeated names.
        String proceduresCountSql = String.format(
                "select routine_name,'0' as invalid_data_filling FROM  information_schema.routines WHERE  routine_type = 'PROCEDURE' and" +
                        " specific_schema=lower('%s')",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        result.put(CompareTypeEnum.PROCEDURES.getCompareType(),
                JdbcUtils.typeCountQuery(openConnection(), proceduresCountSql));
        String functionCountSql = String.format(
                "select routine_name,'0' as invalid_data_filling FROM  information_schema.routines WHERE  routine_type = 'FUNCTION' and" +
                        " specific_schema=lower('%s')",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        result.put(CompareTypeEnum.FUNCTION.getCompareType(),
                JdbcUtils.typeCountQuery(openConnection(), functionCountSql));
        return result;
    }

    /**
     * Collects the names of partitioned parent tables in the current schema. On a SQL error the
     * handler is called, and if it returns, the names gathered so far are returned.
     */
    @Override
    public Set<String> getPartitionTable() throws Exception {
        Set<String> partitionTableSet = new HashSet<>();
        String partitionTableSql = String.format("SELECT relname FROM pg_catalog.pg_class WHERE oid IN " +
                "(SELECT partrelid FROM pg_catalog.pg_partitioned_table) AND relnamespace = " +
                "(SELECT oid FROM pg_namespace WHERE nspname = '%s')",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        return JdbcUtils.doQuery(openConnection(), partitionTableSql, resultSet -> {
            try {
                while (resultSet.next()) {

                    String tableName = resultSet.getString(1);
                    partitionTableSet.add(tableName);
                }
                return partitionTableSet;
            } catch (SQLException se) {
                EtlGlobalCtx.handleException(partitionTableSql, se);
            }
            return partitionTableSet;
        });
    }

    /**
     * Reads partition key columns, not index names. Each row (name, column_name) from
     * all_part_key_columns, for the uppercased schema as owner, is grouped into a map of name to
     * column set. Example: rows (P1,c1) and (P1,c2) give {P1=[c1,c2]}. Unlike the other queries,
     * this one matches on the uppercase owner.
     */
    @Override
    public Map<String, Set<String>> getPartitionIndexName() throws Exception {
        String partitionTableSql = String.format("SELECT name, column_name FROM all_part_key_columns    \n" +
                "WHERE owner ='%s'  GROUP BY name, column_name;\n", MotionEtlGlobalCtx.getInstance().currentTargetSchema()
                .toUpperCase());
        Map<String, Set<String>> indexNamesMap = new HashMap<>(1000);
        return JdbcUtils.doQuery(openConnection(), partitionTableSql, resultSet -> {
            try {
                while (resultSet.next()) {
                    String tableName = resultSet.getString(1);
                    String indexName = resultSet.getString(2);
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
            }
            return indexNamesMap;
        });
    }

    @Override
    public List<String> fetchPgTypes() throws Exception {
        // Lists the typname of every pg_type row whose typtype is 'o' or 'd'. On a SQL error it
        // reports the error and returns the partial list if the handler returns.
        return JdbcUtils.doQuery(openConnection(), "select typname from pg_type where typtype in ('o','d')", resultSet -> {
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
     * Maps the first column of each row, normalised by the context's ignoreCase, to "0". Names
     * that normalise alike collapse into one key. On a SQL error it returns an empty map rather
     * than the rows gathered so far, if handleException returns.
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
            } catch (SQLException es) {
                EtlGlobalCtx.handleException(countSql, es);
            }
            return new HashMap<>(8);
        });

    }

    /**
     * Returns, unexecuted, SQL listing each non-identity column of the current schema with an
     * is_unique flag. The indx_t CTE collects, per table, the columns of every unique index,
     * primary keys included. A column gets 1 when it appears in that list. Example: a unique index
     * on (a,b) of table t marks a and b as 1 and the other columns as 0. The left join keeps
     * tables that have no unique index, flagging all their columns 0.
     */
    @Override
    public String createTableDataColumnInfo() {
        return String.format(
                "with indx_t as(  \n" +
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
                        "       and a.table_name not like 'BIN$%%$0'  %s"
                ,
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().filterPgTable("a.TABLE_NAME",
                        MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
    }
}
