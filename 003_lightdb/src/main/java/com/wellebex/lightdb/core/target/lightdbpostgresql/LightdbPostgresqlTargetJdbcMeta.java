/*
 * Supplies target-side catalog metadata by querying PostgreSQL system catalogs (pg_class,
 * pg_namespace, pg_partitioned_table, information_schema), and reuses LightdbTargetJdbcMeta for
 * everything it does not override. getPartitionIndexName maps each partitioned table in the
 * current target schema to its partition key columns. countType builds per-type listings of
 * tables, indexes, views, sequences, procedures and functions, keyed by CompareTypeEnum codes.
 * Both read the current target schema from the MotionEtlGlobalCtx singleton at call time and place
 * it into the SQL text with String.format.
 */
package com.wellebex.lightdb.core.target.lightdbpostgresql;

import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetJdbcMeta;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LightdbPostgresqlTargetJdbcMeta extends LightdbTargetJdbcMeta {
    public LightdbPostgresqlTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        // Loading the class runs its static initializer, which for a JDBC driver normally
        // registers it with DriverManager; if the class is absent, ClassNotFoundException is
        // thrown before the superclass tries to connect.
        Class.forName("com.wellebex.lightdb.Driver");
        return super.getConnection(dbConfig);
    }

    /**
     * Returns each table name mapped to the set of its partition key column names from
     * pg_attribute; for example, a table sales partitioned on (region, day) yields sales -> {day,
     * region}, and a schema with no partitioned tables yields an empty map.
     */
    @Override
    public Map<String, Set<String>> getPartitionIndexName() throws Exception {
        // Schema name is lower-cased here as in countType, so this query matches schemas
        // stored in lower case. attnum > 0 leaves out system columns, and
        // ANY(partattrs) keeps only the partition key columns.
        String partitionTableSql = String.format("SELECT \n" +
                        "    c.relname AS name,\n" +
                        "    a.attname AS column_name\n" +
                        "FROM pg_partitioned_table pt\n" +
                        "JOIN pg_class c ON pt.partrelid = c.oid\n" +
                        "JOIN pg_namespace n ON c.relnamespace = n.oid\n" +
                        "JOIN pg_attribute a ON c.oid = a.attrelid\n" +
                        "WHERE a.attnum = ANY(pt.partattrs)\n" +
                        "AND a.attnum > 0\n" +
                        " AND n.nspname = '%s'\n" +
                        "GROUP BY c.relname, a.attname\n" +
                        "ORDER BY c.relname, a.attname",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        // The lambda below fills this one map, which is returned after a full read and also after
        // a failed one.
        Map<String, Set<String>> indexNamesMap = new HashMap<>(1000);
        return JdbcUtils.doQuery(openConnection(), partitionTableSql, resultSet -> {
            try {
                while (resultSet.next()) {
                    String tableName = resultSet.getString(1);
                    String indexName = resultSet.getString(2);
                    // The GROUP BY makes each (table, column) pair unique, so the first row for a
                    // table creates its set and later rows only add columns to it.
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
            } catch (SQLException ex) {
                // A read error is passed with the SQL to EtlGlobalCtx.handleException, and the
                // rows already gathered are still returned below.
                EtlGlobalCtx.handleException(partitionTableSql, ex);
            }
            return indexNamesMap;
        });
    }

    /**
     * Each query returns the object name first and a second column; that column is the filler '0'
     * except for indexes, where it is a comma-joined list of index names per table.
     */
    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        // Capacity 8 gives a resize threshold of 6 at the default 0.75 load factor, which holds
        // the six entries added here without a resize.
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        //表总数查询
        String tableCountSql = String.format("SELECT  \n" +
                        "c.relname as tablename,\n" +
                "'0' as invalid_data_filling\n" +
                        " FROM pg_catalog.pg_class c \n" +
                        "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
                        "WHERE c.relkind IN ('r','p')\n" +
                        "AND n.nspname  = '%s' \n" +
                        "AND c.relispartition='f' \n" +
                        "AND pg_catalog.pg_table_is_visible(c.oid)\n" +
                        "AND c.relname not like 'BIN$%%$0' %s", MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(),
                MotionEtlGlobalCtx.getInstance().filterPgTable("c.relname", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        // For tables, relkind r and p keep ordinary and partitioned tables, relispartition false
        // drops individual partitions, and pg_table_is_visible limits the list to tables visible
        // on the search path; 'BIN$%%$0' formats to a LIKE pattern with a single % wildcard.
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), tableCountSql));

        //索引总数查询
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
                "    i.tablename\n", MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(),
                MotionEtlGlobalCtx.getInstance().filterPgTable("i.tablename", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        // For indexes, the IN subquery keeps only indexes that are not partitions of a partitioned
        // index, string_agg joins each table's index names with commas, and the table filter
        // applies to i.tablename.
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));

        //视图总数查询
        String viewCountSql = String.format("select relname,'0' as invalid_data_filling from pg_class where relkind = 'v' and relnamespace = " +
                        "(select oid from pg_namespace where nspname='%s')",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        // Views (relkind v) go through the inherited queryCountSql2 rather than
        // JdbcUtils.typeCountQuery, and no table filter applies to them.
        result.put(CompareTypeEnum.VIEW.getCompareType(), queryCountSql2(viewCountSql));
        //序列总数查询
        String sequenceCountSql = String.format("select relname,'0' as invalid_data_filling from pg_class where relkind = 'S' and relnamespace = " +
                        "(select oid from pg_namespace where nspname='%s')",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        // Sequences are relkind S, also listed without the table filter.
        result.put(CompareTypeEnum.SEQUENCE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), sequenceCountSql));

        //存储过程总数查询
        String proceduresCountSql = String.format("select routine_name,'0' as invalid_data_filling FROM  information_schema.routines WHERE  routine_type = 'PROCEDURE' " +
                "and specific_schema=lower('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        // The schema is lower-cased in Java and again by the SQL lower(), so it is always compared
        // in lower case.
        result.put(CompareTypeEnum.PROCEDURES.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), proceduresCountSql));

        //存储函数总数查询
        String functionCountSql = String.format("select routine_name,'0' as invalid_data_filling FROM  information_schema.routines WHERE  routine_type = 'FUNCTION' " +
                "and specific_schema=lower('%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        // Functions use the same routine lookup, leaving six entries in the returned map.
        result.put(CompareTypeEnum.FUNCTION.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), functionCountSql));
        return result;
    }
}
