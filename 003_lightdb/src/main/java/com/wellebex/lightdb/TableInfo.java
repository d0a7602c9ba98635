/*
 * Describes one table (schema, name, column names, types, character lengths, unique-index columns
 * and not-null columns) and builds SQL text from it: a source SELECT with per-column value
 * transforms and casts, a parameterized target INSERT, a row count, and a paged MySQL SELECT.
 * Source and target database types, keyword lists, current schemas, column filters and WHERE
 * clauses all come from the MotionEtlGlobalCtx singleton. columnNames, columnTypes and
 * columnCharacterMaximumLengths are read by the same index, so columns must be added through
 * addColumn and lengths in the same order. lowerCase is applied when a name is stored, so it has
 * to be set before the name is.
 */
package com.wellebex.lightdb;

import com.google.common.base.Joiner;
import com.wellebex.lightdb.core.IndexInfo;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.motion.enums.DataTypeEnum;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableInfo {

	final static Logger logger = LoggerFactory.getLogger(TableInfo.class);

	/**
	 * 表所属数据库类型，分为源端和目标端
	 */
	private DbType dbType;

	/**
	 * schema name
	 */
	private String schema;

	/**
	 * 表名称
	 */
	private String tableName;

	/**
	 * 表字段类型列表
	 */
	private List<String> columnTypes = new ArrayList<String>();

	/**
	 * 表字段名列表
	 */
	private List<String> columnNames = new ArrayList<String>();

	/**
	 * 唯一索引字段列表
	 */
	private List<String> uniqueIndexCols = new ArrayList<>();

	/**
	 * 字段字符最大长度列表
	 */
	private List<Long> columnCharacterMaximumLengths = new ArrayList<>();

	/**
	 * Applied when names are stored (setTableName, addColumnName); only the (String, boolean)
	 * constructor sets it.
	 */
	private boolean lowerCase = false;

	private Set<String> notNullCols = new HashSet<>();

	private String compareSql;

	public void setCompareSql(String compareSql) {
		this.compareSql = compareSql;
	}

	public TableInfo() {

	}

	public TableInfo(String tableName, boolean lowerCase) {
		// Assigned before setTableName so that the name is normalized with it.
		this.lowerCase = lowerCase;
		setTableName(tableName);
	}

	/**
	 * lowerCase stays false here; each column goes through addColumnName, so excluded or duplicate
	 * columns are dropped, and no column types are recorded.
	 */
	public TableInfo(String tableName,List<String> columns) {
		setTableName(tableName);
		for(String column:columns){
			addColumnName(column);
		}
	}

	public static TableInfo from(IndexInfo indexInfo) {
		TableInfo tableInfo = new TableInfo(indexInfo.getTableName(), true);
		// These column names go straight into the list, bypassing the include filter and quote
		// trimming in addColumnName.
		tableInfo.getColumnNames().addAll(indexInfo.getColumnNames());
		tableInfo.setSchema(indexInfo.getSchema());
		return tableInfo;
	}

	public void setSchema(String schema) {
		this.schema = CommonUtils.trimLeadTailDoubleQuote(schema);
	}

	public void setDbType(DbType dbType) {
		this.dbType = dbType;
	}

	public void setTableName(String tableName) {
		this.tableName = CommonUtils.trimLeadTailDoubleQuote(tableName, lowerCase);
	}

	public void setNotNullCols(Set<String> notNullColsSet){
		this.notNullCols = notNullColsSet;
	}

	/**
	 * Configured keywords are lowercased and split on commas, then compared with the stored name
	 * exactly, so a mixed-case name does not match. After one call the name is quoted, so a second
	 * call no longer matches and does not quote it twice.
	 */
	public void tableHandler(){
		List<String> keywords = new ArrayList<>(16);
		String keyWords = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getKeywords();
		if(!StringUtils.isBlank(keyWords)){
			keywords.addAll(Arrays.asList(keyWords.toLowerCase().split(",")));
		}
		//目标端为Oracle时，关键字表名加双引号
		if(keywords.contains(this.tableName) && DbType.ORACLE.name().equals(MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase())){
			this.tableName = "\""+this.tableName+"\"";
		}
	}

	/**
	 * Returns "SUCCESS" when the column is added, and null when the context excludes it or the
	 * trimmed name is already present. The include check uses the current schema and table name
	 * with the raw column name, so set those first.
	 */
	public String addColumnName(String columnName) {
		if (!MotionEtlGlobalCtx.getInstance().isColumnIncluded(this.schema, this.tableName, columnName)) {
			logger.info("排除指定表 [{}] 的列 [{}]", tableName, columnName);
			return null;
		}
		//去除字段名首尾双引号
		String column = "";
		column = CommonUtils.trimLeadTailDoubleQuote(columnName, this.lowerCase);
		if(!columnNames.contains(column)){
			columnNames.add(column);
			return "SUCCESS";
		}
		return null;
	}

	public void addColumn(String columnName, String columnType) {
		String result = addColumnName(columnName);
		// The type is appended only when the name was, which keeps the two lists aligned index by
		// index.
		if(StringUtils.isNotBlank(result)){
			columnTypes.add(columnType);
		}
	}

	/**
	 * Must be called in column order, because formatTargetInsert reads the length at the same
	 * index as the column.
	 */
	public void addCharacterMaximumLength(Long characterMaximumLength){
		columnCharacterMaximumLengths.add(characterMaximumLength);
	}

	public void addUniqueIndexCols(String columnName){
		String keywords = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getKeywords();
		//按源端数据库类型对关键字列名加转义符
		String column = columnName;
    	// This is a substring test on the whole comma-separated keyword string, not a match
    	// against each item; the quote character follows the source database family.
    	if (keywords != null && keywords.contains(columnName.toLowerCase())) {
			if (CommonUtils.isMysqlFamilyDB(MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase())){
				column = "`" + columnName + "`";
			}else {
				column = "\"" + columnName + "\"";
			}
    	}
		uniqueIndexCols.add(column);
	}

	/**
	 * The second value is MySQL's LIMIT row count; for example (0, 1000) gives "SELECT a,b from
	 * s.t limit 0,1000".
	 */
	public String formatMysqlSelect(int from, int to) {
		String join = Joiner.on(",").join(columnNames);
		return String.format("SELECT %s from %s limit %d,%d", join,
				formatTableName(), from,to);
	}

	/****
	 * 从源端查询数据
	 * 因等值转换规则，所以select语句不能直接copy
	 */
	public String formatSourceSelect() {
		StringBuffer cols = new StringBuffer();
		String sourceDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase();
		String targetDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase();
		boolean isMysqlFamilyDB = CommonUtils.isMysqlFamilyDB(sourceDatabase);
		DbType sourceDbtype = DbType.of(sourceDatabase);
		List<String> escapedColumnNames = escapeKeywordColumnNames(sourceDbtype);
		for (String escapedColumnName : escapedColumnNames) {
			// indexOf returns the loop position as long as the escaped names are distinct; the
			// type is read at that position, so columnTypes must be at least as long as
			// columnNames.
			int indexOf = escapedColumnNames.indexOf(escapedColumnName);
			String columnType = this.getColumnTypes().get(indexOf);
			String columnName = this.columnNames.get(indexOf);
			String transformedCol = null;
			// Applies only to MySQL-family sources. With srcVal 0 and destVal 1 on column c, this
			// gives "case when c=0 then 1 else c end c", and the alias keeps the result column
			// name unchanged. Both values are inserted verbatim, so they must already be valid
			// SQL.
			if (MotionEtlGlobalCtx.getInstance().dataTransformColumn(tableName, columnName) && isMysqlFamilyDB) {
				String srcVal = MotionEtlGlobalCtx.getInstance().getColumnDataTransform(tableName, columnName).getSrcColData();
				String destVal = MotionEtlGlobalCtx.getInstance().getColumnDataTransform(tableName, columnName).getDestColData();
				String casewhenFormattedColumn = String.format("case when %s=%s then %s else %s end %s",
						escapedColumnName, srcVal, destVal, escapedColumnName, escapedColumnName);
				if (targetDatabase.equalsIgnoreCase(DbType.ORACLE.name())) {
					// For an Oracle TIMESTAMP(6) column, the replacement value is parsed with
					// str_to_date; %% in the format string produces a literal %.
					if (columnType.equalsIgnoreCase(DataTypeEnum.ORACLE_TIMESTAMP_6.getName())) {
						transformedCol = String.format("case when %s=%s then str_to_date(%s, " +
										"'%%Y-%%m-%%d %%H:%%i:%%s') else %s end %s",
								escapedColumnName, srcVal, destVal, escapedColumnName, escapedColumnName);
					} else {
						transformedCol = casewhenFormattedColumn;
					}
				} else {
					transformedCol = casewhenFormattedColumn;
				}
			} else {
				transformedCol = escapedColumnName;
			}
			// For a MySQL-family source and an OceanBase MySQL target, temporal values are read as
			// text through a cast to char.
			if (isMysqlFamilyDB && targetDatabase.equalsIgnoreCase(DbType.OCEAN_BASE_MYSQL.name()) &&
					(columnType.equalsIgnoreCase(DataTypeEnum.TIMESTAMP.getName()) ||
							columnType.equalsIgnoreCase(DataTypeEnum.DATETIME.getName()) ||
							columnType.equalsIgnoreCase(DataTypeEnum.TIME.getName()) ||
							columnType.equalsIgnoreCase(DataTypeEnum.DATE.getName()))) {
				cols.append("cast(" + transformedCol + " as char),");
			} else {
				cols.append(transformedCol + ",");
			}
		}
		StringBuilder selectSql = new StringBuilder();
		// The substring drops the trailing comma; with no columns, cols is empty and substring(0,
		// -1) throws StringIndexOutOfBoundsException.
		selectSql.append(String.format("SELECT %s FROM %s",
				cols.substring(0, cols.length() - 1), formatSourceEscapedTableName()));
		// The filter is looked up by the stored table name, which may already be quoted by
		// tableHandler, and is appended verbatim.
		String tableWhere = MotionEtlGlobalCtx.getInstance().getTableWhere(this.tableName);
		if(StringUtils.isNotBlank(tableWhere)){
			selectSql.append(String.format(" WHERE %s", tableWhere));
		}
		return selectSql.toString();
	}

	public String formatTargetInsert() {
		String targetDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase();
		DbType targetDbtype = DbType.of(targetDatabase);
		StringBuilder sb = new StringBuilder();
		boolean isTargetPGDB = CommonUtils.isPgFamilyDB(MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase());
		for (int i = 0; i < columnNames.size(); i++) {
			// On PG-family targets, JSON columns get "?::json" and BIT columns get a cast with
			// their stored length; for example, length 8 gives "?::bit(8)".
			if(isTargetPGDB){
				if(columnTypes.get(i).equalsIgnoreCase(DataTypeEnum.JSON.getName())){
					sb.append("?::json,");
				}else if(columnTypes.get(i).equalsIgnoreCase(DataTypeEnum.BIT.getName())){
					sb.append("?::bit(").append(columnCharacterMaximumLengths.get(i)).append("),");
				}else{
					sb.append("?,");
				}
			}else if(CommonUtils.oracle2TdsqlPgOracle()){
				if(columnTypes.get(i).equalsIgnoreCase(DataTypeEnum.RAW.getName())
						|| columnTypes.get(i).equalsIgnoreCase(DataTypeEnum.LRAW.getName())){
					sb.append("HEXTORAW(?),");
				}else{
					sb.append("?,");
				}
			}else{
				sb.append("?,");
			}
		}
		String placeHolders = CommonUtils.trimTrailingCharacter(sb.toString(), ',');
		String insertColumnNames = Joiner.on(",").join(escapeKeywordColumnNames(targetDbtype));
		// For targets outside the MySQL family, backticks from keyword escaping are rewritten as
		// double quotes.
		if(!CommonUtils.isMysqlFamilyDB(MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase())){
			insertColumnNames = insertColumnNames.replaceAll("`","\"");
		}
		// For example, two columns a and b with target schema s give "insert into s.t (a,b) values
		// (?,?)".
		return String.format("insert into %s (%s) values (%s)",
				formatTargetEscapedTableName(), insertColumnNames, placeHolders);
	}
	
	/**
	 * Prefixes the current source schema without any escaping; the paged MySQL select and the
	 * count query use this.
	 */
	public String formatTableName() {
		if(CommonUtils.hasText(MotionEtlGlobalCtx.getInstance().currentSchema())){
			return MotionEtlGlobalCtx.getInstance().currentSchema()+"."+tableName;
		}
		else{
			return tableName;
		}
	}

	public String formatSourceEscapedTableName() {
		String sourceDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase();
		DbType sourceDbtype = DbType.of(sourceDatabase);
		String escapedTableName = MotionEtlGlobalCtx.getInstance().escapeKeywordIdentifierName(this.tableName, sourceDbtype);
		if(CommonUtils.hasText(MotionEtlGlobalCtx.getInstance().currentSchema())){
			return MotionEtlGlobalCtx.getInstance().currentSchema() + "." + escapedTableName;
		}else{
			return escapedTableName;
		}
	}

	public String formatTargetEscapedTableName() {
		String targetDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase();
		DbType targetDbtype = DbType.of(targetDatabase);
		String escapedTableName = MotionEtlGlobalCtx.getInstance().escapeKeywordIdentifierName(this.tableName, targetDbtype);
		// Uses the target schema, while formatSourceEscapedTableName uses the source schema.
		if(CommonUtils.hasText(MotionEtlGlobalCtx.getInstance().currentTargetSchema())){
			return MotionEtlGlobalCtx.getInstance().currentTargetSchema() + "." + escapedTableName;
		}else{
			return escapedTableName;
		}
	}

	/**
	 * Keeps only the first compareColumns names, so with 10 columns and 3 the first three remain.
	 * columnTypes and the length list are not cut, and columnNames becomes a subList view of the
	 * old list.
	 */
	public void compareColumns(int compareColumns){
		if(this.columnNames.size() > compareColumns){
			this.columnNames = this.columnNames.subList(0,compareColumns);
		}
	}

	public String formatSelectMaxRownum(){
		return String.format("SELECT count(*) maxrownum from %s ", formatTableName());
	}

	public String getSchema() {
		return schema;
	}

	public String getTableName() {
		return tableName;
	}

	public List<String> getColumnTypes() {
		return columnTypes;
	}

	public List<String> getColumnNames() {
		return columnNames;
	}

	/**
	 * Uses the dbType from setDbType, which is null unless it was set.
	 */
	public String escapeKeywordTableName() {
		return MotionEtlGlobalCtx.getInstance().escapeKeywordIdentifierName(this.tableName, dbType);
	}

	public List<String> escapeKeywordColumnNames() {
		return escapeKeywordColumnNames(dbType);
	}

	public List<String> escapeKeywordColumnNames(DbType dbType) {
		// An empty list is returned as the same instance; otherwise a new list holds the escaped
		// names in the same order.
		if (columnNames == null || columnNames.isEmpty()) {
			return this.columnNames;
		}
		List<String> escapedColumnNames = new ArrayList<>(this.columnNames.size());
		for (String columnName : columnNames) {
			String escapedName = MotionEtlGlobalCtx.getInstance().escapeKeywordIdentifierName(columnName, dbType);
			escapedColumnNames.add(escapedName);
		}
		return escapedColumnNames;
	}

	public List<String> getUniqueIndexCols() {
		return uniqueIndexCols;
	}

	public List<Long> getColumnCharacterMaximumLengths() {
		return columnCharacterMaximumLengths;
	}

	public boolean isLowerCase() {
		return lowerCase;
	}

	public Set<String> getNotNullCols() {
		return notNullCols;
	}

	public String getCompareSql() {
		return compareSql;
	}

}
