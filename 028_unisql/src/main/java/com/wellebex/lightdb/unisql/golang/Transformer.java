/*
 * Java-side facade over a native SQL dialect translator reached through an IGoParser from
 * GoParserFactory. A static initializer copies UnisqlProperties into one shared
 * GlobalStaticParameter and a few public static flags. The public methods then fill
 * VariableParameter requests and pass them either to TransformerInternal or straight to native
 * calls, turning the native replies back into Java objects. Native replies come back as jnr-ffi
 * Pointers to UTF-8 text, which the wrappers read, parse as JSON where a result object is
 * expected, and free in a finally block. For Oracle-family targets, column metadata is first read
 * over JDBC and written to a JSON temp file whose path travels to the native side inside the
 * ConnectionConfig.
 */
package com.wellebex.lightdb.unisql.golang;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.constant.Version;
import com.wellebex.lightdb.unisql.model.ColumnMetadata;
import com.wellebex.lightdb.unisql.model.ConnectionConfig;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.model.TableMeta;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.JsonUtils;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jnr.ffi.Pointer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every method is static, so callers never create an instance and all of them share the single
 * GlobalStaticParameter built by setConfigration.
 */
public class Transformer {
    private static final Logger log = LoggerFactory.getLogger(Transformer.class);

    /**
     * Copied from properties.isDebug() on each setConfigration run; when true it also turns on the
     * native debug log flag (value 1).
     */
    private static boolean DEBUG;
    /**
     * True only when a compare server URL is configured; the else branch resets it to false on a
     * later run with a blank URL.
     */
    public static boolean COLLECT_PARAMS;
    /**
     * Set to true together with COLLECT_PARAMS when a compare server URL is present; the else
     * branch of that check does not touch it.
     */
    public static boolean SEND_TO_COMPARE_SERVER;
    /**
     * Mirrors MultiProperties.getSendCompareService() on every setConfigration run, and gates
     * whether the exclude rules directory is parsed.
     */
    public static boolean SEND_MQ_TO_COMPARE_SERVER;
    /**
     * Replaced by a new object on every setConfigration run, so a reference taken earlier keeps
     * the old values; cleanGTT and queryOracleColumnMetadata read the current one.
     */
    public static GlobalStaticParameter globalStaticParameter;
    /**
     * Character class of the characters \ / * ? : " < > |, each replaced by an underscore when
     * building the metadata temp file name; for example a user "a/b" becomes "a_b".
     */
    private static final Pattern PATTERN_ORACLE19C_META_NAME_REPLACER = Pattern.compile("[\\\\/*?:\"<>|]");


    static {
        // Runs once when the class loads, so flags and native settings exist before the first
        // parse; setConfigration catches its own exceptions, so class loading still succeeds with
        // a partly filled configuration.
        setConfigration();
    }

