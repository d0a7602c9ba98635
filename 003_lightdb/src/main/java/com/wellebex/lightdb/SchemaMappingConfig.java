/*
 * Holds one schema mapping: the source and target schema names, the tables to include, a WHERE
 * filter per table, and a set of columns to keep in sync per table. The collections start empty,
 * and the setters turn a null argument into an empty collection, so the add and lookup methods
 * never meet a null list or map. getIncludeTableRegexp turns the include list into one anchored
 * regular expression for matching table names.
 */
package com.wellebex.lightdb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SchemaMappingConfig {

	private String sourceSchema;

	private String targetSchema;

	private List<String> includeTableList = new ArrayList<>();

	private Map<String, String> tableWhereMap = new HashMap<>();

	//同步表列，key为表名，value是需要与源表保持同步的目标列集合
	private Map<String, Set<String>> includeTableColumnsMap = new HashMap<>();

	public String getSourceSchema() {
		return sourceSchema;
	}

	public String getTargetSchema() {
		return targetSchema;
	}

	public List<String> getIncludeTableList() {
		return includeTableList;
	}

	public void setSourceSchema(String sourceSchema){
		this.sourceSchema = sourceSchema;
	}

	public void setTargetSchema(String targetSchema){
		this.targetSchema = targetSchema;
	}

	public void setTableWhereMap(Map<String, String> tableWhereMap){
		// A null argument becomes an empty map, so later addTableWhereMap and getTableWhere calls
		// keep working.
		this.tableWhereMap = (tableWhereMap != null ? tableWhereMap : new HashMap<>());
	}

	public void setIncludeTableList(List<String> includeTableList){
		this.includeTableList = (includeTableList != null ? includeTableList : new ArrayList<>());
	}

	public void addTableWhereMap(String tableName, String tableWhere){
		tableWhereMap.put(tableName, tableWhere);

	}

	public void setIncludeTableColumnsMap(Map<String, Set<String>> includeTableColumnsMap) {
		this.includeTableColumnsMap = (includeTableColumnsMap != null ? includeTableColumnsMap : new HashMap<>());
	}

	public void addIncludeTableColumnsMap(String tableName,Set<String> tableColumnsSet){
		includeTableColumnsMap.put(tableName, tableColumnsSet);
	}

	public void addIncludeTable(String tableName){
		includeTableList.add(tableName);
	}

	/**
	 * A null, empty or whitespace-only table name gives null without a lookup, which is the same
	 * result as a table with no filter.
	 */
	public String getTableWhere(String tableName){
		if(tableWhereMap != null && !tableWhereMap.isEmpty() && !StringUtils.isBlank(tableName)) {
			return tableWhereMap.get(tableName);
		}
		return null;
	}

	/**
	 * A blank name gives null, the same as a table that has no column set.
	 */
	public Set<String> getIncludeTableColumns(String tableName) {
		if(StringUtils.isBlank(tableName)) {
			return null;
		}
		return includeTableColumnsMap.get(tableName);
	}

	public String getIncludeTableRegexp(){
		// Each name is anchored and the names are joined by alternation; for example
		// ["orders","items"] gives "(^orders$)|(^items$)" and an empty list gives "". Names are
		// inserted as they are, so any regex metacharacters in them keep their regex meaning.
		String includeTableRegexp = includeTableList.stream().map(t -> "(^"+t+"$)").reduce((a,b) -> a + "|" + b).orElse("");
		return includeTableRegexp;
	}

}
