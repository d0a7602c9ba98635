/*
 * Defines the target side of a transfer, and every method has a default so an implementation
 * overrides only what it supports. Unsupported calls do nothing, and the map-returning defaults
 * hand back a fresh empty map that callers can iterate without a null check. targetJdbcMeta is the
 * one exception and returns null.
 */
package com.wellebex.lightdb.core.target;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.source.SourceFetcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TargetImporter {

    default void init() throws Exception {

    }

    default void execute(String group, String sql) {

    }

    default void execute(String objectType, KeyValuePair ddl, String sql) {

    }

    default void executes(String objectType, KeyValuePair ddl, List<String> sqls) {
    }


    default void waitCompletion() {

    }

    default Map<String, TableInfo> tableInfo() throws Exception {
        // A new map on each call, so a caller may fill it without affecting later calls.
        return new HashMap<>(1);
    }

    /**
     * 列的代码信息
     */
    default HashMap<String, HashMap<String, String>> columnInfo() throws Exception {

        return new HashMap<>();
    }

    default void importData(SourceFetcher sourceFetcher) throws Exception {

    }

    default Map<String, HashMap<String, String>> countType() throws Exception {
        return new HashMap<>(1);
    }

    default void getEtlMessage() {

    }

    /**
     * Callers holding an importer that does not override this must handle null.
     */
    default TargetJdbcMeta targetJdbcMeta() {

        return null;
    }

    default void saveError() throws Exception {

    }

    default void syncCustomTableData(List<String> syncCustomSqlList) {

    }

    default HashMap<String, TableInfo> tableDataColumnInfo() throws Exception {
        return new HashMap<>(1);
    }

    /**
     * 获取所有分布式表的分片键列名
     *
     * @return Key为表名，Value为分片键列名
     */
    default HashMap<String, Set<String>> fetchDistributionTableShardKeys() {

        return new HashMap<>(1);
    }


}