    /**
     * 设置全局配置参数
     * 该方法负责加载和初始化所有必要的配置选项
     */
    public static void setConfigration() {
        // Any exception in the body is logged with LTU0004 and swallowed; assignments made before
        // the failure keep their new values and the rest keep their previous ones.
        try {
            final UnisqlProperties properties = UnisqlProperties.getInstance();
            DEBUG = properties.isDebug();
            // 配置全局属性
            globalStaticParameter = new GlobalStaticParameter();
            // The native side takes integer switches, so true is passed as 1; a false property
            // leaves the new GlobalStaticParameter at its own default.
            if (properties.isSkip()) {
                globalStaticParameter.setGlobalSkip(1);
            }
            if (properties.isMysqlBackslashEscapes()) {
                globalStaticParameter.setMysqlBackslashEscapes(1);
            }
            if (properties.isErrorSkip()) {
                globalStaticParameter.setGlobalErrorSkip(1);
            }
            // GOGC and GOMEMLIMIT are copied without any check, so whatever the properties return,
            // including zero, reaches the native runtime settings.
            long goGc = properties.getGOGC();
            globalStaticParameter.setGoGc(goGc);
            long goMemLimit = properties.getGOMEMLIMIT();
            globalStaticParameter.setGoMemLimit(goMemLimit);
            if (DEBUG) {
                globalStaticParameter.setUniSqlDebugLog(1);
            }

            // 配置比对服务器相关属性
            if (StringUtils.isNotBlank(properties.getCompareServerUrl())) {
                // Parameter collection and compare-server sending are switched on together here,
                // and the URL is handed to the native side as well.
                COLLECT_PARAMS = true;
                SEND_TO_COMPARE_SERVER = true;
                globalStaticParameter.setCompareServerUrl(properties.getCompareServerUrl());
            } else {
                COLLECT_PARAMS = false;
            }

            // 配置MQ比对服务器相关属性
            if (MultiProperties.getSendCompareService()) {
                // Set on both branches, so each rerun follows the current MultiProperties value.
                SEND_MQ_TO_COMPARE_SERVER = true;
            } else {
                SEND_MQ_TO_COMPARE_SERVER = false;
            }
            // Blank strings are skipped so the GlobalStaticParameter defaults stay in place for
            // unset options.
            if (StringUtils.isNotBlank(properties.getSchema())) {
                globalStaticParameter.setSchema(properties.getSchema());
            }
            // The value goes through String.valueOf, so a null becomes the text "null", which is
            // not blank; the check only skips values whose text form is blank.
            if (StringUtils.isNotBlank(String.valueOf(properties.getRemoveDoublequoted()))) {
                globalStaticParameter.setRemoveDoubleQuoted(properties.getRemoveDoublequoted());
            }

            if (StringUtils.isNotBlank(String.valueOf(properties.getPrintSysinfo()))) {
                globalStaticParameter.setPrintSysInfo(properties.getPrintSysinfo());
            }
            if (StringUtils.isNotBlank(properties.getDecodeParametersFuncNames())) {
                globalStaticParameter.setDecodeParametersFuncNames(properties.getDecodeParametersFuncNames());
            }
            if (StringUtils.isNotBlank(properties.getGlobalReplaceSql())) {
                globalStaticParameter.setGlobalReplaceSql(properties.getGlobalReplaceSql());
            }
            if (StringUtils.isNotBlank(String.valueOf(properties.getDefaultChangeDatabaseToSchema()))) {
                globalStaticParameter.setChangeDatabaseToSchema(properties.getDefaultChangeDatabaseToSchema());
            }
            // These two switches are copied unconditionally, so a false property overrides any
            // default.
            globalStaticParameter.setTableOrColumnNameRandom(properties.isTableOrColumnNameRandom());
            globalStaticParameter.setChangeBackQuotesToDoubleQuotes(properties.isChangeBackQuotesToDoubleQuotes());
            if (StringUtils.isNotBlank(properties.getKeywordDoubleQuotes())) {
                globalStaticParameter.setKeywordDoubleQuotes(properties.getKeywordDoubleQuotes());
            }
            if (StringUtils.isNotBlank(properties.getOnUpdateCurrentimestampColumn())) {
                globalStaticParameter.setKeyOnUpdateColumn(properties.getOnUpdateCurrentimestampColumn());
            }
            if (StringUtils.isNotBlank(properties.getOnUpdateCurrentimestampColumn())) {
                globalStaticParameter.setKeyOnUpdateColumn(properties.getOnUpdateCurrentimestampColumn());
            }
            if (StringUtils.isNotBlank(properties.getAutoIncrementColumn())) {
                globalStaticParameter.setAutoIncrementColumn(properties.getAutoIncrementColumn());
            }
            if (StringUtils.isNotBlank(properties.getTableColumnMetaDataSchemas())) {
                globalStaticParameter.setTableColumnMetadataSchemas(properties.getTableColumnMetaDataSchemas());
            }
            if (StringUtils.isNotBlank(properties.getTableColumnReplaceDatatype())) {
                globalStaticParameter.setTableColumnReplaceDatatype(properties.getTableColumnReplaceDatatype());
            }
            if (StringUtils.isNotBlank(String.valueOf(properties.getDatatypeNumberReplaceInteger()))) {
                globalStaticParameter.setDatatypeNumberReplaceInteger(properties.getDatatypeNumberReplaceInteger());
            }
            if (StringUtils.isNotBlank(String.valueOf(properties.isRemoveTablespace()))) {
                globalStaticParameter.setUnisqlRemoveTablespace(properties.isRemoveTablespace());
            }
            // Copied without a blank check, so null or empty values from the properties reach the
            // native side unchanged.
            globalStaticParameter.setUnisqlSkipExceptionKeywords(properties.getSkipExceptionKeywords());
            globalStaticParameter.setUnisqlBindVariableMode(properties.getUnisqlBindVariableMode());
            // Depends on SEND_MQ_TO_COMPARE_SERVER having been set above; the exclude rules are
            // parsed only when MQ sending is on and a directory is configured.
            if (SEND_MQ_TO_COMPARE_SERVER && StringUtils.isNotBlank(properties.getUnsqlExcludeRulesDirectory())) {
                Utils.parseExcludeFile(properties.getUnsqlExcludeRulesDirectory());
            }
            if (properties.isOpenCache()) {
                globalStaticParameter.setIsCache(1);
            }
            // Written on both branches, so a rerun with the option off clears the flag that
            // cleanGTT checks.
            if(properties.getUnisqlCleanGttQuery()) {
                globalStaticParameter.setNeedCleanGtt(1);
            }else {
            	globalStaticParameter.setNeedCleanGtt(0);
            }
            
        } catch (Exception e) {
            // Logged with the cause and not rethrown, so callers of setConfigration and the static
            // initializer never see the failure.
            log.error(ErrorMessages.format(ErrorMessages.LTU0004,e.getMessage()), e);
        }
    }

    /**
     * 清理缓存
     */
    public static void cleanCache() {
        // Delegates to TransformerInternal, which owns the cache filled by parsePro.
        TransformerInternal.cleanCache();
    }

    /**
     * 解析SQL字符串。
     * @param sql 待解析的SQL字符串。
     * @param source 数据源类型。
     * @param target 目标转换类型。
     * @return 解析后的SQL字符串。
     */
    public static String parse(String sql, String source, String target) {
        // Uses a fresh VariableParameter with no session id set, then follows the full parse path
        // with a null ReturnParameter.
        return parse(sql, source, target, new VariableParameter());
    }

