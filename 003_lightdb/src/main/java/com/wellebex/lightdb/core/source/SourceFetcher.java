/*
 * Declares the operations a source-side fetcher can provide to a migration run: generating DDL for
 * tables, keys, constraints, synonyms, indexes, sequences, views, packages, types, procedures,
 * functions and triggers, plus column, data and foreign-key metadata. Every method has a default
 * that returns an empty result, null or does nothing, so an implementation overrides only what its
 * source database supports.
 */
package com.wellebex.lightdb.core.source;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SourceFetcher {
	/**
	 * The list defaults come from Collections.emptyList, which is immutable, so callers must not
	 * add to these results unless an implementation returns its own list.
	 */
	default List<KeyValuePair> createTableDdl() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createForeignKey() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createSynonym() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createPrimaryKey() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createCheckConstraints() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createIndexDdl() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createSequenceDdl() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createViewDdl() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createPackageDdl() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createTypeDdl() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createProcedureDdl() throws Exception {
		return Collections.emptyList();
	}

	default void compileProcedureInvalidDdl() throws Exception {
	}

	default List<KeyValuePair> createFunctionDdl() throws Exception {
		return Collections.emptyList();
	}

	default List<KeyValuePair> createTriggerDdl() throws Exception {
		return Collections.emptyList();
	}

	/**
	 * Map and set defaults, by contrast, are new mutable instances sized for one entry, so a
	 * caller may fill them.
	 */
	default HashMap<String,HashMap<String,String>> columnInfo() throws Exception {
		return new HashMap<>(1);
	}
	default Set<String> keywordsTableName() throws Exception {
		return new HashSet<>(1);
	}

	default HashMap<KeyValuePair, String> dataInfo(HashMap<String, KeyValuePair> tables) {
		return new HashMap<>(1);
	}

	default HashMap<String, TableInfo> tableDataColumnInfo() throws Exception {
		return new HashMap<>(1);
	}

	default void init() throws Exception {
	}

	default Map<String,TableInfo> compareColumnsOfTable(EtlTransformer ora2LightdbATransformer) {
		return new HashMap<>(1);
	}

	/**
	 * Defaults to null; AbstractSourceFetcher overrides it, but callers holding a plain
	 * SourceFetcher must allow for null.
	 */
	default SourceJdbcMeta sourceJdbcMeta(){return null;};

	default Map<String,HashMap<String,String>> countType() throws Exception{
		return new HashMap<>(1);
	}
	default Map<String, Map<String, List<String>>> uniqueIndexesOfTable() throws Exception {
		return new HashMap<>(1);};

	default void  saveFkFileWithDelete() throws Exception{}

	default List<String> getCreateFkSqlList() {
		return new ArrayList<>(1);
	}

	default void restoreFk() {
	}
}
