/*
 * Carries the run-wide settings for migration and comparison as public fields with defaults, each
 * paired with a getter and setter that read or write it directly. Defaults are fixed when an
 * instance is created. The thread count is the smaller of 32 and the processor count, and the
 * batch size is 200000. Quote removal, whole-count comparison, case ignoring and password
 * encryption are on. The schema lists and excluded columns start as empty strings rather than
 * null. A static defaultConfig built with these defaults is shared class-wide and can be replaced
 * through its setter.
 */
package com.wellebex.lightdb.core.config;

/**
 * Fields are public, so code can bypass the accessors; both routes reach the same value.
 */
public class GlobalConfig {
    //最大线程数
    public int concurrentThreadCount = Math.min(32, Runtime.getRuntime().availableProcessors());
    //批量大小
    public int batchCount = 200000;
    //源库
    public String sourceDatabase;
    //自定义抛错 #  {"DBMS_OUTPUT.PUT":{"RAISE_APPLICATION_ERROR":"-20000, '错误码转换'"}, "SYSTIMESTAMP":{"'":""}}
    public String customException;
    //目标库
    public String targetDatabase;
    //启用函数,逗号分割。支持在lightdb对应schema下进行安装
    public String enableFunctions;
    //是否展示sql语句
    public boolean showSql;
    //快速失败
    public boolean fastFail;
    //去引号
    public boolean removeDoubleQuote = true;
    //加载进配置表的表白名单，支持单个,多个用逗号分割
    public String  includeTableRegexp;
    //加载进配置表的表正则黑名单
    public String excludeTableRegexp;
    //匹配系统关键字
    public String keywords;
    //需要迁移数据的表,多个以逗号分割。例： t1,public.t2
    public String syncCustomTableData;
    //追加模式打开全量迁移的表的truncate操作
    public boolean syncTableDataOpenTruncate;
    //打开plpgSql
    public boolean plpgSql;
    //需要同步的旧库或schema
    public String transferSchemas = "";
    //和需要同步的旧库或schema一一对应的后端旧库或schema
    public String targetSchemas = "";
    //配置不用迁移列，格式：列名1,列名2,
    public String excludeColumns = "";
    //配置bool类型列，默认非null情况下数值为1-ture 0-false。格式：库名.schema名.表名.列名,库名.schema名.表名.列名
    public String booleanColumns;
    //配置数据订正的列，规则请查阅对应转换器的json内解释。格式：库名.schema名.表名.列名|对应规则,库名.schema名.表名.列名|对应规则
    public String dataTransformColumns;
    //object_type对应的对象在ddl出现特殊情况，例如oracle同义词开头 ${schema}这种设置可以用${}括住，下方将会替换${schema}为dbname_schemaname_hextime.XXO 格式：对象名|对应默认规则,对象名2|对应默认规则2
    public String defaultValueTransform;
    //anyvalue分析信息采集表时的最大字段数
    public int maxOrderByCount = 3;
    //全量迁移中非表对象的字段中的空串应该转为的值
    public String blankStrTransformTo;
    /**
     * Has no initial value, so it stays null until set, and getTransferOnlyProcedures returns it
     * unchanged.
     */
    public String transferOnlyProcedures;
    //仅转化ddl并创建的时候因触发orcl onCommit preserve rows的情况，抽取临时表为普通表
    public boolean onlyTransferTempTables;
    //抽取oracle临时表作为普通表时，追加oncommit preserve rows
    public boolean onCommitPreserveRows;
    //sqluldr2导出工具的前缀，例如连接方式等
    public String sqluldr2CmdPrefix;
    //运行模式，存量0/增量1
    public String runModel = "0";
    //过滤包，正则表达式
    public String packageRegex;
    //匹配类型体起始位置，正则表达式
    public String typeRegex;
    //是否编译oracle存储过程
    public boolean compileOracleProcedure;
    //是否对字段大小写不敏感
    public boolean ignoreCaseMixing = false;
    //每一个表比较失败记录在同一个错误表中
    public String errorSaveLightdbSchema;
    /**
     * Has no default, so configuring only the schema still leaves this pair counted as unset by
     * its reader.
     */
    public String errorSaveLightdbTable;
    //是否比较数据条数
    public boolean compareAll = true;
    //忽略大小写
    public boolean ignoreCase = true;
    //类型转换方式，如下： 1：转1和0，2：转true和false，3：转t和f
    public String bool2charmode = "0";
    /**
     * Has no initializer and no comment of its own, so it is null until a setter or direct
     * assignment supplies it.
     */
    public String orderByColumns;
    //打开加密开关，数据库密码是否被加密，默认true
    public boolean pwdEncrypted = true;
    //缺省配置
    public static GlobalConfig defaultConfig = new GlobalConfig();

