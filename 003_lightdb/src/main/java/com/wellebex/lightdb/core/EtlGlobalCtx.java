/*
 * Holds the configuration and shared state of one migration run. init checks a GlobalConfig and
 * parses its text options into lower-cased lookup sets and maps: enabled functions, paired
 * source/target schemas, per-table column rules, include/exclude table filters and custom sync
 * SQL. The query methods answer per-schema, per-table and per-column questions from those maps.
 * increaseSchema steps through the schema pairs, while several lookups build a "source:target" key
 * from the instance returned by MotionEtlGlobalCtx.getInstance(). Static handlers turn "already
 * exists" errors into warnings and exit when fast-fail is set. Queued connections are closed by
 * releaseResources.
 */
package com.wellebex.lightdb.core;

import com.alibaba.druid.support.json.JSONUtils;
import com.google.common.base.Splitter;
import com.google.common.base.Throwables;
import com.google.common.collect.HashBasedTable;
import com.wellebex.lightdb.SchemaMappingConfig;
import com.wellebex.lightdb.SqlConversionResponse;
import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.WorkerGroup;
import com.wellebex.lightdb.core.config.GlobalConfig;
import com.wellebex.lightdb.core.config.SqlDataCompareConfig;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.motion.enums.DataBaseTypeEnum;
import com.wellebex.lightdb.motion.enums.ErrorEnums;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.ColumnDataTransform;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;
import com.wellebex.lightdb.utils.ProcessUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * etl全局对象，用于向其他类提供公用的工具类和要处理的schema信息
 *
 */
public class EtlGlobalCtx {

	static final Logger log = LoggerFactory.getLogger(EtlGlobalCtx.class);

	/**
	 * Suffix that tryReplaceType looks for at the end of a lower-cased type name, for example
	 * "hr.emp_t%type".
	 */
	public static final String TYPE_SUFFIX = "%type";

	/**
	 * Substring searched for in exception messages by both two-argument handlers; a match only
	 * logs a warning and returns, so fast-fail never exits on it.
	 */
	public static final String RELATION_ALREADY_EXISTS = "already exists";

	/**
	 * Checked only when the configured target database, upper-cased, equals
	 * DbType.OCEAN_BASE_ORACLE's name; the match is a case-sensitive substring test on the
	 * message.
	 */
	public static final String OCEANBASE_ORACLE_ERROR_OBJECT_ALREADY_EXISTS = "ORA-00955";

	/**
	 * Checked only by handlePrimaryKeyException, and only when the target database is
	 * OCEAN_BASE_MYSQL; it is matched case-sensitively.
	 */
	public static final String OCEANBASE_MYSQL_ERROR_MULTIPLE_PRIMARY = "Multiple primary key defined";

	/**
	 * checkCmdLimitation reports the command as unavailable when ProcessUtils.exec output contains
	 * this text.
	 */
	public static final String COMMAND_NOT_FOUND = "ProcessUtils Cmd Error";

	/**
	 * sqluldr2的输出目录
	 */
	public static final String SQLULDR2DIR = String.join(File.separator, System.getProperty("user.dir"), "sqluldr2Dir");

	/**
	 * The %s is filled with the password passed to checkCmdLimitation, and the whole string is
	 * handed to ProcessUtils.exec as one command.
	 */
	public static final String LTSQL_TEST_CMD = "LTPASSWORD='%s' ltsql -c 'select 1'";

	/**
	 * Function name that must appear in enableFunctions for enableCompareSqlResult to be
	 * considered; the static block also registers it in FUNCTIONS_TRUE.
	 */
	public static final String COMPARE_SQL_RESULT = "comparesqlresult";

	/**
	 * Group key for config entries that carry no schema. Schema keys are lower-cased everywhere,
	 * so a schema literally named "default" becomes "default" and never lands in this upper-case
	 * group.
	 */
	public  static final  String DEFAULT_STRING = "DEFAULT";

	/**
	 * etl处理结果信息
	 */
	public HashMap<String, String> etlMessage = new HashMap<>();

	public MotionParameters motionParameters;


	/**
	 * 表同步工作组
	 */
	WorkerGroup workerGroup;


	/**
	 * 全局配置
	 */
	GlobalConfig globalConfig = GlobalConfig.defaultConfig;


	/**
	 * sql数据行比对配置
	 */
	SqlDataCompareConfig sqlDataCompareConfig = new SqlDataCompareConfig();

	/**
	 * 启用的功能
	 */
	Set<String> functionSet;


	/**
	 * Allowed function names, all lower-case, filled by the static block below; init rejects any
	 * enableFunctions entry whose lower-cased form is missing here.
	 */
	static final Set<String> FUNCTIONS_TRUE = new HashSet<>(16);



	/**
	 * 注册的存储过程，函数，包：包头+包体
	 */
	Set<String> procedures = new HashSet<>();


	/**
	 * Holds the DbType.ORACLE name until init replaces it with the configured value; the direction
	 * checks compare against DbType names.
	 */
	public String sourceDatabase = DbType.ORACLE.name();

	/**
	 * Holds the POSTGRESQL name until init copies globalConfig.targetDatabase over it.
	 */
	public String targetDatabase = DbType.POSTGRESQL.name();


	/**
	 * 在一个工作会话中使用的连接
	 */
	LinkedBlockingQueue<Connection> queue = new LinkedBlockingQueue<>();

	/**
	 * pg的领域类型
	 */
	Set<String> pgTypes = new HashSet<>();


	/**
	 * 外键约束
	 */
	List<KeyValuePair> fkSqls = new ArrayList<>();


	/**
	 * 全部的schema
	 */
	List<String> schemas;

	/**
	 * Same length as schemas, which init enforces; position i pairs schemas.get(i) with
	 * targetSchemas.get(i).
	 */
	List<String> targetSchemas;

	/**
	 * 当前的schemas，这是一个中间状态
	 */
	String currentSchema;

	/**
	 * Set together with currentSchema by increaseSchema, from the same index of targetSchemas.
	 */
	String currentTargetSchema;


	/**
	 * 当前处理到schemas的哪一个索引
	 */
	int schemaIndex;

	/**
	 * 类型的过滤条件
	 */
	Set<String> onlyProcedures = new HashSet<>();

	/**
	 * Set through transferType(String); tryReplaceType rewrites names only when this is exactly
	 * "procedure" or "function".
	 */
	String type;

	/**
	 * 汇总统计
	 */
	HashBasedTable<String, String, AtomicInteger> summaryTable;


	/**
	 * 自定义关键字
	 */
	Set<String> keywordsSet = new HashSet<>();

	/**
	 * 排除不需要同步的字段（schema-tab-col）
	 */
	Map<String, HashMap<String, Set<String>>> excludeTableColumnsMap = new HashMap<>();

	/**
	 * 需要做类型转换的字段
	 */
	Map<String, Set<String>> booleanTableColumnsMap = new HashMap<>();

	/**
	 * 需要做字符转换的字段
	 */
	Map<String, Map<String, ColumnDataTransform>> dataTransformColumnsMap = new HashMap<>();

	/**
	 * 需要转换成默认值的字段
	 */
	Map<String, ColumnDataTransform> defaultValueTransformMap = new HashMap<>();
	/**
	 * 按照指定列升序、降序同步数据
	 */
	Map<String, Set<String>> orderByColumnsMap = new HashMap<>();


	/**
	 * 布尔数据处理模式
	 */
	int boolAndCharMode;

	/**
	 * 匹配条件的正则表达式列表 异构数据表名还是正则表达式
	 */
	private static final String INCLUDE_RULE_TABLE_PREFIX = "table";

	private static final String INCLUDE_RULE_REGEXP_PREFIX = "regexp";

	/**
	 * True only when runModel is exactly "1"; equals is called on the literal, so a null setting
	 * gives false instead of throwing.
	 */
	public boolean runModel() {
		return "1".equals(globalConfig.runModel);
	}

	/**
	 * Lower-cases each name so that importUseFile, which lower-cases the table name, matches
	 * regardless of case; the new set replaces the previous one.
	 */
	public void setSqluldr2TablesSet(Set<String> sqluldr2TablesSet) {
		this.sqluldr2TablesSet = sqluldr2TablesSet.stream().map(String::toLowerCase).collect(Collectors.toSet());
	}

	/**
	 * Starts empty, so importUseFile returns false for every table until the setter is called.
	 */
	private Set<String> sqluldr2TablesSet = new HashSet<>();


	/**
	 * Exact, case-sensitive membership test against the names added by initProcedureNames.
	 */
	public boolean isProcedure(String procedure) {
		return procedures.contains(procedure);
	}

	/**
	 * Only adds; names from repeated calls accumulate and duplicates collapse in the set.
	 */
	public void initProcedureNames(List<String> procedureNames) {
		procedures.addAll(procedureNames);
	}

	/**
	 * The list comes from Guava's Splitter.splitToList, which is unmodifiable, and it is null
	 * before init.
	 */
	public List<String> getSchemas() {
		return schemas;
	}

	/**
	 * 获取插件处理完的信息
	 * @return HashMap
	 */
	public HashMap<String, String> getEtlMessage(){
		// Returns the field itself, so changes a caller makes are seen through getEtlMessageValue.
		return etlMessage;
	}

	public String getEtlMessageValue(String key){
		return etlMessage.get(key);
	}

	public void putEtlMessage(String key, String value) {
		etlMessage.put(key, value);
	}


	/**
	 * Points one past the schema that increaseSchema last made current; after the first successful
	 * call it is 1.
	 */
	public Integer currentSchemaIndex() {
		return schemaIndex;
	}

