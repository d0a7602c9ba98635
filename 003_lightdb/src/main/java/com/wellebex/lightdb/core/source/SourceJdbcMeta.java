/*
 * Declares what a source-side JDBC metadata provider supplies: SQL text used to read DDL and
 * column metadata, a connection and its release, raw SQL execution, and row-range planning for
 * batched data reads. Every default except formatSelect2 returns an empty string, a new empty
 * collection, null or a zero batch, or does nothing, so implementations such as
 * AbstractSourceJdbcMeta override only what their database needs.
 */
package com.wellebex.lightdb.core.source;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.config.DbConfig;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.tuple.Pair;

public interface SourceJdbcMeta {
	default String createTableDdl() {
		return "";
	}

	default String createForeignKey() {
		return "";
	}

	default String createSynonym() {
		return "";
	}

	default String createPrimaryKey() {
		return "";
	}

	default String createCheckConstraints() {
		return "";
	}

	default String getTransformParam() {
		return "";
	}

	default String createPartitionedTableDdl() {
		return "";
	}

	default String createColumnDdl() {
		return "";
	}

	default String createTableDataColumnInfo(){return "";}

	default Set<String> createKeywordsTableName() throws Exception {
		return new HashSet<>(1);
	}

	default Set<String> getNotNullColumns(String tableName) throws Exception {
		return new HashSet<>(1);
	}

	default HashMap<KeyValuePair, String> createDataDdl(HashMap<String, KeyValuePair> info) {
		return new HashMap<>(1);
	}
	default HashMap<String, KeyValuePair> createDataColumn() throws Exception {
		return new HashMap<>(1);
	}

	default String createIndexDdl() {
		return "";
	}

	default String createSequenceDdl() {
		return "";
	}

	default String createViewDdl() {
		return "";
	}

	default String createTriggerDdl() {
		return "";
	}

	default String createPackageDdl() {
		return "";
	}

	default String createTypeDdl() {
		return "";
	}

	default HashMap<String,HashMap<String,String>> columnInfo() {
		return new HashMap<>(1);
	}
	default String createProcedureDdl() {
		return "";
	}

	default String createFunctionDdl() {
		return "";
	}

	/**
	 * Does nothing by default, so SQL sent to an implementation without an override is silently
	 * dropped.
	 */
	default void executeSql(String sql) throws Exception {
	}

	default List<String> fetchProcedureNames() throws Exception {
		return new ArrayList<>();
	}

	/**
	 * Null by default; AbstractSourceJdbcMeta supplies a per-thread cached connection instead.
	 */
	default Connection openConnection() throws Exception {
		return null;
	}

	default void releaseConnection() {
	}

	default Map<String,TableInfo> compareColumnsOfTable() throws Exception {
		return new HashMap<>(1);
	}

	default Map<String,HashMap<String,String>> countType() throws Exception{
		return new HashMap<>(1);
	}

	default Map<String, Map<String, List<String>>> uniqueIndexesOfTable() throws Exception {
		return new HashMap<>(1);};
	default String compileProcedureInvalidDdl() {
		return "";
	}

	default void  saveForeignKeyFile() throws Exception{}

	default DbConfig getDbConfig(){return  null;}

	/**
	 * The default plan has batch size 0 and an empty, naturally ordered map, unlike the descending
	 * map AbstractSourceJdbcMeta builds.
	 */
	default Pair<Integer, TreeMap<Integer, Integer>> getDataBatch(TableInfo tableInfo) {
		return Pair.of(0, new TreeMap<>());
	}
	default TreeMap<Integer, Integer> getFileBatch(TableInfo tableInfo) {
		return new TreeMap<>();
	}

	/**
	 * The only default with real behavior: it delegates to TableInfo.formatSourceSelect, so a null
	 * tableInfo throws NullPointerException.
	 */
	default String formatSelect2(TableInfo tableInfo){
		return tableInfo.formatSourceSelect();
	}
}