    /**
     * The default is derived at construction: on an 8-processor host min(32, 8) gives 8, and on a
     * 64-processor host min(32, 64) gives 32.
     */
    public int getConcurrentThreadCount() {
        return concurrentThreadCount;
    }

    /**
     * Stores the value as given; the 32 cap applies only to the computed default, not to values
     * set here.
     */
    public void setConcurrentThreadCount(int concurrentThreadCount) {
        this.concurrentThreadCount = concurrentThreadCount;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public String getSourceDatabase() {
        return sourceDatabase;
    }

    public void setSourceDatabase(String sourceDatabase) {
        this.sourceDatabase = sourceDatabase;
    }

    public String getCustomException() {
        return customException;
    }

    public void setCustomException(String customException) {
        this.customException = customException;
    }

    public String getTargetDatabase() {
        return targetDatabase;
    }

    public void setTargetDatabase(String targetDatabase) {
        this.targetDatabase = targetDatabase;
    }

    public String getEnableFunctions() {
        return enableFunctions;
    }

    public void setEnableFunctions(String enableFunctions) {
        this.enableFunctions = enableFunctions;
    }

    /**
     * Primitive flags without initializers, such as this one and isFastFail, default to false.
     */
    public boolean isShowSql() {
        return showSql;
    }

    public void setShowSql(boolean showSql) {
        this.showSql = showSql;
    }

    public boolean isFastFail() {
        return fastFail;
    }

    public void setFastFail(boolean fastFail) {
        this.fastFail = fastFail;
    }

    /**
     * Defaults to true; TypeActuator checks it to decide whether both the type specification and
     * the type body go through quote removal before pre-cleaning.
     */
    public boolean isRemoveDoubleQuote() {
        return removeDoubleQuote;
    }

    public void setRemoveDoubleQuote(boolean removeDoubleQuote) {
        this.removeDoubleQuote = removeDoubleQuote;
    }

    public String getIncludeTableRegexp() {
        return includeTableRegexp;
    }

    public void setIncludeTableRegexp(String includeTableRegexp) {
        this.includeTableRegexp = includeTableRegexp;
    }

    public String getExcludeTableRegexp() {
        return excludeTableRegexp;
    }

    public void setExcludeTableRegexp(String excludeTableRegexp) {
        this.excludeTableRegexp = excludeTableRegexp;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSyncCustomTableData() {
        return syncCustomTableData;
    }

    public void setSyncCustomTableData(String syncCustomTableData) {
        this.syncCustomTableData = syncCustomTableData;
    }

    public boolean isSyncTableDataOpenTruncate() {
        return syncTableDataOpenTruncate;
    }

    public void setSyncTableDataOpenTruncate(boolean syncTableDataOpenTruncate) {
        this.syncTableDataOpenTruncate = syncTableDataOpenTruncate;
    }

    public boolean isPlpgSql() {
        return plpgSql;
    }

    public void setPlpgSql(boolean plpgSql) {
        this.plpgSql = plpgSql;
    }

    /**
     * Starts as an empty string rather than null, though a null can still arrive through the
     * setter.
     */
    public String getTransferSchemas() {
        return transferSchemas;
    }

    public void setTransferSchemas(String transferSchemas) {
        this.transferSchemas = transferSchemas;
    }

    /**
     * Also starts as an empty string; per the field comment its entries line up one-to-one with
     * transferSchemas, so both lists must be kept in the same order.
     */
    public String getTargetSchemas() {
        return targetSchemas;
    }

    public void setTargetSchemas(String targetSchemas) {
        this.targetSchemas = targetSchemas;
    }

    /**
     * An empty string by default rather than null.
     */
    public String getExcludeColumns() {
        return excludeColumns;
    }

    public void setExcludeColumns(String excludeColumns) {
        this.excludeColumns = excludeColumns;
    }

    public String getBooleanColumns() {
        return booleanColumns;
    }

    public void setBooleanColumns(String booleanColumns) {
        this.booleanColumns = booleanColumns;
    }

    public String getDataTransformColumns() {
        return dataTransformColumns;
    }

    public void setDataTransformColumns(String dataTransformColumns) {
        this.dataTransformColumns = dataTransformColumns;
    }

    public String getDefaultValueTransform() {
        return defaultValueTransform;
    }

    public void setDefaultValueTransform(String defaultValueTransform) {
        this.defaultValueTransform = defaultValueTransform;
    }

    /**
     * Defaults to 3; the setter accepts any int as given.
     */
    public int getMaxOrderByCount() {
        return maxOrderByCount;
    }

    public void setMaxOrderByCount(int maxOrderByCount) {
        this.maxOrderByCount = maxOrderByCount;
    }

    public String getBlankStrTransformTo() {
        return blankStrTransformTo;
    }

    public void setBlankStrTransformTo(String blankStrTransformTo) {
        this.blankStrTransformTo = blankStrTransformTo;
    }

    public String getTransferOnlyProcedures() {
        return transferOnlyProcedures;
    }

    public void setTransferOnlyProcedures(String transferOnlyProcedures) {
        this.transferOnlyProcedures = transferOnlyProcedures;
    }

    public boolean isOnlyTransferTempTables() {
        return onlyTransferTempTables;
    }

    public void setOnlyTransferTempTables(boolean onlyTransferTempTables) {
        this.onlyTransferTempTables = onlyTransferTempTables;
    }

    public boolean isOnCommitPreserveRows() {
        return onCommitPreserveRows;
    }

    public void setOnCommitPreserveRows(boolean onCommitPreserveRows) {
        this.onCommitPreserveRows = onCommitPreserveRows;
    }

    public String getSqluldr2CmdPrefix() {
        return sqluldr2CmdPrefix;
    }

    public void setSqluldr2CmdPrefix(String sqluldr2CmdPrefix) {
        this.sqluldr2CmdPrefix = sqluldr2CmdPrefix;
    }

    /**
     * Held as the string "0" by default, not an int, so readers must compare it by string value.
     */
    public String getRunModel() {
        return runModel;
    }

    public void setRunModel(String runModel) {
        this.runModel = runModel;
    }

    public String getPackageRegex() {
        return packageRegex;
    }

    public void setPackageRegex(String packageRegex) {
        this.packageRegex = packageRegex;
    }

    /**
     * Null by default, in which case TypeActuator falls back to its two built-in CREATE [OR
     * REPLACE] TYPE BODY patterns. A custom pattern should match where the body starts, since a
     * match at index 0 or no match leaves the DDL unsplit.
     */
    public String getTypeRegex() {
        return typeRegex;
    }

    public void setTypeRegex(String typeRegex) {
        this.typeRegex = typeRegex;
    }

    public boolean isCompileOracleProcedure() {
        return compileOracleProcedure;
    }

    public void setCompileOracleProcedure(boolean compileOracleProcedure) {
        this.compileOracleProcedure = compileOracleProcedure;
    }

    public boolean isIgnoreCaseMixing() {
        return ignoreCaseMixing;
    }

    public void setIgnoreCaseMixing(boolean ignoreCaseMixing) {
        this.ignoreCaseMixing = ignoreCaseMixing;
    }

    /**
     * TypeCountCompareActuator calls the importer's getEtlMessage only when this and
     * getErrorSaveLightdbTable are both non-blank.
     */
    public String getErrorSaveLightdbSchema() {
        return errorSaveLightdbSchema;
    }

    public void setErrorSaveLightdbSchema(String errorSaveLightdbSchema) {
        this.errorSaveLightdbSchema = errorSaveLightdbSchema;
    }

    public String getErrorSaveLightdbTable() {
        return errorSaveLightdbTable;
    }

    public void setErrorSaveLightdbTable(String errorSaveLightdbTable) {
        this.errorSaveLightdbTable = errorSaveLightdbTable;
    }

    public boolean isCompareAll() {
        return compareAll;
    }

    public void setCompareAll(boolean compareAll) {
        this.compareAll = compareAll;
    }

    /**
     * Both this and isCompareAll default to true, while isIgnoreCaseMixing defaults to false.
     */
    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public String getBool2charmode() {
        return bool2charmode;
    }

    public void setBool2charmode(String bool2charmode) {
        this.bool2charmode = bool2charmode;
    }

    public String getOrderByColumns() {
        return orderByColumns;
    }

    public void setOrderByColumns(String orderByColumns) {
        this.orderByColumns = orderByColumns;
    }

    /**
     * Defaults to true; a new instance needs an explicit setPwdEncrypted(false) to change it.
     */
    public boolean isPwdEncrypted() {
        return pwdEncrypted;
    }

    public void setPwdEncrypted(boolean pwdEncrypted) {
        this.pwdEncrypted = pwdEncrypted;
    }

    /**
     * Returns the shared static instance, created with field defaults when the class is
     * initialised.
     */
    public static GlobalConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Replaces the shared instance for every later getDefaultConfig caller; references obtained
     * earlier keep pointing at the old object and its state.
     */
    public static void setDefaultConfig(GlobalConfig defaultConfig) {
        GlobalConfig.defaultConfig = defaultConfig;
    }
}