	/**
	 * 初始化全局对象，读取配置文件
	 *  @param globalConfig       配置参数
	 * @param sqlDataCompareConfig sql数据行比对配置
	 * @param motionParameters    命令行参数
	 * @param sourceFetcher       数据库元数据查询工具
	 * @param targetImporter
	 */
	public void init(GlobalConfig globalConfig, SqlDataCompareConfig sqlDataCompareConfig, MotionParameters motionParameters, SourceFetcher sourceFetcher, TargetImporter targetImporter) {


		// A new table is made on every init, so calling init again drops earlier summary counts.
		this.summaryTable = HashBasedTable.create();
		// The arguments are stored before validation, so a failed check below still leaves the new
		// config and parameters in place.
		this.globalConfig = globalConfig;
		this.motionParameters = motionParameters;
		this.sqlDataCompareConfig = sqlDataCompareConfig;

		// Required settings are checked in this order, and the first blank one throws before
		// anything later is parsed.
		if (StringUtils.isBlank(globalConfig.transferSchemas)) {
			throw new RuntimeException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_MISSING, "transferSchemas迁移模式不能为空"));
		}

		if (StringUtils.isBlank(globalConfig.targetDatabase)) {
			throw new RuntimeException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_MISSING, "targetDatabase迁移目标数据库类型不能为空"));
		}

		if (StringUtils.isBlank(globalConfig.sourceDatabase)) {
			throw new RuntimeException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_MISSING, "sourceDatabase迁移源数据库类型不能为空"));
		}

		if (StringUtils.isBlank(globalConfig.enableFunctions)) {
			throw new RuntimeException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_MISSING, "迁移功能etl.global.enableFunctions不能为空"));
		}

		// 校验提供的具体函数功能
		functionSet = new HashSet<>();
		// String.split drops trailing empty strings, so "a,b," passes. A leading or doubled comma
		// (",a" or "a,,b") yields an empty entry and is reported as an extra comma.
		String[] functions = globalConfig.enableFunctions.split(",");
		String str = "";
		for (String function : functions) {
			if (str.equals(function)) {
				throw new RuntimeException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED, "迁移功能多了逗号"));
			} else if (!FUNCTIONS_TRUE.contains(function.toLowerCase())) {
				throw new RuntimeException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED, String.format("迁移功能单词:%s拼写错误", function)));
			} else {
				// Stored lower-cased, because every enable* method tests for a lower-case literal.
				functionSet.add(function.toLowerCase());
			}
		}

		if (log.isInfoEnabled()) {
			// Druid's JSONUtils renders the set as a JSON array for the log line.
			log.info("enable functions {}", JSONUtils.toJSONString(functionSet));
		}

		// 如果有配置自定义关键字，处理配置项生成keywordsSet
		if(StringUtils.isNotBlank(globalConfig.keywords)){
			// keywordsSet feeds iskeyWord and removeQuotes. Guava's Splitter keeps empty pieces,
			// so "a,,b" also adds an empty entry.
			keywordsSet = Splitter.on(",").splitToList(globalConfig.keywords)
					.stream()
					.map(String::toLowerCase)
					.collect(Collectors.toSet());
		}
		// 一次迁移支持多个schema
		schemaIndex = 0;
		// Schema names are kept exactly as written, neither trimmed nor lower-cased, and Splitter
		// keeps empty pieces, so "s1,,s2" gives three schemas.
		schemas = Splitter.on(",").splitToList(globalConfig.transferSchemas);
		// 如果没有设置targetSchemas，需要把schemas赋值给targetSchemas

		if( StringUtils.isBlank(globalConfig.targetSchemas)){
			// Writes back into the shared GlobalConfig object, so later readers of targetSchemas
			// see the source list when none was configured.
			globalConfig.targetSchemas = globalConfig.transferSchemas;
		}
		targetSchemas = Splitter.on(",").splitToList(globalConfig.targetSchemas);
		// Example: transferSchemas "s1,s2" with targetSchemas "t1" gives sizes 2 and 1, and init
		// throws.
		if( schemas.size() != targetSchemas.size() ){
			throw new RuntimeException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED,
					String.format("源库和目标库的迁移schema的数量不一致,源库:%s 目标库:%s" , schemas.size(), targetSchemas.size())));
		}

		if (StringUtils.isNotBlank(globalConfig.transferOnlyProcedures)) {
			// Lower-cased so that needTransfer, which lower-cases its argument, matches
			// case-insensitively; left empty, the set means every procedure is transferred.
			onlyProcedures = Splitter.on(",").splitToList(globalConfig.transferOnlyProcedures).stream().map(procedure -> procedure.toLowerCase()).collect(Collectors.toSet());
		}


		// Both names are copied as configured; checks below mostly use equalsIgnoreCase, while
		// lightdbToOracle compares exactly.
		sourceDatabase = globalConfig.sourceDatabase;

		targetDatabase = globalConfig.targetDatabase;


		// 配置格式：table1[c1,c2,c3];TEST.table2[c1,c2,c3];USR01.table3[c1,c2,c3]
		// 表名含schema时，以schema为key分组，无schema时以DEFAULT为key

		// 解析需要排除迁移数据的列信息
		String excludeColumns = globalConfig.getExcludeColumns();
		// Example: "t1[c1];TEST.t2[c1,c2]" becomes {"DEFAULT":{"t1":[c1]},"test":{"t2":[c1,c2]}}.
		// putAll merges at schema level, so a schema repeated by a later init replaces that
		// schema's whole table map.
		if (StringUtils.isNotBlank(excludeColumns)) {
			excludeTableColumnsMap.putAll(parseTableColumnConfig(excludeColumns));
		}

		// 解析需要做类型转换的列
		String booleanColumns = globalConfig.getBooleanColumns();
		if (StringUtils.isNotBlank(booleanColumns)) {
			// Uses analyzeConfig, which keys by the text before '[' with no schema grouping;
			// booleanColumn looks entries up by table name only.
			booleanTableColumnsMap.putAll(analyzeConfig(booleanColumns));
		}

		// 解析需要做字符转换的配置项
		String dataTransformColumns = globalConfig.getDataTransformColumns();
		if (StringUtils.isNotBlank(dataTransformColumns)) {
			// This option separates tables with '|' rather than ';', because ';' separates the
			// columns inside the brackets.
			dataTransformColumnsMap.putAll(analyzeConfigIllegalData(dataTransformColumns));
		}

		// 解析需要转换成默认值的配置项
		String defaultValueTransform = globalConfig.getDefaultValueTransform();
		if (StringUtils.isNotBlank(defaultValueTransform)) {
			// Yields one source/destination pair per table, keyed by the lower-cased table name.
			defaultValueTransformMap.putAll(analyzeConfigDefaultValue(defaultValueTransform));
		}

		// 按照指定列升序、降序同步数据
		String orderByColumns = globalConfig.getOrderByColumns();
		if (StringUtils.isNotBlank(orderByColumns)) {
			// Keys are lower-cased by analyzeConfig; getOrderByColumn looks up the name unchanged.
			orderByColumnsMap.putAll(analyzeConfig(orderByColumns));
		}

		try {
			int zero = 0;
			int three = 3;
			// Integer.parseInt throws NumberFormatException on null or non-numeric text, and the
			// catch below turns it into the same RuntimeException as an out-of-range value. Values
			// 0 to 3 pass the check, while "4" or "-1" throw.
			boolAndCharMode = Integer.parseInt(globalConfig.bool2charmode);
			if (boolAndCharMode < zero || boolAndCharMode > three) {
				throw new RuntimeException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED, "bool2charmode 参数值设置错误，目前只支持0、1、2三种模式"));
			}
		} catch (NumberFormatException e) {
			throw new RuntimeException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED, "bool2charmode 参数值设置错误，目前只支持0、1、2三种模式"));
		}

		//解析是否配置了自定义schema表匹配条件
		String includeTableRegexp = globalConfig.includeTableRegexp;
		// Include filters must be parsed before the custom SQL, because parseCustomTableSqlString
		// rejects schemas already present in includeTableRegexpMap or includeTableNameMap.
		parseTableFilter(includeTableRegexpMap, includeTableNameMap, includeTableRegexp);

		String excludeTableRegexp = globalConfig.excludeTableRegexp;
		// Exclude filters go through the same parser, filling the exclude regexp map or the
		// exclude table-name map.
		parseTableFilter(excludeTableRegexpMap, excludeTableNameMap, excludeTableRegexp);

		//解析自定义的数据同步sql
		if (StringUtils.isNotBlank(globalConfig.syncCustomTableData)) {
			// Relies on sourceDatabase, assigned above, because the SQL is parsed with
			// DbType.of(sourceDatabase).
			parseCustomTableSqlString(globalConfig.syncCustomTableData);
		}

		if (StringUtils.isNotBlank(globalConfig.keywords)) {
			// Fills keywordList for isKeyword, separate from keywordsSet. String.split here drops
			// trailing empty pieces, which Splitter above keeps.
			keywordList.addAll(Arrays.asList(globalConfig.keywords.toLowerCase().split(",")));
		}

		// Logs every declared GlobalConfig field with its value, once parsing has succeeded.
		printFields(globalConfig);
	}

	private Map<String, Set<String>>  analyzeConfig(String configure){
		// Parses "T1[A,B];T2[C]" into {"t1":{"a","b"},"t2":{"c"}}. An entry without a '[' after
		// position 0 and a later ']' is skipped silently. Table text is not trimmed, and a
		// repeated table replaces the earlier set.
		Map<String, Set<String>> result = new HashMap<>(16);
		String[] splits = configure.split(";");
		for (String tableColumn: splits){
			int left  = tableColumn.indexOf("[");
			int right = tableColumn.indexOf("]");
			// left > 0 requires at least one character of table name before '['.
			if (left > 0 && left < right){
				String tableName = tableColumn.substring(0, left);
				String columns   = tableColumn.substring(left+1, right);
				String[] columnArr = columns.split(",");
				Set<String> set = Stream.of(columnArr).map(String::toLowerCase).collect(Collectors.toSet());
				result.put(tableName.toLowerCase(), set);
			}
		}
		return result;
	}

	/**
	 * 拆分配置项 返回嵌套结构
	 */
	private Map<String, HashMap<String, Set<String>>> parseTableColumnConfig(String configure) {
		// init only calls this with non-blank text; the guard keeps other callers from parsing an
		// empty string.
		if (StringUtils.isBlank(configure)) {
			return new HashMap<>();
		}

		Map<String, HashMap<String, Set<String>>> result = new HashMap<>();
		String[] items = configure.split(";");

		for (String item : items) {
			item = item.trim();
			if (item.isEmpty()) {
				continue;
			}

			int openBracket = item.indexOf('[');
			// lastIndexOf takes the column list up to the final ']'. Unlike analyzeConfig, a
			// malformed entry throws instead of being skipped.
			int closeBracket = item.lastIndexOf(']');

			if (openBracket == -1 || closeBracket == -1 || openBracket >= closeBracket) {
				throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
						String.format(" %s 配置格式不正确", item)));
			}

			String tableSpec = item.substring(0, openBracket).trim();
			String columnsPart = item.substring(openBracket + 1, closeBracket).trim();
			String schema, tableName;
			// Splits at the last dot, so "a.b.t" gives schema "a.b" and table "t". A dot at index
			// 0, as in ".t", is not a schema separator and the table becomes ".t".
			int lastDotIndex = tableSpec.lastIndexOf('.');
			if (lastDotIndex > 0) {
				schema = tableSpec.substring(0, lastDotIndex).toLowerCase();
				tableName = tableSpec.substring(lastDotIndex + 1);
			} else {
				schema = DEFAULT_STRING;
				tableName = tableSpec;
			}
			Set<String> columnSet = new LinkedHashSet<>();
			// "t[]" stores an empty set, which excludes no columns.
			if (!columnsPart.isEmpty()) {
				String[] cols = columnsPart.split(",");
				for (String col : cols) {
					col = col.trim();
					if (!col.isEmpty()) {
						columnSet.add(col.toLowerCase());
					}
				}
			}
			// Schema and table names are lower-cased here like the columns; a
			// repeated table replaces the earlier column set.
			result.computeIfAbsent(schema, k -> new HashMap<>()).put(tableName.toLowerCase(), columnSet);
		}
		return result;
	}






	private Map<String, Map<String, ColumnDataTransform>> analyzeConfigIllegalData(String configure){
		// table2[col1(data1,data2);col2(data1,data2)]|table1[col1(data1,data3);col2(data41,data22)]|...|
		Map<String, Map<String,ColumnDataTransform>> result = new HashMap<>(16);
		String[] splits = configure.split("\\|");
		for (String perTableCfg: splits){
			int left = perTableCfg.indexOf("[");
			int right = perTableCfg.indexOf("]");
			// With no '(' at all, indexOf returns -1 and start becomes 0. That fails start > left,
			// since left > 0, so the entry is skipped.
			int start = perTableCfg.indexOf("(") + 1;
			int end = perTableCfg.indexOf(")");
			// The guard tests only the first '(' and ')' of the whole entry. Each ';' piece must
			// still read name(src,dest), otherwise substring or cols[1] throws and init fails.
			if (left > 0 && left < right && start > left && end < right){
				String tableName = perTableCfg.substring(0, left).trim();
				String colsCfg   = perTableCfg.substring(left+1, right);
				// col1(data1,data2);col2(data1,data2)
				String[] colTransSplits = colsCfg.split(";");
				Map<String, ColumnDataTransform> columnDataTransformMap = new HashMap<>(16);
				for (String colTrans: colTransSplits){
					// onecol01(data1,data2)
					int startSrcData = colTrans.indexOf("(");
					int endDestData = colTrans.indexOf(")");
					int startSrcIndex = startSrcData + 1;
					String columnName = colTrans.substring(0, startSrcData).trim();
					// data1,data2
					String[] cols = colTrans.substring(startSrcIndex, endDestData).split(",");
					ColumnDataTransform columnDataTransform = new ColumnDataTransform();
					columnDataTransform.setSrcColData(cols[0].toLowerCase());
					columnDataTransform.setDestColData(cols[1].toLowerCase());
					// putIfAbsent keeps the first mapping when a column is listed twice, whereas a
					// repeated table replaces the whole column map at the put below.
					columnDataTransformMap.putIfAbsent(columnName.toLowerCase(), columnDataTransform);
				}
				result.put(tableName.toLowerCase(), columnDataTransformMap);
			}
		}
		return result;
	}

	/**
	 * 解析字段转换
	 */
	private Map<String, ColumnDataTransform>  analyzeConfigDefaultValue(String configure){
		// tb_test1(data,data2)|tb_test2(data1,data2)|...
		Map<String, ColumnDataTransform> result = new HashMap<>(8);
		// Entries are separated by '|': "tb_test1(a,b)" maps "tb_test1" to source "a" and
		// destination "b". Values are trimmed but keep their case, and a repeated table overwrites
		// the earlier one.
		String[] splits = configure.split("\\|");
		for (String perTableCfg: splits){
			int left = perTableCfg.indexOf("(");
			int right = perTableCfg.indexOf(")");
			// Entries without a '(' after a non-empty name and a later ')' are skipped; fewer than
			// two comma-separated values makes the [1] index throw.
			if (left > 0 && left < right){
				String tableName = perTableCfg.substring(0, left).trim();
				String colsCfg   = perTableCfg.substring(left+1, right);
				// data1,data2
				String[] colTransSplits = colsCfg.split(",");
				ColumnDataTransform columnDataTransform = new ColumnDataTransform();
				columnDataTransform.setSrcColData(colTransSplits[0].trim());
				columnDataTransform.setDestColData(colTransSplits[1].trim());
				result.put(tableName.toLowerCase(), columnDataTransform);
			}
		}
		return result;
	}


	public boolean oracleToOceanBaseOracle() {
		// Both sides are compared to DbType names ignoring case.
		return sourceDatabase.equalsIgnoreCase(DbType.ORACLE.name()) && targetDatabase.equalsIgnoreCase(DbType.OCEAN_BASE_ORACLE.name());
	}

	public boolean supportDdlTransformer() {
		// True for the ORACLE to LIGHTDB_ORACLE pair, the same condition oracleToLightdb tests.
		return sourceDatabase.equalsIgnoreCase(DbType.ORACLE.name()) && targetDatabase.equalsIgnoreCase(DbType.LIGHTDB_ORACLE.name());
	}

	public boolean oracleToLightdb() {
		return sourceDatabase.equalsIgnoreCase(DbType.ORACLE.name()) && targetDatabase.equalsIgnoreCase(DbType.LIGHTDB_ORACLE.name());
	}

	public boolean lightdbToOracle() {
		// Uses case-sensitive equals, so "lightdb_oracle" as a configured value would not match
		// here, though the other direction checks would accept it.
		return sourceDatabase.equals(DbType.LIGHTDB_ORACLE.name()) && targetDatabase.equals(DbType.ORACLE.name());
	}

	public boolean oracleToDm() {
		return sourceDatabase.equalsIgnoreCase(DbType.ORACLE.name()) && targetDatabase.equalsIgnoreCase(DbType.DM.name());
	}

	private boolean checkCmdLimitation(String passWord) {
		// Returns false only when the output contains COMMAND_NOT_FOUND; any other output,
		// including an error from the command itself, counts as success.
		String testCmd = String.format(LTSQL_TEST_CMD, passWord);
		String result = ProcessUtils.exec(testCmd);
		if (result.contains(COMMAND_NOT_FOUND)) {
			return false;
		}
		return true;
	}


	public boolean enableTransferTable() {
		// functionSet is null until init runs, so these checks must be called after init.
		return functionSet.contains("transfertable");
	}

	public boolean syncTableDataOpenTruncate() {
		// Reads the configuration flag directly; it is not one of the enableFunctions entries.
		return globalConfig.syncTableDataOpenTruncate;
	}

	public boolean enableTransferTableData() {
		return functionSet.contains("transfertabledata");
	}


	public boolean enableTableCompare() {
		return functionSet.contains("tablecompare");
	}

	public boolean enableTableDataCompare() {
		return functionSet.contains("tabledatacompare");
	}

	public boolean enableTypeCountCompare() {
		return functionSet.contains("typecountcompare");
	}


	public boolean enableTransferIndex() {
		return functionSet.contains("transferindex");
	}

	public boolean enableTransferSequence() {
		return functionSet.contains("transfersequence");
	}

	public boolean enableTransferPackage() {
		return functionSet.contains("transferpackage");
	}


	public boolean enableTransferType() {
		return functionSet.contains("transfertype");
	}

	public boolean enableTransferView() {
		return functionSet.contains("transferview");
	}

	public boolean enableTransferProcedure() {
		return functionSet.contains("transferprocedure");
	}

	public boolean enableTransferFunction() {
		return functionSet.contains("transferfunction");
	}


	public boolean enableTransferTrigger() {
		return functionSet.contains("transfertrigger");
	}

	public boolean enableTransferTableFK() {
		return functionSet.contains("transfertablefk");
	}

	public boolean enableTransferTablePK() {
		return functionSet.contains("transfertablepk");
	}

	public boolean enableTransferTableCheckConstraints() {
		return functionSet.contains("transfertablecheckconstraints");
	}


	public boolean enableCompareSqlResult() {
		// Turned on only for the ORACLE to OCEAN_BASE_ORACLE and ORACLE to DM pairs. For other
		// targets every call logs a warning and returns false.
		if (functionSet.contains(COMPARE_SQL_RESULT)) {
			if (oracleToOceanBaseOracle() || oracleToDm()) {
				return true;
			}
			if (log.isWarnEnabled()) {
				log.warn("暂不支持目标库的中间比对功能");
			}
		}
		return false;
	}



	public boolean enableTransferSynonym(){
		return functionSet.contains("transfersynonym");
	}



	public boolean needCompareAll() {
		// Reads the compareAll flag straight from the configuration.
		return globalConfig.compareAll;
	}

	public String ignoreCase(String name) {
		// With ignoreCase on and ignoreCaseMixing off, "MYTAB" becomes "mytab" while "MyTab" is
		// returned unchanged because it mixes cases.
		if (!globalConfig.ignoreCase) {
			return name;
		}
		if (!globalConfig.ignoreCaseMixing && hasBothUpperCaseAndLowerCase(name)) {
			return name;
		}
		return name.toLowerCase();
	}


	public String removeQuotes(String name) {
		// The unchanged name is returned when the stripped one mixes cases (with ignoreCaseMixing
		// off) or is a keywordsSet entry. With keyword "order", "\"ORDER\"" stays quoted while
		// "\"EMP\"" becomes EMP.
		String newName = name;
		if (globalConfig.removeDoubleQuote) {
			newName = CommonUtils.trimLeadTailDoubleQuote(name);
		}
		if (!globalConfig.ignoreCaseMixing && hasBothUpperCaseAndLowerCase(newName)) {
			return name;
		}
		if (iskeyWord(newName)) {
			return name;
		}
		return newName;
	}

	/**
	 * 判断字符串中是否同时包含大小写
	 *
	 * @param str 输入的字符串
	 * @return 如果同时包含大小写则返回 true，否则返回 false
	 */
	public boolean hasBothUpperCaseAndLowerCase(String str) {
		boolean hasUpperCase = false; // 标记是否包含大写字母
		boolean hasLowerCase = false; // 标记是否包含小写字母

		// Only ASCII A-Z and a-z count; digits, underscores and other letters change neither flag.
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch >= 'A' && ch <= 'Z') { // 检查是否为大写字母（A-Z）
				hasUpperCase = true;
			} else if (ch >= 'a' && ch <= 'z') { // 检查是否为小写字母（a-z）
				hasLowerCase = true;
			}

			// 如果已经发现同时存在大小写，提前返回 true
			if (hasUpperCase && hasLowerCase) {
				return true;
			}
		}

		return hasUpperCase && hasLowerCase; // 最终判断是否同时存在大小写
	}

	public static void handleException(String msg, Throwable e) {
		// The generic "already exists" text is tested first for every target, before any config is
		// read.
		if(e.getMessage() != null && e.getMessage().contains(RELATION_ALREADY_EXISTS)) {
			if (log.isWarnEnabled()) {
				log.warn("关系已存在 \r\n 堆栈：{}",  Throwables.getStackTraceAsString(e).replace("ERROR", "WARN"));
			}
			return;
		}

		// The method is static, so the config comes from MotionEtlGlobalCtx.getInstance() rather
		// than from a particular context object.
		GlobalConfig gconfig = MotionEtlGlobalCtx.getInstance().getGlobalConfig();

		// getTargetDatabase must be non-null here, which init's non-blank check on targetDatabase
		// guarantees once that config has been initialised.
		String targetDatabaseName = gconfig.getTargetDatabase().toUpperCase();

		if( targetDatabaseName.equals(DbType.OCEAN_BASE_ORACLE.name())
				&& e.getMessage() != null && e.getMessage().contains(OCEANBASE_ORACLE_ERROR_OBJECT_ALREADY_EXISTS)){
			if (log.isWarnEnabled()) {
				log.warn("关系已存在 \r\n 堆栈：{}",  Throwables.getStackTraceAsString(e).replace("ERROR", "WARN"));
			}
			return;
		}


		if (log.isErrorEnabled()) {
			log.error("信息: {} \r\n 堆栈：{}", msg, Throwables.getStackTraceAsString(e));
		}
		// Only errors that reach this point can end the process.
		exitIfRequired(gconfig.isFastFail());
	}

	public static void handlePrimaryKeyException(String msg, Throwable e) {
		// Matched case-sensitively, in lower case, after the OceanBase checks; a message must
		// contain it exactly to be downgraded.
		String multiplePrimaryKeys = "multiple primary keys";
		// Checks run in order: generic "already exists", then the OCEAN_BASE_ORACLE code, then the
		// OCEAN_BASE_MYSQL text, then "multiple primary keys"; the first match logs a warning and
		// returns.
		if(e.getMessage() != null && e.getMessage().contains(RELATION_ALREADY_EXISTS)) {
			if (log.isWarnEnabled()) {
				log.warn("关系已存在 \r\n 堆栈：{}",  Throwables.getStackTraceAsString(e).replace("ERROR", "WARN"));
			}
			return;
		}


		GlobalConfig gconfig = MotionEtlGlobalCtx.getInstance().getGlobalConfig();

		String targetDatabaseName = gconfig.getTargetDatabase().toUpperCase();

		if( targetDatabaseName.equals(DbType.OCEAN_BASE_ORACLE.name())
				&& e.getMessage() != null && e.getMessage().contains(OCEANBASE_ORACLE_ERROR_OBJECT_ALREADY_EXISTS)){
			if (log.isWarnEnabled()) {
				log.warn("关系已存在 \r\n 堆栈：{}",  Throwables.getStackTraceAsString(e).replace("ERROR", "WARN"));
			}
			return;
		}

		if( targetDatabaseName.equals(DbType.OCEAN_BASE_MYSQL.name())
				&& e.getMessage() != null && e.getMessage().contains(OCEANBASE_MYSQL_ERROR_MULTIPLE_PRIMARY)){
			if (log.isWarnEnabled()) {
				log.warn("关系已存在 \r\n 堆栈：{}",  Throwables.getStackTraceAsString(e).replace("ERROR", "WARN"));
			}
			return;
		}

		// This check applies to any target database, not only the OceanBase ones.
		if( e.getMessage() != null && e.getMessage().contains(multiplePrimaryKeys)){
			if (log.isWarnEnabled()) {
				log.warn("信息: {} \r\n 堆栈：{}", msg, Throwables.getStackTraceAsString(e).replace("ERROR", "WARN"));
			}
			return;
		}


		if (log.isErrorEnabled()) {
			log.error("信息: {} \r\n 堆栈：{}", msg, Throwables.getStackTraceAsString(e));
		}
		exitIfRequired(gconfig.isFastFail());
	}

	public static void handleException(Throwable e) {
		// Unlike the two-argument handler, nothing is downgraded here: every exception is logged
		// as an error before the fast-fail check.
		if (log.isErrorEnabled()) {
			log.error("堆栈: [{}]", Throwables.getStackTraceAsString(e));
		}
		GlobalConfig gconfig = MotionEtlGlobalCtx.getInstance().getGlobalConfig();
		exitIfRequired(gconfig.isFastFail());
	}


	private static void exitIfRequired(boolean fastFail) {
		// With fast-fail on, System.exit(1) ends the JVM, so the caller never gets control back;
		// with it off the method returns and processing goes on.
		if (fastFail) {
			if (log.isInfoEnabled()) {
				log.info("etl系统退出");
			}
			System.exit(1);
		}
	}


	public int batchCount() {
		// Zero or negative settings fall back to 200000; for example 0 gives 200000 and 5000 gives
		// 5000.
		return globalConfig.batchCount <= 0 ? 200000 : globalConfig.batchCount;
	}


	public String targetDatabase() {
		return targetDatabase;
	}


	/**
	 * 过滤表名
	 * 1. 包含？
	 * 2. 排除？
	 *
	 * @param column schema下的表的字段名，用来过滤表名
	 * @return 过滤的sql
	 */
	public String filterTable(String column, String schema) {

		// Builds AND clauses to append to a table-list query. Include "^T_" and exclude "_BAK$" on
		// column TABLE_NAME give " and REGEXP_LIKE(TABLE_NAME,'^T_','i') and not
		// REGEXP_LIKE(TABLE_NAME,'_BAK$','i')". The regexp text goes inside the quotes unchanged,
		// and a blank side adds nothing.
		String includeTableRegexp = getCurrIncludeTableRegexp(schema);

		String excludeTableRegexp = getCurrExcludeTableRegexp(schema);

		return (StringUtils.isBlank(includeTableRegexp) ? "" : String.format(" and REGEXP_LIKE(%s,'%s','i')", column, includeTableRegexp)) +
				(StringUtils.isBlank(excludeTableRegexp) ? "" : String.format(" and not REGEXP_LIKE(%s,'%s','i')", column, excludeTableRegexp));

	}

	/**
	 * 过滤表名 mysql
	 * 1. 包含？
	 * 2. 排除？
	 *
	 * @param column schema下的表的字段名，用来过滤表名
	 * @return 过滤的sql
	 */
	public String filterMysqlTable(String column, String schema) {

		// Same include/exclude pair written with the REGEXP operator, which takes no
		// case-insensitivity flag.
		String includeTableRegexp = getCurrIncludeTableRegexp(schema);

		String excludeTableRegexp = getCurrExcludeTableRegexp(schema);

		return (StringUtils.isBlank(includeTableRegexp) ? "" : String.format(" and %s REGEXP('%s')", column, includeTableRegexp)) +
				(StringUtils.isBlank(excludeTableRegexp) ? "" : String.format(" and %s not REGEXP('%s')", column, excludeTableRegexp));

	}

	/**
	 * 过滤表名 MiteRel
	 * 1. 包含？
	 * 2. 排除？
	 *
	 * @param column schema下的表的字段名，用来过滤表名
	 * @return 过滤的sql
	 */
	public String filterMiteRelTable(String column, String schema) {
		// Same shape as filterOracleTable, with lower-case regexp_like and the 'i' flag.
		String includeTableRegexp = getCurrIncludeTableRegexp(schema);
		String excludeTableRegexp = getCurrExcludeTableRegexp(schema);

		return (StringUtils.isBlank(includeTableRegexp) ? "" : String.format(" and regexp_like(%s, '%s','i')", column, includeTableRegexp)) +
				(StringUtils.isBlank(excludeTableRegexp) ? "" : String.format(" and not regexp_like(%s, '%s','i')", column, excludeTableRegexp));
	}

	public String filterGaussdb500Table(String schema) {

		// The column is fixed to table_name, and ~* / !~* are PostgreSQL's case-insensitive regex
		// match and non-match operators.
		String includeTableRegexp = getCurrIncludeTableRegexp(schema);

		String excludeTableRegexp = getCurrExcludeTableRegexp(schema);

		return (StringUtils.isBlank(includeTableRegexp) ? "" : String.format(" and table_name ~* '%s'", includeTableRegexp)) +
				(StringUtils.isBlank(excludeTableRegexp) ? "" : String.format("  and table_name !~* '%s'", excludeTableRegexp));

	}

	public String filterGaussdb505Table(String schema) {

		// Produces the same text as filterGaussdb500Table.
		String includeTableRegexp = getCurrIncludeTableRegexp(schema);

		String excludeTableRegexp = getCurrExcludeTableRegexp(schema);

		return (StringUtils.isBlank(includeTableRegexp) ? "" : String.format(" and table_name ~* '%s'", includeTableRegexp)) +
				(StringUtils.isBlank(excludeTableRegexp) ? "" : String.format("  and table_name !~* '%s'", excludeTableRegexp));

	}


	public String filterPgTable(String column, String schema) {
		// regexp_match returns null when nothing matches, so the include clause tests "is not
		// null" and the exclude clause "is null".
		String includeTableRegexp = getCurrIncludeTableRegexp(schema);

		String excludeTableRegexp = getCurrExcludeTableRegexp(schema);

		return (StringUtils.isBlank(includeTableRegexp) ? "" : String.format(" and regexp_match(%s,'%s','i') is not null", column, includeTableRegexp)) +
				(StringUtils.isBlank(excludeTableRegexp) ? "" : String.format(" and regexp_match(%s,'%s','i') is null", column, excludeTableRegexp));
	}

	public String filterOracleTable(String column, String schema) {
		// As in every filter method, the include regexp comes from the custom SQL mapping whenever
		// custom SQL is configured, while the exclude regexp always comes from the exclude map.
		String includeTableRegexp = getCurrIncludeTableRegexp(schema);

		String excludeTableRegexp = getCurrExcludeTableRegexp(schema);

		return (StringUtils.isBlank(includeTableRegexp) ? "" : String.format(" and regexp_like(%s, '%s','i')", column, includeTableRegexp)) +
				(StringUtils.isBlank(excludeTableRegexp) ? "" : String.format(" and not regexp_like(%s, '%s','i')", column, excludeTableRegexp));
	}


	public String filterOceanBaseOracleTable(String column, String schema) {

		// Same clause text as filterOracleTable.
		String includeTableRegexp = getCurrIncludeTableRegexp(schema);

		String excludeTableRegexp = getCurrExcludeTableRegexp(schema);

		return  (StringUtils.isBlank(includeTableRegexp) ? "" : String.format(" and regexp_like(%s, '%s','i')", column, includeTableRegexp)) +
				(StringUtils.isBlank(excludeTableRegexp) ? "" : String.format(" and not regexp_like(%s, '%s','i')", column, excludeTableRegexp));
	}


	public String filterDMTable(String column, String schema) {

		// Same clause text as filterOracleTable.
		String includeTableRegexp = getCurrIncludeTableRegexp(schema);

		String excludeTableRegexp = getCurrExcludeTableRegexp(schema);

		return  (StringUtils.isBlank(includeTableRegexp) ? "" : String.format(" and regexp_like(%s, '%s','i')", column, includeTableRegexp)) +
				(StringUtils.isBlank(excludeTableRegexp) ? "" : String.format(" and not regexp_like(%s, '%s','i')", column, excludeTableRegexp));
	}

	public String filterOceanBaseTable(String column, String schema) {


		// Same clause text as filterOracleTable.
		String includeTableRegexp = getCurrIncludeTableRegexp(schema);

		String excludeTableRegexp = getCurrExcludeTableRegexp(schema);

		return  (StringUtils.isBlank(includeTableRegexp) ? "" : String.format(" and regexp_like(%s, '%s','i')", column, includeTableRegexp)) +
				(StringUtils.isBlank(excludeTableRegexp) ? "" : String.format(" and not regexp_like(%s, '%s','i')", column, excludeTableRegexp));
	}




	/**
	 * An overload unrelated to configuration: it records domain type names. isDomainType
	 * lower-cases its argument but not these names, so only lower-case names here can match.
	 */
	public void init(List<String> fetchPgTypes) {
		pgTypes.addAll(fetchPgTypes);
	}

	public boolean isDomainType(String name) {
		return pgTypes.contains(name.toLowerCase());
	}

	public GlobalConfig getGlobalConfig() {
		return globalConfig;
	}

	static {
		// 新增迁移功能时需要在此注册
		FUNCTIONS_TRUE.add("transfertable");
		// Each enable* method tests one of these names, so a new function needs both an entry here
		// and a matching check method.
		FUNCTIONS_TRUE.add("transfertabledata");
		FUNCTIONS_TRUE.add("tablecompare");
		FUNCTIONS_TRUE.add("tabledatacompare");
		FUNCTIONS_TRUE.add("transfertype");
		FUNCTIONS_TRUE.add("transferindex");
		FUNCTIONS_TRUE.add("transfersequence");
		FUNCTIONS_TRUE.add("transferview");

		FUNCTIONS_TRUE.add("transferpackage");
		FUNCTIONS_TRUE.add("transfertrigger");
		FUNCTIONS_TRUE.add("typecountcompare");
		FUNCTIONS_TRUE.add("transferprocedure");
		FUNCTIONS_TRUE.add("transferfunction");
		FUNCTIONS_TRUE.add("transfertablefk");
		FUNCTIONS_TRUE.add("transfertablepk");
		FUNCTIONS_TRUE.add("transfertablecheckconstraints");
		FUNCTIONS_TRUE.add("transfersynonym");
		FUNCTIONS_TRUE.add(COMPARE_SQL_RESULT);
	}

	/**
	 * Keys are lower-case type names, because tryReplaceType lower-cases the lookup.
	 */
	static Map<String, String> plpgsqlTypeMapping = new HashMap<>(32);

	static {
		// Used when plpgSql is on in the MotionEtlGlobalCtx instance.
		plpgsqlTypeMapping.put("sys_refcursor", "refcursor");
	}

	/**
	 * Used when plpgSql is off.
	 */
	static Map<String, String> ploraTypeMapping = new HashMap<>(32);

	static {
		ploraTypeMapping.put("long", "text");
	}

	/**
	 * 把存储过程和函数中的类型转换为目标库的类型
	 *
	 * @param typeName 字段或变量类型
	 * @return 字段或变量类型对应目标库的类型
	 */
	public String tryReplaceType(String typeName) {
		// Example: with type "procedure", "HR.EMP_T%TYPE" is lowered to "hr.emp_t%type", giving
		// dot 2 and '%' 8. The name between, "emp_t", is checked against pgTypes, and if found the
		// result is "HR.EMP_T".
		String procedure = "procedure";
		String function = "function";

		// A null type also returns here, since the two-element list does not contain null.
		if (!Arrays.asList(procedure, function).contains(type)) {
			return typeName;
		}


		String lowerCase = typeName.toLowerCase();

		if (lowerCase.endsWith(TYPE_SUFFIX)) {
			// The first dot is used, so "a.b.c%type" checks "b.c" as the domain name.
			int domainIndex = lowerCase.indexOf('.');
			int index = lowerCase.indexOf('%');
			if (domainIndex != -1 && index != -1 && isDomainType(lowerCase.substring(domainIndex + 1, index))) {
				return typeName.substring(0, index);
			}
		}

		// The mode comes from MotionEtlGlobalCtx.getInstance(), not from this object. Unmapped
		// names come back unchanged, while "SYS_REFCURSOR" maps to "refcursor" in plpgsql mode and
		// "LONG" maps to "text" otherwise.
		return MotionEtlGlobalCtx.getInstance().plpgSql() ?
				plpgsqlTypeMapping.getOrDefault(typeName.toLowerCase(), typeName) :
				ploraTypeMapping.getOrDefault(typeName.toLowerCase(), typeName);
	}

	public int concurrentThreadCount() {
		return globalConfig.concurrentThreadCount;
	}


	public void storeFkSqls(List<KeyValuePair> fkSqls) {
		// Pairs accumulate across calls; nothing here clears them.
		this.fkSqls.addAll(fkSqls);
	}

	public List<String> getFkSqls() {
		// Returns a new list of the stored values in insertion order.
		return fkSqls.stream().map(KeyValuePair::getValue).collect(Collectors.toList());
	}

	public boolean isLightdbA() {
		// Case-insensitive comparison against the LIGHTDB_A enum's name.
		return DataBaseTypeEnum.LIGHTDB_A.getName().equalsIgnoreCase(globalConfig.targetDatabase);
	}

	public boolean plpgSql() {
		return globalConfig.plpgSql;
	}

	public boolean increaseSchema() {
		// Works as an iterator over schema pairs. With schemas [s1,s2] the calls return true
		// (s1/t1), true (s2/t2), then false. After false, the last pair stays current.
		if (schemaIndex < schemas.size()) {
			currentSchema  = schemas.get(schemaIndex);
			currentTargetSchema = targetSchemas.get(schemaIndex);
			schemaIndex++;
			return true;
		}
		return false;
	}

	public void resetSchemaIndex() {
		// Only the index is reset; currentSchema and currentTargetSchema keep their values until
		// the next increaseSchema.
		this.schemaIndex = 0;
	}

	public String currentSchema() {
		return currentSchema;
	}


	public String currentTargetSchema() {
		return currentTargetSchema;
	}

	public boolean needTransfer(String procedure) {
		// An empty filter set lets every procedure through; otherwise the lower-cased name must be
		// listed.
		return onlyProcedures.isEmpty() || onlyProcedures.contains(procedure.toLowerCase());
	}

	public void transferType(String transferType) {
		this.type = transferType;
	}

	public String transferType() {
		return type;
	}

	public String tempTableCondition() {
		// The fragment refers to alias "a", so the query it is appended to must alias the table
		// list as a.
		return globalConfig.onlyTransferTempTables ? " and a.TEMPORARY='Y' " : "";
	}


	public boolean onCommitPreserveRows() {
		return globalConfig.onCommitPreserveRows;
	}

	public void queueConnection(Connection connection) {
		if (log.isInfoEnabled()) {
			log.info("open connection {}", connection);
		}
		// The queue is unbounded, so offer always accepts the connection.
		queue.offer(connection);
	}

	public void releaseResources() {
		// Polls until the queue is empty, closing each connection, then shuts down the worker
		// group; the workerGroup field keeps its reference afterwards.
		Connection connection = queue.poll();
		while ( connection != null ) {
			JdbcUtils.close(connection);
			if (log.isInfoEnabled()) {
				log.info("close connection {}", connection);
			}
			connection = queue.poll();
		}
		if (workerGroup != null) {
			workerGroup.shutdown();
		}
	}

	public void setWorkerGroup(WorkerGroup workerGroup) {
		this.workerGroup = workerGroup;
	}

	public WorkerGroup getWorkerGroup() {
		return workerGroup;
	}


	public boolean isExceptionVar(String exception) {
		// Substring test on the whole lower-cased setting: with customException
		// "my_err,other_err", "ERR" returns true because "err" occurs in it.
		if (StringUtils.isBlank(globalConfig.customException)) {
			return false;
		}
		return globalConfig.customException.toLowerCase().contains(exception.toLowerCase());
	}

	public String sqluldr2CmdPrefix() {
		return globalConfig.sqluldr2CmdPrefix;
	}

	/**
	 * sqluldr2tablesSet中包含tableInfo的表名，将使用sqluldr2插件进行数据导入，否则使用insert命令
	 *
	 * @param tableInfo 表信息 库、schema、表名
	 * @return true 表示需要使用sqluldr2进行导入，false 表示使用正常的insert命令方式进行导入
	 */
	public boolean importUseFile(TableInfo tableInfo) {
		// Matches on the table name only; schema and database in TableInfo play no part.
		return sqluldr2TablesSet.contains(tableInfo.getTableName().toLowerCase());
	}

	public boolean iskeyWord(String keyWord) {
		// Uses keywordsSet, while isKeyword below uses keywordList; both come from the same
		// keywords setting.
		return keywordsSet.contains(keyWord.toLowerCase());
	}

	/**
	 * 判断表对应的某个字段是否需要迁移数据
	 *
	 * @param schemaName schema
	 * @param tableName  table
	 * @param columnName column
	 * @return true 表示需要导出对应的字段, false 表示不需要导出对应字段
	 */
	public boolean isColumnIncluded(String schemaName, String tableName, String columnName) {
		// Include columns from custom SQL win over exclude config. Include {id,name} rejects
		// "age"; include {"*"} accepts any column; include {"*","id"} still rejects "age", since
		// "*" counts only as the sole entry.
		String lowerSchemaName = schemaName.toLowerCase();
		String lowerTableName = tableName.toLowerCase();
		String lowerColumnName = columnName.toLowerCase();

		// The include lookup ignores schemaName and uses the current schema pair of the
		// MotionEtlGlobalCtx instance, while the exclude lookup uses the schemaName passed in.
		Set<String> includeColumns = getCurIncludeTableColumns(lowerTableName);
		Set<String> excludeColumns = getCurExcludeTableColumns(lowerSchemaName, lowerTableName);

		// 优先用 include，其次用 exclude
		if (includeColumns != null && !includeColumns.isEmpty()) {
			if (!includeColumns.contains(lowerColumnName)) {
				// 判断是否有*判断，该种情况下，表示是任意字段都可以通过
				if (!(includeColumns.size() == 1 && includeColumns.contains("*"))) {
					return false;
				}
			}
			return true;
		}
		if (excludeColumns != null && excludeColumns.contains(lowerColumnName)) {
			return false;
		}
		return true;
	}

	// 是否允许同步指定表名
	Map<String, Set<String>> includeTableNameMap = new HashMap<>();
	Map<String, Set<String>> excludeTableNameMap = new HashMap<>();

	// 拿到指定模式用户的表名清单
	public Set<String> getCurIncludeTableName(String schemaName) {
		// Falls back to the DEFAULT list when the schema has no entry or an empty one; returns
		// null when neither exists.
		String schemaNameLowerCase = schemaName.toLowerCase();
		// 默认应该支持 DEFAULT 指向的表名
		Set<String> curIncludeTable = includeTableNameMap.get(schemaNameLowerCase);
		if (curIncludeTable == null || curIncludeTable.isEmpty()) {
			curIncludeTable = includeTableNameMap.get(DEFAULT_STRING);
		}

		return curIncludeTable;
	}

	public Set<String> getCurExcludeTableName(String schemaName) {
		// Same fallback rule as getCurIncludeTableName, over the exclude map.
		String schemaNameLowerCase = schemaName.toLowerCase();

		// 默认应该支持 DEFAULT 指向的表名
		Set<String> curExcludeTable = excludeTableNameMap.get(schemaNameLowerCase);
		if (curExcludeTable == null || curExcludeTable.isEmpty()) {
			curExcludeTable = excludeTableNameMap.get(DEFAULT_STRING);
		}
		return curExcludeTable;
	}

	public boolean isTableIncluded(String schemaName, String tableName) {
		// Example: with include {"hr":{"emp"}} and no DEFAULT entry, hr.EMP is kept and hr.dept
		// dropped. For schema "sales" the include set is null, so only the exclude list decides.
		String lowerSchemaName = schemaName.toLowerCase();
		String lowerTableName = tableName.toLowerCase();

		Set<String> includeTables = getCurIncludeTableName(lowerSchemaName);
		Set<String> excludeTables = getCurExcludeTableName(lowerSchemaName);

		// 优先用 include，其次用 exclude
		if (includeTables != null && !includeTables.isEmpty()) {
			if (includeTables.contains(lowerTableName))
				return true;
			return false;
		}
		if (excludeTables != null && excludeTables.contains(lowerTableName)) {
			return false;
		}
		return true;
	}

	public String getTableWhere(String tableName){
		// Looks up the current schema pair's mapping, then DEFAULT. The returned condition was
		// lower-cased when the custom SQL was parsed.
		String tableNameLowerCase = tableName.toLowerCase();
		SchemaMappingConfig currMappingConfig = transferCustomSqlMap.get(getCurrCustomKey());
		if (currMappingConfig == null){
			currMappingConfig = transferCustomSqlMap.get(DEFAULT_STRING);
		}
		if (currMappingConfig == null){
			return null;
		}
		return currMappingConfig.getTableWhere(tableNameLowerCase);
	}


	private Set<String> getCurIncludeTableColumns(String tableName){
		// Returns null when no custom SQL mapping applies, which makes isColumnIncluded fall
		// through to the exclude rules.
		String tableNameLowerCase = tableName.toLowerCase();
		SchemaMappingConfig currMappingConfig = transferCustomSqlMap.get(getCurrCustomKey());
		if (currMappingConfig == null){
			//获取默认值
			currMappingConfig = transferCustomSqlMap.get(DEFAULT_STRING);
		}
		if (currMappingConfig == null){
			return null;
		}
		return currMappingConfig.getIncludeTableColumns(tableNameLowerCase);
	}

	/**
	 * 获取当前要同步的排除表字段
	 * @param tableName 当前切换到的表
	 * @return 表字段集合
	 */
	private Set<String> getCurExcludeTableColumns(String currentSchema, String tableName) {
		// The schema passed in is already lower-cased, matching the keys parseTableColumnConfig
		// builds. DEFAULT is used only when the schema has no entry: with
		// {"hr":{"emp":[x]},"DEFAULT":{"dept":[y]}}, hr.dept gets an empty set, not [y].
		if (excludeTableColumnsMap == null || excludeTableColumnsMap.isEmpty()) {
			return Collections.emptySet();
		}

		// 首先使用当前模式用户名去获取对应的字段名
		HashMap<String, Set<String>> currentSchemaColumns = excludeTableColumnsMap.get(currentSchema);
		if (currentSchemaColumns == null || currentSchemaColumns.isEmpty()) {
			//获取默认值
			currentSchemaColumns = excludeTableColumnsMap.get(DEFAULT_STRING);
		}

		// 判断如果依旧是空，就返回空字段
		if (currentSchemaColumns == null || currentSchemaColumns.isEmpty()) {
			return Collections.emptySet();
		}

		return currentSchemaColumns.getOrDefault(tableName.toLowerCase(), Collections.emptySet());
	}


	public String getDeleteTableDataSql (TableInfo tableInfo) {
		// Example: target schema "t1" and table "EMP" give "TRUNCATE TABLE t1.EMP" without a
		// condition, or "DELETE FROM t1.EMP WHERE id>10" with condition "id>10".
		String tableWhere = this.getTableWhere(tableInfo.getTableName());
		String execTableName = null;
		String resultDeleteSql = null;
		// The target schema is read from the MotionEtlGlobalCtx instance; when it is blank the
		// table name is used unqualified.
		String currentTargetSchema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
		if (StringUtils.isBlank(currentTargetSchema)) {
			execTableName = tableInfo.getTableName();
		} else {
			execTableName = String.format("%s.%s", currentTargetSchema, tableInfo.getTableName());
		}

		if (StringUtils.isBlank(tableWhere)) {
			resultDeleteSql = String.format("TRUNCATE TABLE %s", execTableName);
		} else {
			resultDeleteSql = String.format("DELETE FROM %s WHERE %s", execTableName, tableWhere);
		}

		return resultDeleteSql;
	}

	public boolean booleanColumn(String tableName, String columnName){
		// Keys come from analyzeConfig without schema grouping, so the same rule applies to a
		// table name in every schema.
		return booleanTableColumnsMap.getOrDefault(tableName.toLowerCase(), new HashSet<>()).contains(columnName.toLowerCase());
	}
	/**
	 * 判断是否需要做字符转换
	 * @param tableName 表名
	 * @param columnName 列名
	 * @return true 需要做字符转换 false 不做字符转换
	 */
	public boolean dataTransformColumn(String tableName, String columnName){
		// Both names are lower-cased to match the keys analyzeConfigIllegalData stored.
		Map<String, ColumnDataTransform> columnDataTransformMap = dataTransformColumnsMap.getOrDefault(tableName.toLowerCase(), new HashMap<>(16));
		return columnDataTransformMap.containsKey(columnName.toLowerCase());
	}
	/**
	 * 获取字符转换的信息
	 * @param tableName 表名
	 * @param columnName 列名
	 * @return 字符转换的信息：源字符，替换字符
	 */
	public ColumnDataTransform getColumnDataTransform(String tableName, String columnName){
		// The column name is lower-cased here, like dataTransformColumn; keys are stored
		// lower-cased.
		return dataTransformColumnsMap.getOrDefault(tableName.toLowerCase(), new HashMap<>(16)).get(columnName.toLowerCase());
	}

	/**
	 * 获取转换默认值的信息
	 * @return 默认值转换信息，key：表名
	 */
	public Map<String, ColumnDataTransform>  getDefaultValueTransformMap(){
		// Returns the live map keyed by lower-cased table name.
		return defaultValueTransformMap;
	}

	/**
	 * 获取按照指定列升序、降序同步数据
	 * @param tableName 表名
	 * @return 列
	 */
	public Set<String> getOrderByColumn(String tableName){
		// No lower-casing is applied, while analyzeConfig stored lower-cased keys, so only a
		// lower-case table name finds an entry.
		return orderByColumnsMap.get(tableName);
	}

	public int boolToCharMode() {
		return boolAndCharMode;
	}

	public SqlDataCompareConfig getSqlDataCompareConfig() {
		return sqlDataCompareConfig;
	}

	/**
	 * 打印对象属性名及对应的值
	 * @param obj 对象
	 */
	public static void printFields(Object obj) {
		// Only fields declared on the object's own class are listed, statics included. Each
		// becomes ["name":"value"], and a null value prints as null through %s. A null object
		// returns before anything is logged.
		StringBuffer sb = new StringBuffer();
		if (obj == null) {
			return;
		}
		Class<?> clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();

		for (Field field : fields) {
			field.setAccessible(true); // 允许访问私有属性
			String name = field.getName();
			Object value = null;
			try {
				value = field.get(obj);
			} catch (IllegalAccessException e) {
				log.error("获取字段异常:" , e);
			}
			sb.append(String.format("[\"%s\":\"%s\"];", name, value));
		}
		if (log.isInfoEnabled()) {
			log.info("Start initial configuration: {}", sb.toString());
		}
	}


	/**
	 * 表过滤规则 包含用户和表名两种模式
	 */
	// 是否允许同步指定表
	Map<String, String> includeTableRegexpMap = new HashMap<>();
	/**
	 * Filled by parseTableFilter in regexp mode; keys are lower-cased schemas or DEFAULT, and
	 * values are the regexp text as written.
	 */
	Map<String, String> excludeTableRegexpMap = new HashMap<>();

	/**
	 * 解析表过滤条件，区分表名清单还是正则表达式
	 * @param regexpStr 全量的过滤条件
	 */
	private void parseTableFilter(Map<String, String> regexpMap, Map<String, Set<String>> tableMap , String regexpStr) {
		if (StringUtils.isBlank(regexpStr)) {
			return;
		}
		String trimRegexpStr = regexpStr.trim();
		boolean isRegexpStr = true;
		if (trimRegexpStr.startsWith("/*")) {
			int start = trimRegexpStr.indexOf("/*");
			int end = trimRegexpStr.indexOf("*/");
			if (start != -1 && end != -1 && end > start ) {
				String comment = trimRegexpStr.substring(start + 2, end);
				trimRegexpStr = trimRegexpStr.substring(end + 2);
				if (comment.equalsIgnoreCase("regexp")) {
					isRegexpStr = true;
				} else if(comment.equalsIgnoreCase("table")) {
					isRegexpStr = false;
				} else {
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
							String.format("参数syncCustomTableData配置错误，正确的配置格式为[/*regexp*/或/*table*/],参数值[%s]配置错误", trimRegexpStr)));
				}
			}
		}
		if (isRegexpStr) {
			regexpMap.putAll(parseTableRegexpString(trimRegexpStr));
		} else {
			tableMap.putAll(parseTableString(trimRegexpStr));
		}
	}



	/**
	 * Example: "hr:^T_;^X" becomes {"hr":"^T_","DEFAULT":"^X"}. A regexp cannot contain ';', since
	 * that splits entries. A second unprefixed entry or a repeated schema throws.
	 */
	private Map<String, String> parseTableRegexpString(String input) {
		Map<String, String> result = new HashMap<>();
		// 如果输入为空，直接返回空的 Map
		if (StringUtils.isBlank(input)) {
			return result;
		}
		// 按照分号分割每一对 key-value
		String[] pairs = input.split(";");
		for (String pair : pairs) {
			pair = pair.trim(); // 去除首尾空格
			if (pair.isEmpty()) {
				continue; // 跳过空的键值对
			}
			// 找到第一个冒号的位置，以支持 value 中包含冒号的情况
			int start = pair.indexOf(':');
			if (start == -1) {
				if (result.containsKey(DEFAULT_STRING)) {
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
							String.format(" %s 配置格式不正确，已配置[%s]的正则表达式，不支持重复配置", pair, DEFAULT_STRING)));
				}
				// 如果没有冒号，将整个字符串作为 value，key 设置为 DEFAULT
				result.put(DEFAULT_STRING, pair);
			} else {
				// Only the schema key is lower-cased; the regexp keeps its case.
				String key = pair.substring(0, start).trim();
				String value = pair.substring(start + 1).trim();
				// 确保 key 和 value 不为空
				if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
							String.format(" %s 配置格式不正确", pair)));
				}
				if (result.containsKey(key.toLowerCase())) {
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
							String.format(" %s 配置格式不正确，已配置[%s]的正则表达式，不支持重复配置", pair, key)));
				}
				result.put(key.toLowerCase(), value);
			}

		}
		return result;
	}

	/**
	 * Example: "HR.Emp, dept" becomes {"hr":{"emp"},"DEFAULT":{"dept"}}. The first dot splits, so
	 * "a.b.c" stores "b.c" under "a", and repeated names collapse in the set.
	 */
	private Map<String, Set<String>> parseTableString(String input) {

		Map<String, Set<String>> result = new HashMap<>();
		// 如果输入为空，直接返回空的 Map
		if (StringUtils.isBlank(input)) {
			return result;
		}
		// 统一转为小写
		String inputLowerCase = input.toLowerCase();
		// 按照逗号分割每一个表名
		String[] pairs = inputLowerCase.split(",");
		for (String pair : pairs) {
			pair = pair.trim(); // 去除首尾空格
			if (pair.isEmpty()) {
				continue; // 跳过空的键值对
			}
			// 按照点分割模式和表名
			int start = pair.indexOf('.');
			if (start == -1) {
				result.computeIfAbsent(DEFAULT_STRING, k -> new HashSet<>()).add(pair);
			} else {
				String key = pair.substring(0, start).trim();
				String value = pair.substring(start + 1).trim();
				if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
							String.format(" %s 配置格式不正确", pair)));
				}
				result.computeIfAbsent(key, k -> new HashSet<>()).add(value);
			}
		}
		return result;
	}



	/**
	 * As soon as any custom SQL exists, the include regexp map is ignored entirely and the
	 * currentSchema argument goes unused. The regexp then comes from the mapping for the current
	 * pair, or DEFAULT, or is null.
	 */
	private String getCurrIncludeTableRegexp(String currentSchema) {
		// 判断下是否使用了自定义sql同步指定数据
		if (!transferCustomSqlMap.isEmpty()) {
			SchemaMappingConfig currMappingConfig = transferCustomSqlMap.get(getCurrCustomKey());
			if (currMappingConfig == null){
				//获取默认值
				currMappingConfig = transferCustomSqlMap.get(DEFAULT_STRING);
			}
			if (currMappingConfig == null){
				return null;
			}
			return currMappingConfig.getIncludeTableRegexp();
		} else {
			String currIncludeTableRegexp = includeTableRegexpMap.get(currentSchema.toLowerCase());
			if (StringUtils.isBlank(currIncludeTableRegexp)) {
				//获取默认值
				currIncludeTableRegexp = includeTableRegexpMap.get(DEFAULT_STRING);
			}
			return currIncludeTableRegexp;
		}

	}

	private String getCurrExcludeTableRegexp(String currentSchema) {
		// Unlike the include lookup, this always reads excludeTableRegexpMap by schema, falling
		// back to DEFAULT.
		String currExcludeTableRegexp = excludeTableRegexpMap.get(currentSchema.toLowerCase());
		if (StringUtils.isBlank(currExcludeTableRegexp)) {
			//获取默认值
			currExcludeTableRegexp = excludeTableRegexpMap.get(DEFAULT_STRING);
		}
		return currExcludeTableRegexp;
	}


	/**
	 * 自定义sql同步指定数据相关配置
	 */
	Map<String, SchemaMappingConfig> transferCustomSqlMap = new HashMap<>();

	/**
	 * 解析自定义的数据同步sql，并存储到指定结构，供后续数据同步使用
	 * @param customTableSqls select col from tab where a = 1;...;
	 * 表名含schema时需配置schema映射注释，以映射为key分组，无schema时以DEFAULT为key
	 */
	private void parseCustomTableSqlString(String customTableSqls) {
		if (StringUtils.isBlank(customTableSqls)) {
			return;
		}
		DbType sourceDbType = DbType.of(sourceDatabase);
		List<String> syncCustomSqlList = Splitter.on(";").splitToList(customTableSqls).stream().collect(Collectors.toList());
		for (String sql : syncCustomSqlList) {
			if (StringUtils.isBlank(sql)) {
				continue;
			}
			String sqlTrim = sql.trim();
			String sourceSchema = null;
			String targetSchema = null;
			// 解析sql前的 /*sourceSchema:targetSchema*/ 注释
			if (sqlTrim.startsWith("/*")) {
				int start = sql.indexOf("/*");
				int end = sql.indexOf("*/");
				if (start != -1 && end != -1 && end > start ) {
					String comment = sql.substring(start + 2, end);
					int colonIndex = comment.indexOf(':');
					if (colonIndex == -1) {
						throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
								String.format("参数syncCustomTableData配置错误，正确的配置格式为[/*source_schemal:target_schema1*/],参数值[%s]配置错误", sqlTrim)));
					}
					sourceSchema = comment.substring(0, colonIndex).toLowerCase().trim();
					targetSchema = comment.substring(colonIndex+1).toLowerCase().trim();
					if (StringUtils.isBlank(sourceSchema) || StringUtils.isBlank(targetSchema)) {
						throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
								String.format("参数syncCustomTableData配置错误，正确的配置格式为[/*source_schemal:target_schema1*/],参数值[%s]配置错误", sqlTrim)));
					}
				}
			}
			SqlConversionResponse response = null;
			try {
				// Parsed with the source dialect as both input and output, and the ';' removed by
				// the split is put back. Any parse failure becomes an IllegalArgumentException
				// carrying the stack trace.
				response = CommonUtils.parseCliCmd(sqlTrim + ";", sourceDbType, sourceDbType);
			} catch (Exception e) {
				throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
						String.format("参数syncCustomTableData配置错误，参数值[%s]解析失败，报错 [%s]", sqlTrim, ExceptionUtils.getStackTrace(e))));
			}
			// Table, columns and condition are all lower-cased, so a literal in the condition
			// changes too: "name='ABC'" is stored as "name='abc'".
			String topLevelTable = response.getTables().toLowerCase().trim();
			String columnName  = response.getColumns().toLowerCase().trim();
			String whereStr = response.getCondition().toLowerCase().trim();
			String currSqlSchemaName = "";
			// 未解析到表名或列名
			if (StringUtils.isBlank(topLevelTable) || StringUtils.isBlank(columnName)) {
				throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
						String.format("参数syncCustomTableData配置错误，未解析到表名和列名，参数值：[%s]", sqlTrim)));
			}
			// A comma in the table text means several tables, which is rejected; so are aliases on
			// the table and qualified or aliased columns.
			if (topLevelTable.contains(",")) {
				throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_PARSE_FAILED,
						String.format("参数syncCustomTableData配置错误，一个sql只支持一个表，参数值：[%s]", sqlTrim)));
			}
			if (topLevelTable.contains(" as ")) {
				throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED,
						String.format("参数syncCustomTableData配置错误，不支持别名，参数值：[%s]", sqlTrim)));
			}
			if (columnName.contains(".") || columnName.contains(" as ")) {
				throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED,
						String.format("参数syncCustomTableData配置错误，不支持别名，参数值：[%s]", sqlTrim)));
			}
			String tableName;
			// Splits at the first dot into an optional schema part and the table name.
			int dotIndex = topLevelTable.indexOf('.');
			if (dotIndex == -1) {
				tableName = topLevelTable;
			} else {
				currSqlSchemaName = topLevelTable.substring(0, dotIndex);
				tableName = topLevelTable.substring(dotIndex + 1);
			}
			// With a schema mapping, a qualified table must name the mapping's source schema, and
			// neither schema may also have an include filter. Without one, tables must be
			// unqualified and no DEFAULT include filter may exist.
			if (StringUtils.isNotBlank(sourceSchema)) {
				// 表的schema需与注释中的源schema一致
				if (StringUtils.isNotBlank(currSqlSchemaName) && !currSqlSchemaName.equalsIgnoreCase(sourceSchema)){
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED,
							String.format("参数syncCustomTableData配置错误，指定表的schema和/*source_schema:target_schema*/的映射关系不一致，参数值：[%s]", sqlTrim)));
				}
				// 不支持与includeTableRegexp配置相同的schema
				if (includeTableRegexpMap.containsKey(sourceSchema) ||
						includeTableRegexpMap.containsKey(targetSchema) ||
						includeTableNameMap.containsKey(sourceSchema) ||
						includeTableNameMap.containsKey(targetSchema)
				) {
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED,
							String.format("不支持includeTableRegexp和syncCustomTableData配置相同的schema（用户）条件，当前sql[%s],includeTableRegexp配置[%s]", sqlTrim, globalConfig.includeTableRegexp)));
				}
			} else {
				// 未配置schema映射时，表名不能带schema
				if (StringUtils.isNotBlank(currSqlSchemaName)) {
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED,
							String.format("参数syncCustomTableData配置错误，指定表的schema需要使用/*source_schema:target_schema*/，参数值：[%s]", sqlTrim)));
				}
				// 不支持与includeTableRegexp的默认配置同时使用
				if (includeTableRegexpMap.containsKey(DEFAULT_STRING) || includeTableNameMap.containsKey(DEFAULT_STRING)) {
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED,
							String.format("不支持includeTableRegexp和syncCustomTableData配置相同的schema（用户）条件，当前sql[%s],includeTableRegexp配置[%s]", sqlTrim, globalConfig.includeTableRegexp)));
				}
			}
			if (StringUtils.isBlank(tableName)) {
				throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED,
						String.format("参数syncCustomTableData配置错误，未解析到表名，参数值：[%s]", sqlTrim)));
			}
			SchemaMappingConfig schemaMappingConfig = null;
			if (StringUtils.isNotBlank(sourceSchema) && StringUtils.isNotBlank(targetSchema)) {
				// 按 源schema:目标schema 分组
				String schemaKey = String.format("%s%s%s", sourceSchema, SCHEMA_SEPARATOR, targetSchema).toLowerCase();
				// One SchemaMappingConfig per "source:target" key, created on first use and shared
				// by every statement in that pair.
				schemaMappingConfig = transferCustomSqlMap.computeIfAbsent(schemaKey, k-> new SchemaMappingConfig());
				schemaMappingConfig.setSourceSchema(sourceSchema);
				schemaMappingConfig.setTargetSchema(targetSchema);
				// The same table may appear once per group; listing it again in that group throws,
				// while other groups may list it.
				if (schemaMappingConfig.getIncludeTableList().contains(tableName)){
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED,
							String.format("参数syncCustomTableData配置错误，重复配置了[%s到%s]的表[%s]", sourceSchema, targetSchema, topLevelTable)));
				}
			} else {
				// 未配置schema映射时使用DEFAULT分组
				schemaMappingConfig = transferCustomSqlMap.computeIfAbsent(DEFAULT_STRING, k-> new SchemaMappingConfig());
				if (schemaMappingConfig.getIncludeTableList().contains(tableName)){
					throw new IllegalArgumentException(ErrorEnums.errorEnumsFormat(ErrorEnums.ETL_CONFIG_PARAMETER_VALIDATION_FAILED,
							String.format("参数syncCustomTableData配置错误，重复配置了默认表[%s]", topLevelTable)));
				}
			}
			// 存储自定义表同步相关信息
			schemaMappingConfig.addIncludeTable(tableName);
			String[] columnArr = columnName.split(",");
			// Column names are trimmed, blanks dropped and lower-cased; a "*" entry is kept, which
			// isColumnIncluded treats as every column when it is the only one.
			Set<String> set = Stream.of(columnArr).map(String::trim).filter(StringUtils::isNotBlank).map(String::toLowerCase).collect(Collectors.toSet());
			schemaMappingConfig.addIncludeTableColumnsMap(tableName, set);
			// Only non-blank conditions are stored; without one, getDeleteTableDataSql produces
			// TRUNCATE.
			if (StringUtils.isNotBlank(whereStr)) {
				schemaMappingConfig.addTableWhereMap(tableName, whereStr);
			}
		}

	}

	private String getCurrCustomKey(){
		// Reads the fields of the MotionEtlGlobalCtx instance. Schemas "HR" and "HR2" give
		// "hr:hr2". Before increaseSchema both are null, giving "null:null", which matches
		// nothing, so callers fall back to DEFAULT.
		String currSourceSchema = MotionEtlGlobalCtx.getInstance().currentSchema;
		String currTargetSchema = MotionEtlGlobalCtx.getInstance().currentTargetSchema;
		String schemaKey = String.format("%s%s%s", currSourceSchema, SCHEMA_SEPARATOR, currTargetSchema);
		return schemaKey.toLowerCase();

	}

	public SchemaMappingConfig getCurrSchemaMappingConfig(){
		// Returns the current pair's mapping, else the DEFAULT one, else null; it is null whenever
		// no custom SQL was configured.
		if (!transferCustomSqlMap.isEmpty()) {
			SchemaMappingConfig currMappingConfig = transferCustomSqlMap.get(getCurrCustomKey());
			if (currMappingConfig == null){
				//获取默认值
				currMappingConfig = transferCustomSqlMap.get(DEFAULT_STRING);
			}
			if (currMappingConfig == null){
				return null;
			}
			return currMappingConfig;
		} else {
			return null;
		}
	}

	/**
	 * 默认模式分隔符
	 */
	public static final String SCHEMA_SEPARATOR = ":";

	/**
	 * Filled by init from the keywords setting and read only by isKeyword.
	 */
	List<String> keywordList = new ArrayList<>();

	/**
	 * 判断给定字符是否是关键字
	 * @param identifierName 标识符
	 * @return true 关键字 false 非关键字
	 */
	public boolean isKeyword(String identifierName) {
		// The name is lower-cased to match the lower-cased list entries.
		String identifierNameLowerCase = identifierName.toLowerCase();
		if (keywordList == null || keywordList.isEmpty()) {
			return false;
		}
		return keywordList.contains(identifierNameLowerCase);
	}

	/**
	 * 获取给标识符转义后的名字，比如名字为sort 转义后：
	 * 针对oracle类型数据库是：\"sort\" ，针对MYSQL类型数据库是：`sort`
	 * @param identifierName  标识符
	 * @param dbType 数据库类型
	 * @return 转义后的名字
	 */
	public String escapeKeywordIdentifierName(String identifierName, DbType dbType) {
		// Only names found by isKeyword are quoted, keeping their case: "sort" becomes "\"sort\""
		// for ORACLE-style types and "`sort`" for MySQL-style ones.
		if (!isKeyword(identifierName)) {
			return identifierName;
		}
		switch (dbType) {
			case ORACLE:
			case ORACLE_19C:
			case DM:
			case LIGHTDB_ORACLE:
			case LIGHTDB_MYSQL:
			case LIGHTDB_POSTGRESQL:
			case POSTGRESQL:
			case OCEAN_BASE_ORACLE:
			case GAUSSDB_ORACLE:
			case GAUSSDB500_ORACLE:
			case TDSQL_PG_ORACLE:
			case TDSQL_PG:
				return "\"" + identifierName + "\"";
			case MYSQL:
			case MYSQL_80:
			case TDSQL_MYSQL:
			case OCEAN_BASE_MYSQL:
			case MITEREL_MYSQL:
			case MITEREL_ORACLE:
			case GAUSSDB_MYSQL:
				return "`" + identifierName + "`";
			default:
				// Types not listed come back unquoted, with an info log on every call.
				log.info("暂未支持【{}】的关键字转义逻辑", dbType.name());
				return identifierName;
		}
	}

}
