/*
 * Declares target-database metadata and statement execution, with defaults that do nothing or
 * return empty results so each database type overrides only what it needs. The defaults differ in
 * shape. tableInfo, countType, tableNames, fetchPgTypes and fetchIdentityTables return fresh empty
 * collections. openConnection, getPartitionTable, getPartitionIndexName and getDbConfig return
 * null, so callers of those must check.
 */
package com.wellebex.lightdb.core.target;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionParameters;
import com.wellebex.lightdb.core.config.DbConfig;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TargetJdbcMeta {

    default void createSchema() throws Exception {

    }

    default void saveMessage() throws Exception {

    }

    default void executeSql(String group, String sql) {

    }

    default void executeSql(MotionParameters motionParameters, String objectType, KeyValuePair ddl, String sql) throws Exception {

    }

    default void executeSqls(MotionParameters motionParameters, String objectType, KeyValuePair ddl, List<String> sqls) throws Exception {

    }

    default Map<String, TableInfo> tableInfo() throws Exception {
        return new HashMap<>(1);
    }

    default Map<String, TableInfo> tableInfo(String schema, String name) throws Exception {
        return new HashMap<>(1);
    }

    default String createColumnDdl() {

        return "";
    }

    default Connection openConnection() throws Exception {

        // Null by default; AbstractTargetImporter.divideTasks passes this result straight to
        // JdbcUtils, so a meta used there has to override it.
        return null;
    }

    default void releaseConnection() {
    }

    default Map<String, HashMap<String, String>> countType() throws Exception {
        return new HashMap<>(1);
    }

    default void getEtlMessage() {

    }

    default Set<String> getPartitionTable() throws Exception {

        return null;
    }

    default Map<String, Set<String>> getPartitionIndexName() throws Exception {

        return null;
    }

    default Map<String, String> tableNames() throws Exception {
        return new HashMap<>(1);
    }

    default List<String> fetchPgTypes() throws Exception {
        return new ArrayList<>();
    }

    default DbConfig getDbConfig() {
        return null;
    }

    default String createTableDataColumnInfo() {
        // An empty query by default; AbstractTargetImporter.tableDataColumnInfo runs whatever this
        // returns, so metas used there override it.
        return "";
    }

    /**
     * 获取查询所有分布式表分片键列名的SQL
     */
    default String getShardColumnsForDistributedTablesSql() {
        // Empty by default, meaning no shard-key query is defined for this target.
        return "";
    }

    /**
     * 获取所有带identity列的表
     *
     * @return Identity列表
     */
    default Set<String> fetchIdentityTables() {

        return new HashSet<>();
    }
}