    /**
     * 对SQL进行兼容性扫描，返回语法分析结果
     */
    public static SyntaxAnalyseResult CheckCompatibleScanSql(VariableParameter variableParameter) {
        // Encodes the request to a string, and the native scanner returns a pointer to JSON
        // describing the compatibility analysis.
        IGoParser goParser = GoParserFactory.getGoParser();
        String params = variableParameter.encode();
        Pointer resultPointer = goParser.CheckCompatibleScanSql(params);
        try {
            // jnr-ffi getString stops at the first zero byte, so Integer.MAX_VALUE only serves as
            // an upper bound on the length read.
            String syntaxAnalyseResultJson = resultPointer.getString(0, Integer.MAX_VALUE, StandardCharsets.UTF_8);
            SyntaxAnalyseResult syntaxAnalyseResult = null;
            try {
                syntaxAnalyseResult = JSON.parseObject(syntaxAnalyseResultJson, SyntaxAnalyseResult.class);
            } catch (Exception e) {
                // A reply that fails to parse is rethrown with the raw JSON text in the message
                // and without the original exception; the finally block still frees the pointer.
                throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0005,syntaxAnalyseResultJson));
            }
            return syntaxAnalyseResult;
        } finally {
            // The reply memory belongs to the native library and is released only after its text
            // has been copied into a Java string, so the returned object does not depend on it.
            goParser.FreePointer(resultPointer);
        }
    }

    /**
     * 解析SQL字符串。
     * @param sql 待解析的SQL字符串。
     * @param source 数据源类型。
     * @param target 目标转换类型。
     * @param sessionId 会话ID。
     * @return 解析后的SQL字符串。
     */
    public static String parse(String sql, String source, String target, long sessionId) {
        // Ties the conversion to a native session created by createSession, so session-level
        // settings from setSessionParamStr apply to it.
        VariableParameter variableParameter = new VariableParameter();
        variableParameter.setSessionId(sessionId);
        return parse(sql, source, target, variableParameter);
    }

    /**
     * 解析SQL并根据可变参数进行处理。
     * @param sql 待解析的SQL语句。
     * @param source SQL源类型。
     * @param target 目标转换类型。
     * @param variableParameter 用于解析SQL的可变参数。
     * @return 解析后的SQL语句。
     */
    public static String parse(String sql, String source, String target, VariableParameter variableParameter) {
        // A null ReturnParameter means the caller gets only the target SQL string.
        return parse(sql, source, target, variableParameter, null);
    }

    /**
     * 解析SQL语句。
     * @param sql 待解析的SQL语句。
     * @param source 来源数据库类型。
     * @param target 目标数据库类型。
     * @param variableParameter 变量参数。
     * @param parameter 返回参数对象，可为null。
     * @return 解析后的SQL语句。
     * @throws IllegalStateException 如果转换失败，抛出异常。
     */
    public static String parse(String sql, String source, String target, VariableParameter variableParameter, ReturnParameter parameter) {
        if (log.isDebugEnabled()) {
            log.debug("转换前 {}", sql);
        }
        // Overwrites the caller's VariableParameter, so reusing one object across calls replaces
        // its dialects and source SQL each time.
        variableParameter.setSourceDialect(source);
        variableParameter.setTargetDialect(target);
        variableParameter.setSourceSql(sql);

        // TransformerInternal.parsePro performs the conversion and returns a state, message and
        // target SQL.
        ReturnParameter returnParameter = TransformerInternal.parsePro(variableParameter);
        // Any state other than SqlState.SUCCESS throws, with the state, message and original SQL
        // in the LTU0006 text, so a returned string always comes from a successful conversion.
        if (!SqlState.SUCCESS.getState().equals(returnParameter.getState())) {
            throw new IllegalStateException(
                    ErrorMessages.format(ErrorMessages.LTU0006,
                            returnParameter.getState(),returnParameter.getMessage(),sql)
            );
        }

        // The six result fields are copied onto the caller's object only after success, so on
        // failure the caller's object is left untouched.
        if (parameter != null) {
            parameter.setTargetSql(returnParameter.getTargetSql());
            parameter.setAutoIncrementColumnIndex(returnParameter.getAutoIncrementColumnIndex());
            parameter.setColumnCountSum(returnParameter.getColumnCountSum());
            parameter.setBindVariableOrder(returnParameter.getBindVariableOrder());
            parameter.setState(returnParameter.getState());
            parameter.setMessage(returnParameter.getMessage());
        }

        if (log.isDebugEnabled()) {
            log.debug("转换后 {}", returnParameter.getTargetSql());
        }

        return returnParameter.getTargetSql();
    }

    // 已废弃
    @Deprecated
    public static ReturnParameter parseUseCache(String sql, String source, String target, boolean useCache) {
        // Fills in a VariableParameter whose restoreFmt is 0 and otherwise follows the
        // five-argument overload.
        return parseUseCache(sql, source, target, useCache,VariableParameter.builder().restoreFmt(0L).build());
    }

    /**
     * 使用缓存解析SQL语句。
     * @param sql 待解析的SQL语句。
     * @param source 来源数据库类型。
     * @param target 目标数据库类型。
     * @param useCache 是否使用缓存。
     * @param variableParameter 变量参数对象，包含解析过程中的动态参数。
     * @return 返回解析结果参数对象。
     */
    @Deprecated
    public static ReturnParameter parseUseCache(String sql, String source, String target, boolean useCache, VariableParameter variableParameter) {
        // Unlike parse, the result is returned without checking its state, so callers must inspect
        // getState themselves.
        variableParameter.setSourceDialect(source);
        variableParameter.setTargetDialect(target);
        variableParameter.setSourceSql(sql);
        return TransformerInternal.parsePro(variableParameter);
    }

    /**
     * Forwards an integer setting by name straight to the native library; the setting is not
     * scoped to a session.
     */
    public static void setParamInt(String paramName ,int paramValue){
        IGoParser goParser = GoParserFactory.getGoParser();
        goParser.SetParamInt(paramName,paramValue);
    }

    /**
     * Same as setParamInt for a string value.
     */
    public static void setParamStr(String paramName ,String paramValue){
        IGoParser goParser = GoParserFactory.getGoParser();
        goParser.SetParamStr(paramName,paramValue);
    }

    /**
     * Same as setParamInt for a boolean value.
     */
    public static void setParamBool(String paramName ,boolean paramValue){
        IGoParser goParser = GoParserFactory.getGoParser();
        goParser.SetParamBool(paramName, paramValue);
    }

    /**
     * Scopes a string setting to one native session id, as returned by createSession, instead of
     * applying it globally.
     */
    public static void setSessionParamStr(String paramName ,String paramValue, long sessionId){
        IGoParser goParser = GoParserFactory.getGoParser();
        goParser.UnisqlSetSessionParamStr(paramName,paramValue,sessionId);
    }

    /**
     * 统一SQL支持的源端到目标端方言列表，格式 "SRC:T1,T2;SRC2:T3"
     */
    public static String getSupportTargetDbList() {
        // For example, "ORACLE:POSTGRESQL,MYSQL;MYSQL:ORACLE" would read as two source dialects,
        // each followed by its supported targets.
        IGoParser goParser = GoParserFactory.getGoParser();
        Pointer p = goParser.UnisqlGetSupportTargetDbList();
        try {
            // Read up to the terminating zero byte, then freed in finally even when reading
            // throws.
            return p.getString(0, Integer.MAX_VALUE, StandardCharsets.UTF_8);
        } finally {
            goParser.FreePointer(p);
        }
    }

    public static ReturnParameter getDqlByDml(VariableParameter variableParameter) {
        // 确保解析器已初始化
        GoParserFactory.getGoParser();
        return TransformerInternal.getDqlByDml(variableParameter);
    }

    /**
     * 初始化表元数据
     * @param tableMetas 表元数据的JSON字符串
     * @return 初始化结果
     */
    public static ReturnParameter initTableMetas(String tableMetas) {
        // The JSON string is passed to the native side as it stands, and the reply is parsed as a
        // ReturnParameter.
        IGoParser goParser = GoParserFactory.getGoParser();
        Pointer p = goParser.InitTableMetas(tableMetas);
        try {
            String returnParameterJson = p.getString(0, Integer.MAX_VALUE, StandardCharsets.UTF_8);
            ReturnParameter returnParameter = null;
            try {
                returnParameter = JSON.parseObject(returnParameterJson, ReturnParameter.class);
            } catch (Exception e) {
                // A parse failure is reported with the raw reply text, and the pointer is still
                // freed by the finally block.
                throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0005,returnParameterJson));
            }
            return returnParameter;
        } finally {
            goParser.FreePointer(p);
        }
    }

    /**
     * 初始化表元数据
     * @param tableMetas 表元数据列表
     * @return 初始化结果
     */
    public static ReturnParameter initTableMetas(List<TableMeta> tableMetas) {
        // Serializes the list with JsonUtils and reuses the string overload, so both forms reach
        // the native side the same way.
        return initTableMetas(JsonUtils.toJson(tableMetas));
    }


    /**
     * 初始化表列元数据
     * @param odbcConfig 目标库连接配置
     * @return 初始化结果
     */
    public static ReturnParameter initTableColumnMetas(ConnectionConfig odbcConfig) {
        IGoParser goParser = GoParserFactory.getGoParser();
        // Runs before any metadata is read; it does nothing unless GTT cleanup is enabled and the
        // target is OceanBase Oracle.
        cleanGTT(odbcConfig);
        if(log.isInfoEnabled()) {
            log.info("加载目标库{}的元数据",odbcConfig.getTargetDialect());
        }
        // The target dialect is compared case-insensitively with the enum names ORACLE_19C, ORACLE
        // and OCEAN_BASE_ORACLE; other targets go straight to the native call with the config
        // unchanged.
        if(DbType.ORACLE_19C.name().equalsIgnoreCase(odbcConfig.getTargetDialect()) ||
                DbType.ORACLE.name().equalsIgnoreCase(odbcConfig.getTargetDialect()) ||
                DbType.OCEAN_BASE_ORACLE.name().equalsIgnoreCase(odbcConfig.getTargetDialect())) {
            List<ColumnMetadata> columnMetadataList;
            try {
                columnMetadataList =  queryOracleColumnMetadata(odbcConfig);
            } catch (Exception e) {
                log.error("读取元数据失败",e);
                // The JDBC failure is wrapped with LTU0025 and keeps its cause; no file is written
                // and the native side is not called.
                throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0025,e.toString()), e);
            }

            // Five connection fields with reserved file-name characters replaced, e.g. dialect
            // ORACLE, host dbhost, port 1521, db orcl, user a/b gives
            // unisql_tmp_ORACLE_dbhost_1521_orcl_a_b.txt; the same connection always maps to the
            // same file.
            String fileName = String.format("unisql_tmp_%s_%s_%s_%s_%s.txt",
                    PATTERN_ORACLE19C_META_NAME_REPLACER.matcher(odbcConfig.getTargetDialect()).replaceAll("_"),
                    PATTERN_ORACLE19C_META_NAME_REPLACER.matcher(odbcConfig.getHost()).replaceAll("_"),
                    PATTERN_ORACLE19C_META_NAME_REPLACER.matcher(odbcConfig.getPort()).replaceAll("_"),
                    PATTERN_ORACLE19C_META_NAME_REPLACER.matcher(odbcConfig.getDbname()).replaceAll("_"),
                    PATTERN_ORACLE19C_META_NAME_REPLACER.matcher(odbcConfig.getUser()).replaceAll("_"));
            // Serialized before the path is chosen, so the whole column list is held in memory as
            // one string.
            String tmpFileContent = JsonUtils.toJson(columnMetadataList);
            // Uses the JVM temporary directory, so all processes of one user on a host that target
            // the same database share one file name.
            String tempDir = System.getProperty("java.io.tmpdir");
            if(log.isInfoEnabled()) {
                log.info("元数据临时文件目录: {}",tempDir);
            }
            Path tmpFilePath = Paths.get(tempDir).resolve(fileName);
            if(log.isInfoEnabled()) {
                log.info("元数据临时文件：{}",tmpFilePath);
            }
            // The path is set on the config before the write, because the config is serialized for
            // the native call below and carries the path there.
            odbcConfig.setMetaDataFilePath(tmpFilePath.toString());
            try {
                // CREATE with TRUNCATE_EXISTING replaces any earlier content of the same file
                // instead of appending to it.
                Files.write(tmpFilePath,tmpFileContent.getBytes(StandardCharsets.UTF_8),StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            } catch (Exception e) {
                log.error("写入元数据到文件失败",e);
                // A write failure is wrapped with LTU0025 just like a read failure, and the native
                // call is skipped.
                throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0025,e.toString()), e);
            }
            if(log.isInfoEnabled()) {
                log.info("写入元数据临时文件：{}",tmpFilePath);
            }
        }
        // The whole config, including the metadata file path set above for Oracle-family targets,
        // is passed as JSON.
        Pointer p = goParser.InitTableColumnMetas(JsonUtils.toJson(odbcConfig));
        try {
            // The reply is read up to its zero terminator and parsed as a ReturnParameter; the
            // finally block frees it on every path.
            String returnParameterJson = p.getString(0, Integer.MAX_VALUE, StandardCharsets.UTF_8);
            ReturnParameter returnParameter = null;
            try {
                returnParameter = JSON.parseObject(returnParameterJson, ReturnParameter.class);
            } catch (Exception e) {
                throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0005,returnParameterJson));
            }
            return returnParameter;
        } finally {
            goParser.FreePointer(p);
        }
    }

    public static void cleanGTT(ConnectionConfig odbcConfig) {
        // A value of 0 disables cleanup; setConfigration stores 1 or 0 from the clean-GTT
        // property.
        if(globalStaticParameter.getNeedCleanGtt()==0) {
            return;
        }
        // Only OceanBase Oracle targets are cleaned; every other dialect returns without
        // connecting.
        if(DbType.OCEAN_BASE_ORACLE.name().equalsIgnoreCase(odbcConfig.getTargetDialect())) {
            if(log.isInfoEnabled()) {
                log.info("清理目标库{}的临时表",odbcConfig.getTargetDialect());
            }
            try {
                // The anonymous PL/SQL block drops every table visible in all_tables whose name
                // matches UNISQL_GTT_UPDATE_MULTI_TABLE_%, using the owner-qualified name, and
                // ignores errors for each table and for the block as a whole.
                String query = "BEGIN\r\n"
                        + "    FOR cur IN (\r\n"
                        + "        SELECT owner || '.' || table_name AS table_name\r\n"
                        + "        FROM all_tables \r\n"
                        + "        WHERE table_name LIKE 'UNISQL_GTT_UPDATE_MULTI_TABLE_%'\r\n"
                        + "    ) LOOP\r\n"
                        + "        BEGIN\r\n"
                        + "            EXECUTE IMMEDIATE 'DROP TABLE ' || cur.table_name;\r\n"
                        + "        EXCEPTION\r\n"
                        + "            WHEN OTHERS THEN\r\n"
                        + "                NULL;\r\n"
                        + "        END;\r\n"
                        + "    END LOOP;\r\n"
                        + "    \r\n"
                        + "EXCEPTION\r\n"
                        + "    WHEN OTHERS THEN\r\n"
                        + "        NULL;\r\n"
                        + "END;";
                String driverName = "com.alipay.oceanbase.jdbc.Driver";
                String urlFormat = "jdbc:oceanbase://%s:%s/%s";
                // Loads the OceanBase JDBC driver class; if it is missing, the
                // ClassNotFoundException lands in the catch below.
                Class.forName(driverName);
                String url = String.format(urlFormat,odbcConfig.getHost(), odbcConfig.getPort(), odbcConfig.getDbname());
                log.debug("从 {} 库中清理临时表，连接：{}，用户：{}", odbcConfig.getTargetDialect(), url, odbcConfig.getUser());
                // try-with-resources closes the statement and then the connection, even when
                // executeUpdate throws.
                try(
                    Connection conn = DriverManager.getConnection(url, odbcConfig.getUser(), odbcConfig.getPassword()); 
                    Statement stmt = conn.createStatement(); 
                ) {
                    stmt.executeUpdate(query);
                }
            }catch(Exception e) {
                // Failures are only logged as warnings, so initTableColumnMetas continues to load
                // metadata afterwards.
                log.warn("清理临时表失败",e);
            }
        }
    }

    /**
     * 检查版本兼容性
     * 检查java runtime与统一SQL动态库的迭代版本是否一致，
     * 动态库加载失败或版本不一致时抛出异常。
     */
    public static void checkVersion() {
        // The Java runtime's own iteration and svn versions come from Version; only the iteration
        // version is compared below.
        String iteratorVersion = Version.iteratorVersion();
        String svnVersion = Version.svnVersion();
        log.info("sql-convert-runtime版本号为[{},{}]", iteratorVersion, svnVersion);

        String goVersionFile = "";
        IGoParser goParser = null;
        Pointer p = null;
        try {
            // Obtaining the parser inside the try means an UnsatisfiedLinkError raised while
            // loading the native library is also caught.
            goParser = GoParserFactory.getGoParser();
            p = goParser.UnisqlVersion();
            goVersionFile = p.getString(0, Integer.MAX_VALUE, StandardCharsets.UTF_8);
            log.info("统一SQL动态库版本信息为[{}]", goVersionFile);
        } catch (UnsatisfiedLinkError e) {
            String msg = "统一SQL链接库加载失败，请按如下步骤排查:\n"
                    + "1. 检查统一SQL的动态库版本和当前引用的统一SQL jar包版本是否严格一致。\n"
                    + "2. 检查操作系统平台是否符合要求，linux需要内核版本3.0以上(如centos6不支持)，windows需要Win10,WindowsServer 2016及以上(如win7不支持）。\n"
                    + "3. 统一SQL动态库的第三方依赖是否存在，在linux下可通过ldd命令确认依赖，在windows下需要提供pthread.dll动态库\n"
                    + "4. 统一SQL jar包需按照手册正确引用，且不能剔除统一SQL依赖的其他第三方依赖。";
            log.error(msg, e);
            throw new RuntimeException(msg, e);
        } finally {
            // p stays null when loading or the version call failed, so only a pointer that was
            // actually returned is freed.
            if (p != null) {
                goParser.FreePointer(p);
            }
        }

        // Version parses the native version text, and its iteration part must equal the Java one
        // exactly, compared with equals.
        Version goVersion = new Version(goVersionFile);
        String goIteratorVersion = goVersion.getIteratorVersion();
        goVersion.getSvnVersion();

        // On a mismatch the error is logged and thrown, so callers can stop startup before any
        // conversion runs.
        if (!goIteratorVersion.equals(iteratorVersion)) {
            String msg = String.format("统一SQL动态库版本不匹配，请检查依赖的统一SQL动态库版本和jar包版本是否严格一致。 当前动态库版本为: [%s], java runtime版本为: [%s]", goIteratorVersion, iteratorVersion);
            log.error(msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * 获取表名
     * 该方法根据提供的表参数对象，调用TransformerInternal的内部方法来获取并返回相应的表名
     * @param variableParameter 表参数对象，用于指定需要获取表名的具体参数
     * @return 返回获取到的表名字符串
     */
    public static String getTableName(VariableParameter variableParameter){
        // Delegates to TransformerInternal, which extracts the table names for the SQL in the
        // parameter.
        return TransformerInternal.getTableName(variableParameter);
    }

    /**
     * Package-private holder pairing a source SQL text with its table names text.
     */
    static class TableNameValue {
        // 原始SQL
        String sourceSql;
        // 表名
        String tableNames;

        public TableNameValue(String sourceSql, String tableNames) {
            this.sourceSql = sourceSql;
            this.tableNames = tableNames;
        }

    }

    /**
     * 识别SQL类型
     * @param variableParameter 变量参数
     * @return ReturnParameter对象，包含识别出的SQL类型信息
     */
    public static ReturnParameter IdentifySqlType(VariableParameter variableParameter){
        // Delegates to TransformerInternal, which classifies the SQL and returns the result in a
        // ReturnParameter.
        return TransformerInternal.IdentifySqlType(variableParameter);
    }

    /**
     * 预处理用户输入的schema字符串，转为大写并为每个schema补齐单引号
     * @param userInputSchema 用户输入的schema字符串，支持多个schema使用逗号分隔，支持带单引号和不带单引号的格式
     * @return 处理后的schema字符串，每个schema都被单引号包围
     */
    private static String userInputSchemaPreprocess(String userInputSchema) {
        // Example: "app, 'hr'" is upper-cased to "APP, 'HR'", split and trimmed to APP and 'HR',
        // then wrapped to 'APP' and kept as 'HR', giving 'APP','HR' for the IN list.
        userInputSchema = userInputSchema.toUpperCase();
        String[] schemaArray = userInputSchema.split(",");
        for (int i = 0; i < schemaArray.length; i++) {
            schemaArray[i] = schemaArray[i].trim();
            // A piece is wrapped unless it both starts and ends with a quote; an empty piece, as
            // in "a,,b", becomes ''.
            if (!schemaArray[i].startsWith("'") || !schemaArray[i].endsWith("'")) {
                schemaArray[i] = "'" + schemaArray[i] + "'";
            }
        }
        return String.join(",", schemaArray);
    }

    /**
     * Chooses a query, driver and URL pattern by dialect, then reads every column row for the
     * chosen schemas into ColumnMetadata; both queries return the same twelve columns in the same
     * order, because the loop below reads them by position.
     */
    private static List<ColumnMetadata> queryOracleColumnMetadata(ConnectionConfig connectionConfig) throws Exception {
        String sqlFormat = "";
        String driverName = "";
        String urlFormat = "";
        if(DbType.OCEAN_BASE_ORACLE.name().equalsIgnoreCase(connectionConfig.getTargetDialect())) {
            // OceanBase variant: LEFT JOINs from columns to index columns, constraints and
            // indexes, so a column covered by several indexes yields one row per index, and
            // unindexed columns get null constraint fields.
            sqlFormat = "SELECT "
                    + "        cols.owner as schema_name, "
                    + "        cols.table_name AS table_name, "
                    + "        cols.column_name AS column_name, "
                    + "        cols.data_type AS data_type, "
                    + "        CASE "
                    + "                cols.nullable WHEN 'N' THEN 'NO' "
                    + "                ELSE 'YES' "
                    + "        END AS is_nullable, "
                    + "        CASE "
                    + "                WHEN cons.CONSTRAINT_TYPE = 'P' THEN 'PRIMARY KEY' "
                    + "                WHEN inds.UNIQUENESS = 'UNIQUE' THEN 'UNIQUE' "
                    + "                ELSE NULL "
                    + "        END AS constraint_type, "
                    + "        cols.DATA_DEFAULT AS column_default, "
                    + "        cols.COLUMN_ID AS ordinal_position, "
                    + "        CASE "
                    + "                WHEN cols.nullable = 'N' THEN 'YES' "
                    + "                ELSE 'NO' "
                    + "        END AS null_constraint, "
                    + "        'NO' AS auto_increment, "
                    + "        'NO' AS on_update_current_timestamp, "
                    + "        indc.INDEX_NAME AS CONSTRAINT_NAME "
                    + "FROM "
                    + "        ALL_TAB_COLUMNS cols "
                    + "LEFT JOIN ALL_IND_COLUMNS indc ON "
                    + "        cols.OWNER = indc.INDEX_OWNER "
                    + "        AND cols.TABLE_NAME = indc.TABLE_NAME "
                    + "        AND cols.COLUMN_NAME = indc.COLUMN_NAME "
                    + "LEFT JOIN ALL_CONSTRAINTS cons ON "
                    + "        cons.OWNER = COLS.OWNER "
                    + "        AND cons.TABLE_NAME = cols.TABLE_NAME "
                    + "        AND cons.CONSTRAINT_NAME = indc.INDEX_NAME "
                    + "LEFT JOIN ALL_INDEXES inds ON "
                    + "        inds.OWNER = cols.OWNER "
                    + "        AND inds.TABLE_NAME = cols.TABLE_NAME "
                    + "        AND inds.INDEX_NAME = indc.INDEX_NAME "
                    + "WHERE "
                    + "        cols.owner IN ( %s ) "
                    + "ORDER BY "
                    + "        cols.TABLE_NAME, "
                    + "        cols.COLUMN_ID ";
            driverName = "com.alipay.oceanbase.jdbc.Driver";
            urlFormat = "jdbc:oceanbase://%s:%s/%s";
        }else if(DbType.ORACLE.name().equalsIgnoreCase(connectionConfig.getTargetDialect()) ||
                DbType.ORACLE_19C.name().equalsIgnoreCase(connectionConfig.getTargetDialect())) {
            // Oracle variant: keeps the index-column join but gets the constraint type through
            // scalar subqueries limited with rownum = 1, so each subquery contributes at most one
            // value.
            sqlFormat = "SELECT " +
                    " cols.owner as schema_name, " +
                    "(cols.table_name) AS table_name, " +
                    "(cols.column_name) AS column_name, " +
                    "(cols.data_type) AS data_type," +
                    " CASE cols.nullable WHEN 'N' THEN 'NO' ELSE 'YES' END AS is_nullable," +
                    " CASE WHEN " +
                    "( " +
                    " SELECT cons.CONSTRAINT_TYPE " +
                    " FROM ALL_CONSTRAINTS cons " +
                    " WHERE cons.OWNER = COLS.OWNER " +
                    " AND cons.TABLE_NAME = cols.TABLE_NAME " +
                    " AND cons.CONSTRAINT_NAME = indc.INDEX_NAME " +
                    " AND rownum = 1 " +
                    ") = 'P' THEN 'PRIMARY KEY' " +
                    "WHEN ( " +
                    " SELECT inds.UNIQUENESS " +
                    " FROM ALL_INDEXES inds " +
                    " WHERE inds.OWNER = cols.OWNER " +
                    " AND inds.TABLE_NAME = cols.TABLE_NAME " +
                    " AND inds.INDEX_NAME = indc.INDEX_NAME " +
                    " AND rownum = 1 " +
                    ") = 'UNIQUE' THEN 'UNIQUE' " +
                    "ELSE NULL END AS constraint_type, " +
                    "cols.DATA_DEFAULT AS column_default, " +
                    "cols.COLUMN_ID AS ordinal_position, " +
                    "case when cols.nullable = 'N' then 'YES' else 'NO' end as null_constraint, " +
                    "'NO' AS auto_increment," +
                    " 'NO' AS on_update_current_timestamp," +
                    " indc.INDEX_NAME AS CONSTRAINT_NAME " +
                    "FROM ALL_TAB_COLUMNS cols " +
                    "LEFT JOIN ALL_IND_COLUMNS indc ON " +
                    "cols.OWNER = indc.INDEX_OWNER " +
                    "AND cols.TABLE_NAME = indc.TABLE_NAME " +
                    "AND cols.COLUMN_NAME = indc.COLUMN_NAME " +
                    "WHERE cols.owner in (%s) " +
                    "ORDER BY cols.TABLE_NAME, cols.COLUMN_ID";
            driverName = "oracle.jdbc.OracleDriver";
            urlFormat = "jdbc:oracle:thin:@%s:%s/%s";
        }else {
            // Any other dialect is rejected here; initTableColumnMetas only calls this for the
            // three Oracle-family targets.
            throw new UnsupportedOperationException("不支持的数据库类型："+connectionConfig.getTargetDialect());
        }
        Class.forName(driverName);
        String finalSchemas = "";
        // Schemas on the connection take precedence over the global table-column metadata schemas.
        if (StringUtils.isNotEmpty(connectionConfig.getSchemas())) {
            finalSchemas = connectionConfig.getSchemas();
        } else if (StringUtils.isNotEmpty(globalStaticParameter.getTableColumnMetadataSchemas())) {
            // 未指定时使用全局配置的schema
            finalSchemas = globalStaticParameter.getTableColumnMetadataSchemas();
        }
        if (StringUtils.isNotEmpty(finalSchemas)) {
            finalSchemas = userInputSchemaPreprocess(finalSchemas);
        } else {
            // With no schema configured, the IN list holds an unquoted sys_context expression, so
            // the database itself resolves the session's current schema.
            finalSchemas = "sys_context('USERENV', 'CURRENT_SCHEMA')";
        }
        log.debug("从schema：[{}]获取元数据",finalSchemas);
        String query = String.format(sqlFormat, finalSchemas);
        String url = String.format(urlFormat,connectionConfig.getHost(), connectionConfig.getPort(), connectionConfig.getDbname());
        log.debug("从 {} 库中获取元数据，连接：{}，用户：{}", connectionConfig.getTargetDialect(), url, connectionConfig.getUser());
        List<ColumnMetadata> metadataList = new ArrayList<>();
        try(
                Connection conn = DriverManager.getConnection(url, connectionConfig.getUser(), connectionConfig.getPassword());
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery(query)
                ) {
            while(rs.next()) {
                // The index restarts at 1 for each row, and the setter order must follow the
                // SELECT list exactly.
                int i = 1;
                ColumnMetadata columnMetadata = new ColumnMetadata();
                columnMetadata.setSchemaName(rs.getString(i++));
                columnMetadata.setTableName(rs.getString(i++));
                columnMetadata.setColumnName(rs.getString(i++));
                columnMetadata.setDataType(rs.getString(i++));
                columnMetadata.setIsNullable(rs.getString(i++));
                columnMetadata.setConstraintType(rs.getString(i++));
                columnMetadata.setColumnDefault(rs.getString(i++));
                // JDBC getInt returns 0 for a SQL NULL, so a missing column position becomes 0.
                columnMetadata.setOrdinalPosition(rs.getInt(i++));
                columnMetadata.setNullConstraint(rs.getString(i++));
                columnMetadata.setAutoIncrement(rs.getString(i++));
                columnMetadata.setOnUpdateCurrentTimestamp(rs.getString(i++));
                columnMetadata.setConstraintName(rs.getString(i++));
                metadataList.add(columnMetadata);
            }
        }
        log.debug("查询到的列元数据数量：{}", metadataList.size());
        return metadataList;
    }

    public static Long createSession() {
        IGoParser goParser = GoParserFactory.getGoParser();
        // Returns a native session id; each id should later be passed to freeSession.
        return goParser.UnisqlCreateSession();
    }

    public static void freeSession(Long sessionId) {
        IGoParser goParser = GoParserFactory.getGoParser();
        // Releases the native session state for the id returned by createSession.
        goParser.UnisqlFreeSession(sessionId);
    }

    public static String getGenLastInsertIdSql() {
        // Delegates to TransformerInternal for the SQL that fetches the last generated insert id.
        return TransformerInternal.getGenLastInsertIdSql();
    }
    
    public static void main(String[] args) {
    	// Manual run: loads OceanBase Oracle metadata for one schema, then sends a single
    	// Oracle-to-PostgreSQL request through the raw byte interface.
    	ConnectionConfig connectionConfig = new ConnectionConfig();
    	connectionConfig.setUser("demo_user_oracle@oracle_tenant");
    	connectionConfig.setPassword("<password>");
    	connectionConfig.setHost("203.0.113.10");
    	connectionConfig.setPort("2883");
    	connectionConfig.setDbname("demo_user_oracle");
    	connectionConfig.setTargetDialect("OCEAN_BASE_ORACLE");
    	connectionConfig.setSchemas("'demo_user_oracle'");
    	initTableColumnMetas(connectionConfig);
    	
        VariableParameter variableParameter = new VariableParameter();
        IGoParser goParser = GoParserFactory.getGoParser();
        // 设置 VariableParameter 对象的属性
        variableParameter.setSourceSql("select '示例省示例市abc示例科技123日期111',122312,111 from dual");
        variableParameter.setSourceDialect("oracle");
		
		variableParameter.setTargetDialect("postgresql");
		
		variableParameter.setSessionId(123L);

        Pointer transformResultPointer = null;
        try{
            // encodeToBytes produces the binary request form that the pointer-based native entry
            // point reads.
            byte[] encode = variableParameter.encodeToBytes();
            jnr.ffi.Runtime runtime = jnr.ffi.Runtime.getSystemRuntime();

            // Wraps the byte array in a ByteBuffer so jnr-ffi can pass it to the native function
            // as a Pointer.
            Pointer transformParamPointer = Pointer.wrap(runtime, ByteBuffer.wrap(encode));

            transformResultPointer = goParser.UnisqlTransformInternel(transformParamPointer);

            // ReturnParameter.decode reads the binary reply behind the pointer into a Java object.
            ReturnParameter returnParameter = ReturnParameter.decode(transformResultPointer);
            System.out.println(returnParameter);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
