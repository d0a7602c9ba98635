/*
 * Helpers for a SQL test-case runner. They read run settings from JVM system properties, decide
 * whether a case or SQL file should run, and split a case's SQL into leading comment lines and
 * executable text. They also run per-scenario init and destroy scripts and load table metadata for
 * the configured dialects. Script execution is layered: executeInit and executeDestroy build paths
 * and pick actuators, executeScript runs the statements, and readSqlQueriesFromFile splits the
 * file into statements. The two naming checks stop the whole JVM with exit code 1 at the first
 * rule a case breaks.
 */
package com.wellebex.lightdb.multiplex.service.utils;

import com.wellebex.lightdb.dbabrun.bean.CompareMessageEntity;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.SpringContextUtils;
import com.wellebex.lightdb.multiplex.service.dbactuator.CommonActuatorStrategy;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.proxy.MultiUnisqlConnectHookImpl;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtils {

    private static final Logger log = LoggerFactory.getLogger(CommonUtils.class);

    private static final Logger consoleLogger = LoggerFactory.getLogger("ConsoleLogger");

    private static final String DEFAULT_EMPTY = "";

    /**
     * Database types whose table and column metadata loadMetadata loads; a configured dialect is
     * loaded only when its type is in this list.
     */
    public static final List<DbType> LOAD_METADATA_LIST = new ArrayList<>();

    static {
        LOAD_METADATA_LIST.add(DbType.MITEREL_MYSQL);
        LOAD_METADATA_LIST.add(DbType.GAUSSDB500_ORACLE);
        LOAD_METADATA_LIST.add(DbType.LIGHTDB_MYSQL);
        LOAD_METADATA_LIST.add(DbType.OCEAN_BASE_MYSQL);
        LOAD_METADATA_LIST.add(DbType.MYSQL);
        LOAD_METADATA_LIST.add(DbType.ORACLE_19C);
        LOAD_METADATA_LIST.add(DbType.OCEAN_BASE_ORACLE);
        LOAD_METADATA_LIST.add(DbType.GAUSSDB_MYSQL);
        LOAD_METADATA_LIST.add(DbType.GAUSSDB_ORACLE);
        LOAD_METADATA_LIST.add(DbType.GAUSSDB_MYSQL_B);
        LOAD_METADATA_LIST.add(DbType.TDSQL_PG);
        LOAD_METADATA_LIST.add(DbType.DM);
    }

    /**
     * 获取系统配置的测试用例路径
     */
    public static String getTestCasesDirectory() {
        // A blank or unset property falls back to the empty string, so callers that build file
        // paths from this value never receive null.
        String dir = System.getProperty("unisql.testcases.path");
        if (StringUtils.isBlank(dir)) {
            dir = DEFAULT_EMPTY;
        }
        return dir;
    }

    /**
     * 获取系统配置的测试用例来源
     */
    public static String getTestCasesSource() {
        String source = System.getProperty("unisql.testcases.src");
        if (StringUtils.isBlank(source)) {
            return DEFAULT_EMPTY;
        }
        return source;
    }

    /**
     * 判断当前测试用例是否需要执行
     */
    public static Boolean needRunCase(String targetDbCaseSrc) {
        // The case runs when no source filter is set, or when the configured source equals the
        // case's source ignoring case, e.g. "ORACLE" matches "oracle".
        String caseSource = getTestCasesSource();
        // 配置不限制测试用例来源，跳过
        if (StringUtils.isBlank(caseSource)) {
            return true;
        }

        if (StringUtils.equalsIgnoreCase(caseSource, targetDbCaseSrc)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解析排除配置文件 初始化缓存数据
     */
    public static void parseExcludeRuleFile() {
        // Rule files are read from the configured directory, and each line is handed to
        // Transformer.initTableMetas to fill its cached table metadata.
        String excludePath = SpringContextUtils.getConfigProperty("unisql.exclude.directory");
        String formatExcludePath = String.format(excludePath +"%s", FilenameUtils.getName(DEFAULT_EMPTY));
        if(StringUtils.isBlank(formatExcludePath)) {
            log.info("unisql.exclude.directory 未配置，忽略排除规则初始化");
            return;
        }
        formatExcludePath = String.format(formatExcludePath +"%s", FilenameUtils.getName(DEFAULT_EMPTY));
        File directory = new File(formatExcludePath);
        if(!directory.exists() || !directory.isDirectory()) {
            log.info("unisql.exclude.directory 配置的目录不存在或不是目录 [{}]", directory.getAbsolutePath());
            return;
        }
        // File.listFiles gives no guaranteed order, so rules from different files are applied in
        // an order that can vary between runs.
        File[] files = directory.listFiles();
        if(ArrayUtils.isEmpty(files)) {
            log.info("unisql.exclude.directory 配置的目录为空 [{}]", directory.getAbsolutePath());
            return;
        }
        // A bad line is logged and skipped, and an unreadable file is logged, so the loop always
        // continues with the remaining lines and files.
        for(File file:files) {
            if(!file.isFile()) {
                log.warn("忽略非文件路径 [{}]",file.getAbsolutePath());
                continue;
            }
            try (BufferedReader reader = Files.newBufferedReader(file.toPath())) {
                if(reader == null) {
                    continue;
                }
                String lineContent;
                while((lineContent = reader.readLine()) != null) {
                    if(log.isDebugEnabled()) {
                        log.debug("读取规则行内容 [{}]", lineContent);
                    }
                    try {
                        Transformer.initTableMetas(lineContent);
                    }catch (Exception e) {
                        log.warn("忽略错误的行内容 [{}] [{}]", lineContent, ExceptionUtils.getStackTrace(e));
                    }
                }
            } catch (IOException e){
                if(log.isErrorEnabled()) {
                    String msg = e.getMessage();
                    String errorMsg = String.format("读取文件失败 %s %s", formatExcludePath, msg);
                    log.error(errorMsg);
                }
            }
        }
    }

    /**
     * 获取日志路径
     */
    @SuppressFBWarnings({"PATH_TRAVERSAL_IN","PATH_TRAVERSAL_OUT","COMMAND_INJECTION"})
    public static String getLogPath() {
        // Reads the "log-path" variable from the active Log4j2 configuration; a relative value is
        // resolved against the process working directory.
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        String logPath = context.getConfiguration().getStrSubstitutor().getVariableResolver().lookup("log-path");
        File logDir = new File(logPath);
        return logDir.getAbsolutePath();
    }

    /**
     * 解析注释中的内容，并把注释从sql语句中移除
     */
    public static void parserCommentInfo(CompareMessageEntity compareMessage) {
        // Without SQL text the entity is left as it is, so neither the id nor the comment info is
        // set.
        if(StringUtils.isBlank(compareMessage.getSourceSql())){
            log.error("读取sql文件{}失败，无法读取到执行sql", compareMessage.getFilename());
            return;
        }
        boolean isComment;
        String execSqlId = compareMessage.getExecSqlId();
        StringBuffer commentInfo = new StringBuffer();
        StringBuffer newSql = new StringBuffer();
        String[] sourceSql = compareMessage.getSourceSql().split("\n");
        // An id that is already set is kept. Otherwise the first line becomes the id, trimmed
        // first for new-format test files, with one leading "-- " removed. For example, "--
        // DQL_case1" gives the id "DQL_case1".
        if(StringUtils.isBlank(execSqlId)){
            String firstSourceSql = compareMessage.isNewTestFile() ? sourceSql[0].trim() : sourceSql[0];
            if(firstSourceSql.startsWith("-- ")){
                compareMessage.setExecSqlId(firstSourceSql.replaceFirst("-- ", ""));
            }else{
                compareMessage.setExecSqlId(firstSourceSql);
            }
        }

        // Only the unbroken run of "-- " lines at the top goes to commentInfo. Once a line without
        // that prefix appears, isComment stays false, so later comment lines stay in the SQL. For
        // example, "-- id\n-- note\nselect 1;\n-- tail" gives the comment "-- id\n-- note" and the
        // SQL "select 1;\n-- tail".
        isComment = true;
        for (int i = 0; i < sourceSql.length; i++) {
            String rowString = sourceSql[i];
            // 只有开头连续的注释行才算注释
            if(isComment && rowString.startsWith("-- ")){
                isComment = true;
            }else {
                isComment = false;
            }
            if (isComment){
                commentInfo.append(rowString);
                commentInfo.append("\n");
            }else {
                newSql.append(rowString);
                newSql.append("\n");
            }
        }
        // Each part drops only its final added "\n". When every line is a comment, newSql is blank
        // and the original source SQL is kept unchanged.
        if(StringUtils.isNotBlank(newSql)){
            compareMessage.setSourceSql(newSql.substring(0, newSql.length() - 1));
        }
        if (StringUtils.isNotBlank(commentInfo)) {
            compareMessage.setCommentInfo(commentInfo.substring(0, commentInfo.length() - 1));
        }
    }

    /**
     * 判断当前测试用例是否存在prepared文件
     */
    @SuppressFBWarnings({"PATH_TRAVERSAL_IN","PATH_TRAVERSAL_OUT","COMMAND_INJECTION"})
    public static boolean existExpectedPreparedFile(DbType sourceDb, DbDialect targetDb, String filename) {
        // The check is only that a prepared variant of the case's expected output exists. The path
        // is built like the expected file in needExecSqlFile, but with "prepared-" in front of the
        // file name.
        String localUnisqlSentencePath = getTestCasesDirectory();
        String prepareFilePath = com.wellebex.lightdb.dbabrun.util.CommonUtils.getFullFilePath(localUnisqlSentencePath, sourceDb, targetDb, "expected", "prepared-" + filename, "out");
        File prepareFile = new File(prepareFilePath);
        if (prepareFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前文件是否需要执行,如果无预期输出文件，则不执行
     * @return true 代表需要执行，false 代表不需要执行
     */
    @SuppressFBWarnings({"PATH_TRAVERSAL_IN","PATH_TRAVERSAL_OUT","COMMAND_INJECTION"})
    public static boolean needExecSqlFile(DbType sourceDb, DbDialect targetDb, String filename){
        // sql文件名为空，不需要执行
        if(StringUtils.isBlank(filename)){
            return false;
        }

        // 不是sql结尾的，不执行
        if(!filename.endsWith(".sql")){
            return false;
        }

        String localUnisqlSentencePath = getTestCasesDirectory();
        String expectedFilePath = com.wellebex.lightdb.dbabrun.util.CommonUtils.getFullFilePath(localUnisqlSentencePath, sourceDb, targetDb, "expected", filename, "out");
        File expectedFile = new File(expectedFilePath);
        if (expectedFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 场景初始化资源(sql)
     */
    public static void executeInit(File rootCaseDir) {
        // Both scripts live in the scenario's "init" subfolder, and the MySQL script always runs
        // before the Oracle one.
        String mysqlInit = String.join(File.separator, rootCaseDir.getAbsolutePath(), "init", "mysql_init.sql");
        String oracleInit = String.join(File.separator, rootCaseDir.getAbsolutePath(), "init", "oracle_init.sql");
        // An actuator is looked up only for a script that exists, so a setup without Oracle (or
        // MySQL) data source runs when it has no script for it.
        AbstractActuator oracleActuator = new File(oracleInit).exists() ? CommonActuatorStrategy.getInstance().getActuator(new DbDialect(DbType.ORACLE)) : null;
        AbstractActuator mysqlActuator = new File(mysqlInit).exists() ? CommonActuatorStrategy.getInstance().getActuator(new DbDialect(DbType.MYSQL)) : null;
        executeScript(mysqlInit, mysqlActuator);
        executeScript(oracleInit, oracleActuator);
    }

    /**
     * 场景销毁资源(sql)
     */
    public static void executeDestroy(File rootCaseDir) {
        // Unlike executeInit, both actuators are looked up here even when a destroy script is
        // missing.
        String mysqlDestroy = String.join(File.separator, rootCaseDir.getAbsolutePath(), "init", "mysql_destroy.sql");
        String oracleDestroy = String.join(File.separator, rootCaseDir.getAbsolutePath(), "init", "oracle_destroy.sql");
        AbstractActuator oracleActuator = CommonActuatorStrategy.getInstance().getActuator(new DbDialect(DbType.ORACLE));
        AbstractActuator mysqlActuator = CommonActuatorStrategy.getInstance().getActuator(new DbDialect(DbType.MYSQL));
        executeScript(mysqlDestroy, mysqlActuator);
        executeScript(oracleDestroy, oracleActuator);
    }

    /**
     * 执行sql
     * @param sqlPath sql文件路径
     * @param actuator 数据库执行器
     */
    public static void executeScript(String sqlPath, AbstractActuator actuator) {
        List<String> sqlQueries;
        // A missing file returns before the actuator is used, which is why executeInit may pass a
        // null actuator for a script that does not exist.
        String sqlFilePath = String.format(sqlPath +"%s", FilenameUtils.getName(DEFAULT_EMPTY));
        File sqlFile = new File(sqlFilePath);
        if (!sqlFile.exists()) {
            log.info("执行文件不存在{}", sqlPath);
            return;
        }
        sqlQueries = readSqlQueriesFromFile(sqlFile);
        // Each statement runs on its own, and a failing statement is logged without stopping the
        // rest of the script.
        for(String sql: sqlQueries) {
            log.info("准备执行 SQL: {}", sql);
            try{
                actuator.doMultiplexUpdate(actuator.getTargetDbDialect(), sql);
                if(log.isDebugEnabled()){
                    log.debug("[{}]{}SQL执行成功 [{}]", sqlPath, sql);
                }
            }catch (Exception e){
                log.error("[{}]SQL在数据库执行失败，SQL为{} 报错为{}", sqlPath, sql, e);
            }
        }
    }

    /**
     * 读取sql文件转化为sql列表
     * @param sqlFile 以.sql为文件结尾
     */
    public static List<String> readSqlQueriesFromFile(File sqlFile) {
        // A missing file gives an empty list. If reading fails partway, the statements already
        // completed are still returned.
        List<String> sqlQueries = new ArrayList<>();
        if (!sqlFile.exists()) {
            log.error("{}脚本不存在，跳过操作 [{}]",sqlFile.getName(),sqlFile.getAbsolutePath());
            return sqlQueries;
        }
        // FileReader decodes the script with the platform default charset.
        try (BufferedReader br = new BufferedReader(new FileReader(sqlFile))) {
            String line;
            StringBuilder query = new StringBuilder();

            // Any line starting with "--" is skipped completely, even halfway through a statement.
            // Kept lines are trimmed and joined with a single space, so "select a\nfrom t;" becomes
            // "select a from t". A statement ends only when the joined text ends with ";", and that
            // ";" is removed. Any text after the last ";" is never returned.
            while ((line = br.readLine()) != null) {
                if (!line.startsWith("--")) {
                    if (query.length() > 0) {
                        query.append(' ');
                    }
                    query.append(line.trim());
                }
                if (query.toString().endsWith(";")) {
                    sqlQueries.add(query.substring(0, query.length() - 1));
                    query.setLength(0);
                }
            }
        } catch (IOException e) {
            log.error("读取{}文件({})中sql出现异常",sqlFile.getName(), sqlFile.getAbsolutePath(), e);
        }
        return sqlQueries;
    }

    public static void loadMetadata() {
        // Only the configured dialects whose type is in LOAD_METADATA_LIST are loaded, and a
        // failure for one dialect is logged without stopping the others.
        List<DbDialect> dbDialects = MultiUnisqlConnectHookImpl.getDbDialects();
        List<DbDialect> needLoadDbDialects = dbDialects.stream().filter(dbDialect -> LOAD_METADATA_LIST.contains(dbDialect.getType())).collect(Collectors.toList());
        for (DbDialect targetDbDialect : needLoadDbDialects) {
            try {
                AbstractActuator.loadUnisqlTableColumnMetadata(targetDbDialect, null);
            } catch (Exception e) {
                log.error("{}加载加载失败，失败原因{}", targetDbDialect, e);
            }
        }
    }

    /**
     * 判断用例名规范
     */
    public static void determineSqlIdSpec(String sqlId) {
        // The case name must pass all four checks, and the first failure ends the JVM. For
        // example, "DQL_查询_预期输出3行_成功_有序" passes: it contains DQL, "预期输出" followed by digits and
        // "行", "成功" and "有序".
        boolean containsSqlType = false;
        //判断sql是否包含sql类型
        String[] validSqlTypes = {"DQL", "DML", "DCL", "DDL", "SET", "DML2DQL"};
        for (String validSqlType : validSqlTypes) {
            if (sqlId.contains(validSqlType)) {
                containsSqlType = true;
                break;
            }
        }
        if (!containsSqlType) {
            consoleLogger.info("用例名{}编写不规范，不包含sql类型，请参考用例模版",sqlId);
            System.exit(1);
        }

        //判断sql是否包含预期输出
        if (!sqlId.matches(".*预期输出\\d+行.*")) {
            consoleLogger.info("用例名{}编写不规范，不包含预期输出行数，请参考用例模版",sqlId);
            System.exit(1);
        }

        //判断sql是否包含执行结果
        if (!sqlId.contains("成功") && !sqlId.contains("失败")) {
            consoleLogger.info("用例名{}编写不规范，不包含执行结果成功还是失败，请参考用例模版",sqlId);
            System.exit(1);
        }

        //判断sql是否包含执行结果有序还是无序
        if (!sqlId.contains("有序") && !sqlId.contains("无序")) {
            consoleLogger.info("用例名{}编写不规范，不包含执行结果有序还是无序，请参考用例模版",sqlId);
            System.exit(1);
        }
    }

    /**
     * 获取黑名单列表
     */
    public static String getAutoTestIdentBlack() {
        // The value is a comma-separated list of identifiers, and blank or unset gives the empty
        // string.
        String autoTestBlacklist = System.getProperty("multi.autotest.ident.blacklist");
        if (StringUtils.isBlank(autoTestBlacklist)){
            autoTestBlacklist = DEFAULT_EMPTY;
        }
        return autoTestBlacklist;
    }

    /**
     * 判断sql是否包含标识符
     */
    public static void determineIdentCompliance(String sql) {
        // An empty SQL or an empty blacklist skips the check, and only the missing blacklist is
        // logged.
        if (StringUtils.isBlank(sql)) {
            return;
        }

        String autoTestBlacklist = getAutoTestIdentBlack();
        if (StringUtils.isBlank(autoTestBlacklist)) {
            log.warn("当前未配置标识符黑名单或标识符黑名单为空，请检查");
            return;
        }

        // Entries are trimmed before matching, so "t1, emp" checks for "t1" and "emp".
        List<String> blacklistIdentifiers = Arrays.asList(autoTestBlacklist.split(","));

        for ( String ident : blacklistIdentifiers){
            // 构造正则表达式：匹配单词边界内的标识符
            String regexPattern = "\\b" + ident.trim() + "\\b";
            Pattern pattern = Pattern.compile(regexPattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(sql);
            if (matcher.find()){
                consoleLogger.info("当前用例{}有标识符{}，请加上用户名或日期，避免和其他测试用例冲突",sql, ident);
                System.exit(1);
            }
        }
    }
}
