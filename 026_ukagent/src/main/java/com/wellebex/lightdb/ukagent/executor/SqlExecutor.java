/*
 * Splits a SQL script file into statements keyed by the line each starts on, and runs a list of
 * statements over JDBC. parseSqlScript reads the file line by line and passes each trimmed line to
 * processLine, which strips or skips comments, stores prompt lines and hands the rest to
 * appendAndProcessSql. A shared StringBuilder and a SqlParseContext carry the statement being
 * collected until a ';', a lone '/' or the end of the file closes it. Only Oracle-family dialects
 * get PL/SQL blocks ended by '/', prompt lines and removal of the trailing semicolon; other
 * dialects end statements on ';' and keep it. executeSql does not use the parser and takes an
 * already split list.
 */
package com.wellebex.lightdb.ukagent.executor;

import com.wellebex.lightdb.ukagent.bean.DbType;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行SQL脚本工具类
 * <p>
 * 功能：解析SQL文件，处理注释、PL/SQL块及Oracle特殊语法（prompt、结尾/）
 */
@SuppressFBWarnings("SQL_INJECTION_JDBC")
public class SqlExecutor {
    private static final Logger log = LoggerFactory.getLogger(SqlExecutor.class);
    /**
     * Fully qualified driver class, loaded by name in executeSql before any connection is opened.
     */
    private static final String UNISQL_DRIVER_CLASS = "com.wellebex.lightdb.unisql.proxy.Driver";
    // 定义目标数据库方言（从DbType枚举提取，全小写，使用，分隔）
    private static final String TARGET_ORACLE_DB_TYPES = String.join(",",
            DbType.LIGHTDB_ORACLE.name().toLowerCase(),  // "lightdb_oracle"
            DbType.GAUSSDB_ORACLE.name().toLowerCase(),  // "gaussdb_oracle"
            DbType.OCEAN_BASE_ORACLE.name().toLowerCase(),   // "ocean_base_oracle"
            DbType.DM.name().toLowerCase(),             // "dm"
            DbType.ORACLE.name().toLowerCase()             // "oracle"
    );

    // 常量定义
    private static final String PROMPT_STATEMENT_REGEX = "^(?i)\\s*prompt\\s*.*";
    /**
     * Tested against the whole collected statement, not a single line: the text must begin with
     * declare, begin, or create [or replace] [editionable|noneditionable]
     * type/procedure/package/function/trigger followed by whitespace. (?i) makes it
     * case-insensitive, and DOTALL lets the trailing .* span the newlines joined into the buffer.
     */
    private static final String PL_SQL_BLOCK_REGEX =
            "^(?i)(declare|begin|create\\s+(or\\s+replace\\s+)?((editionable|noneditionable)\\s+)?(type|procedure|package|function|trigger))\\s.*";
    /**
     * A line that is exactly this character ends a PL/SQL block; outside a block it ends the
     * statement collected before it.
     */
    private static final String PL_SQL_END_DELIMITER = "/";
    private static final String SQL_END_DELIMITER = ";";
    private static final String SINGLE_LINE_COMMENT_PREFIX = "--";
    private static final String MULTI_LINE_COMMENT_START = "/*";
    private static final String MULTI_LINE_COMMENT_END = "*/";

    // 预编译正则表达式
    private static final Pattern PROMPT_STATEMENT_PATTERN = Pattern.compile(PROMPT_STATEMENT_REGEX);
    // DOTALL模式（匹配包含换行的内容）
    private static final Pattern PL_SQL_BLOCK_PATTERN = Pattern.compile(PL_SQL_BLOCK_REGEX, Pattern.DOTALL);

    /**
     * 解析上下文（封装循环中需修改的状态）
     */
    private static class SqlParseContext {
        /**
         * 1-based once parseSqlScript increments it, and it counts every physical line, blank and
         * comment lines included.
         */
        int currentLineNum = 0;          // 当前行号
        /**
         * Set only when a line starts an empty buffer, and used as the key under which the
         * finished statement is stored.
         */
        int sqlStartLineNum = 0;         // SQL起始行号
        /**
         * While true, semicolons do not end the statement; only a line that is exactly '/' does.
         */
        boolean inPlSqlBlock = false;    // 是否在PL/SQL块内
        /**
         * Any value above zero makes skipComments treat every line as comment text.
         */
        int multiLineCommentCount = 0;   // 多行注释嵌套层级
    }

    /**
     * 解析SQL文件，将SQL语句与最开始的行号做映射
     *
     * @param filePath      SQL文件完整路径（可含中文）
     * @param targetDialect 目标数据库方言（用于特殊处理，如Oracle)
     * @return 行号->SQL语句映射（key为SQL起始行号）
     */
    public static Map<Integer, String> parseSqlScript(String filePath, String targetDialect) {
        log.info("开始解析SQL脚本文件，文件路径：{}，目标数据库方言：{}", filePath, targetDialect);

        // LinkedHashMap keeps statements in the order they were closed, so callers iterating it
        // see file order.
        Map<Integer, String> lineNumToSqlMap = new LinkedHashMap<>(32);
        SqlParseContext context = new SqlParseContext();
        StringBuilder currentSql = new StringBuilder();

        String formattedFilePath = String.format(filePath + "%s", "");

        //使用try-with-resources确保在出现异常时，所有实现了AutoCloseable接口的资源（这里是BufferedReader）都能被自动关闭，避免资源泄漏
        // 同时添加UTF-8编码支持，避免中文乱码
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(formattedFilePath), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                context.currentLineNum++;
                String trimmedLine = line.trim();
                processLine(trimmedLine, context, lineNumToSqlMap, currentSql, targetDialect);
            }
            // Flushes a last statement that has no ';' or '/' after it, including a PL/SQL block
            // never closed by '/'.
            processRemainingSql(context, currentSql, lineNumToSqlMap, targetDialect);
            log.info("SQL脚本文件解析完成，文件路径：{}，共解析出{}条SQL语句", filePath, lineNumToSqlMap.size());

        } catch (IOException e) {
            // Read failures are only logged; the caller gets whatever was parsed before the
            // failure, or an empty map if the file could not be opened.
            log.error("解析SQL脚本文件失败，文件路径：{}", filePath, e);
        }

        return lineNumToSqlMap;
    }

    /**
     * 处理单行内容
     */
    private static void processLine(String trimmedLine, SqlParseContext context,
                                    Map<Integer, String> lineNumToSqlMap,
                                    StringBuilder currentSql, String targetDialect) {
        // 行首为已闭合的块注释且其后仍有内容时，仅去掉该注释并继续处理剩余内容
        if (context.multiLineCommentCount == 0 && trimmedLine.startsWith(MULTI_LINE_COMMENT_START)) {
            int commentEnd = trimmedLine.indexOf(MULTI_LINE_COMMENT_END, MULTI_LINE_COMMENT_START.length());
            if (commentEnd >= 0 && commentEnd + MULTI_LINE_COMMENT_END.length() < trimmedLine.length()) {
                // The recursive call keeps the same currentLineNum, so the remaining text is
                // recorded under this physical line.
                processLine(trimmedLine.substring(commentEnd + MULTI_LINE_COMMENT_END.length()).trim(),
                        context, lineNumToSqlMap, currentSql, targetDialect);
                return;
            }
        }

        // 跳过空行和注释
        if (trimmedLine.isEmpty() || skipComments(trimmedLine, context)) {
            return;
        }

        // 处理prompt语句
        if (isPromptStatement(trimmedLine,targetDialect)) {
            log.debug("行号{}：识别到prompt语句，内容：{}", context.currentLineNum, trimmedLine);
            // This check runs before the buffer and the PL/SQL state are consulted. A prompt line
            // is therefore stored on its own under its line number, even in the middle of a
            // statement or block, and is never appended to the buffer.
            lineNumToSqlMap.put(context.currentLineNum, trimmedLine);
            return;
        }

        // 拼接SQL并处理
        appendAndProcessSql(trimmedLine, context, lineNumToSqlMap, currentSql, targetDialect);
    }

    /**
     * 跳过注释行（单行注释/多行注释）
     */
    private static boolean skipComments(String trimmedLine, SqlParseContext context) {
        // 处理多行注释状态
        if (context.multiLineCommentCount > 0) {
            log.trace("行号{}：处于多行注释中，内容：{}", context.currentLineNum, trimmedLine);
            if (trimmedLine.endsWith(MULTI_LINE_COMMENT_END)) {
                context.multiLineCommentCount--;
                log.trace("行号{}：退出多行注释，当前嵌套层级：{}", context.currentLineNum, context.multiLineCommentCount);
            } else if (trimmedLine.startsWith(MULTI_LINE_COMMENT_START)) {
                context.multiLineCommentCount++;
                log.trace("行号{}：进入嵌套多行注释，当前嵌套层级：{}", context.currentLineNum, context.multiLineCommentCount);
            }
            return true;
        }

        // 处理多行注释开始
        if (trimmedLine.startsWith(MULTI_LINE_COMMENT_START)) {
            log.trace("行号{}：识别到多行注释开始，内容：{}", context.currentLineNum, trimmedLine);
            if (!trimmedLine.endsWith(MULTI_LINE_COMMENT_END)) {
                context.multiLineCommentCount++;
                log.trace("行号{}：进入多行注释，嵌套层级：{}", context.currentLineNum, context.multiLineCommentCount);
            }
            return true;
        }

        // 处理单行注释
        if (trimmedLine.startsWith(SINGLE_LINE_COMMENT_PREFIX)) {
            log.trace("行号{}：跳过单行注释，内容：{}", context.currentLineNum, trimmedLine);
            return true;
        }

        return false;
    }

    /**
     * 拼接SQL并处理分号+注释的情况
     */
    private static void appendAndProcessSql(String trimmedLine, SqlParseContext context,
                                            Map<Integer, String> lineNumToSqlMap,
                                            StringBuilder currentSql, String targetDialect) {
        if (context.inPlSqlBlock) {
            // The '/' line itself is never appended, so the stored block ends with its last body
            // line, typically "end;".
            if (PL_SQL_END_DELIMITER.equals(trimmedLine)) {
                handlePlSqlEnd(context, currentSql.toString().trim(), lineNumToSqlMap, currentSql, targetDialect);
            } else {
                // The newline between joined lines keeps whitespace after a lone keyword, which
                // the PL/SQL pattern requires once a following line arrives.
                currentSql.append(trimmedLine).append("\n");
                log.trace("行号{}：PL/SQL块内拼接，当前内容：{}", context.currentLineNum, currentSql.toString().trim());
            }
            return;
        }

        // 分号+尾随注释的分割逻辑
        String sqlPart = splitSqlAndComment(trimmedLine, context);
        if (sqlPart.isEmpty()) {
            log.trace("行号{}：分离注释后无有效SQL内容，跳过", context.currentLineNum);
            return;
        }

        // An empty buffer means the previous statement was flushed, so this line is the first of a
        // new one.
        if (currentSql.length() == 0) {
            context.sqlStartLineNum = context.currentLineNum;
            log.trace("行号{}：开始解析新SQL语句", context.sqlStartLineNum);
        }
        currentSql.append(sqlPart).append("\n");
        String currentSqlTrimmed = currentSql.toString().trim();
        // Both texts are passed because the whole buffer decides whether a PL/SQL block has begun,
        // while only this line's ending decides whether the statement is finished.
        handleNormalSql(context, currentSqlTrimmed, sqlPart, lineNumToSqlMap, currentSql, targetDialect);
    }

    /**
     * 处理sql中分号+注释的情况
     */
    private static String splitSqlAndComment(String trimmedLine, SqlParseContext context) {
        if (!trimmedLine.contains(SQL_END_DELIMITER)) {
            return trimmedLine;
        }

        // Only the last semicolon is examined. "insert into t values (1); -- note" becomes "insert
        // into t values (1);". In "select 1; -- a;b" the text after the last ';' is "b", so the
        // line is returned whole.
        int semicolonIndex = trimmedLine.lastIndexOf(SQL_END_DELIMITER);
        if (semicolonIndex == -1) {
            return trimmedLine;
        }
        String afterSemicolon = trimmedLine.substring(semicolonIndex + 1).trim();
        if (afterSemicolon.startsWith(SINGLE_LINE_COMMENT_PREFIX)) {
            String sqlPart = trimmedLine.substring(0, semicolonIndex + 1).trim();
            log.trace("行号{}：分离分号后注释，原始行：{}，分离后SQL：{}，注释：{}",
                    context.currentLineNum, trimmedLine, sqlPart, afterSemicolon);
            return sqlPart;
        }
        return trimmedLine;
    }

    /**
     * 处理PL/SQL结束符（独立/）：移除结尾/后存储
     */
    private static void handlePlSqlEnd(SqlParseContext context, String plSqlBody,
                                       Map<Integer, String> lineNumToSqlMap,
                                       StringBuilder currentSql, String targetDialect) {
        log.info("行号{}：识别到PL/SQL块结束符（独立 /），起始行号：{}", context.currentLineNum, context.sqlStartLineNum);

        if (StringUtils.isBlank(plSqlBody)) {
            log.warn("行号{}：PL/SQL块结束符后无有效内容，跳过", context.currentLineNum);
            context.inPlSqlBlock = false;
            currentSql.setLength(0);
            return;
        }

        // PL/SQL块保留末尾分号（end;为必需语法）
        String finalPlSql = plSqlBody;


        // The body is stored unchanged, so the block keeps its final "end;" semicolon, unlike
        // statements ended by ';'.
        lineNumToSqlMap.put(context.sqlStartLineNum, finalPlSql);
        log.info("行号{}：PL/SQL块处理完成，已移除结尾 /，保留末尾分号，最终SQL：{}", context.sqlStartLineNum, finalPlSql);

        context.inPlSqlBlock = false;
        currentSql.setLength(0);
    }

    /**
     * 处理普通SQL（非PL/SQL块）：识别PL/SQL块开始或结束
     */
    private static void handleNormalSql(SqlParseContext context, String currentSqlTrimmed,
                                        String sqlPart, Map<Integer, String> lineNumToSqlMap,
                                        StringBuilder currentSql, String targetDialect) {
        // This runs before the semicolon test so that a line like "declare v number;" does not end
        // the statement at its ';', and the block then waits for a lone '/'. Example: "begin"
        // alone does not match, because the trimmed buffer has no whitespace after it, and it
        // stays buffered since it has no ';'. When "null;" is appended, "begin\nnull;" matches.
        if (isPlSqlBlock(currentSqlTrimmed,targetDialect)) {
            context.inPlSqlBlock = true;
            log.debug("行号{}：识别到PL/SQL块开始，起始行号：{}", context.currentLineNum, context.sqlStartLineNum);
            return;
        }

        // Oracle方言移除SQL末尾分号
        if (sqlPart.endsWith(SQL_END_DELIMITER)) {
            String finalSql = removeOracleSqlTrailingSemicolon(currentSqlTrimmed,targetDialect);
            lineNumToSqlMap.put(context.sqlStartLineNum, finalSql);
            log.trace("行号{}：普通SQL处理完成，Oracle方言已移除末尾分号，内容：{}", context.sqlStartLineNum, finalSql);
            currentSql.setLength(0);
            return;
        }

        // Handles a statement that is ended by '/' with no semicolon. Example: the lines "select 1
        // from dual" and "/" store "select 1 from dual".
        if (PL_SQL_END_DELIMITER.equals(sqlPart)) {
            log.debug("行号{}：特殊SQL结束（/分隔），起始行号：{}", context.currentLineNum, context.sqlStartLineNum);
            handleSpecialSql(context.sqlStartLineNum, currentSqlTrimmed, lineNumToSqlMap, targetDialect);
            currentSql.setLength(0);
        }
    }

    /**
     * 处理特殊SQL（/分隔）：移除结尾/后存储
     */
    private static void handleSpecialSql(int sqlStartLineNum, String currentSqlTrimmed,
                                         Map<Integer, String> lineNumToSqlMap, String targetDialect) {
        if (currentSqlTrimmed.isEmpty()) {
            log.trace("行号{}：特殊SQL内容为空，跳过", sqlStartLineNum);
            return;
        }

        // The trimmed buffer always ends with the '/' just appended, so dropping one character
        // removes it. A lone '/' with an empty buffer leaves an empty string, so nothing is
        // stored, though the caller still clears the buffer.
        String sql = currentSqlTrimmed.substring(0, currentSqlTrimmed.length() - 1).trim();
        if (StringUtils.isNotBlank(sql)) {
            String finalSql = removeOracleSqlTrailingSemicolon(sql,targetDialect);
            lineNumToSqlMap.put(sqlStartLineNum, finalSql);
            log.trace("行号{}：特殊SQL处理完成，已移除结尾 /，Oracle方言已移除末尾分号，内容：{}", sqlStartLineNum, finalSql);
        }
    }

    /**
     * 处理文件结束后未处理的SQL语句
     */
    private static void processRemainingSql(SqlParseContext context, StringBuilder currentSql,
                                            Map<Integer, String> lineNumToSqlMap, String targetDialect) {
        // An unclosed PL/SQL block lands here too; for Oracle-family dialects its final ';' is
        // removed, so "end;" becomes "end".
        String remainingSql = currentSql.toString().trim();
        if (StringUtils.isNotBlank(remainingSql)) {
            log.debug("文件解析完毕，存在未结束的SQL语句，起始行号：{}", context.sqlStartLineNum);

            String finalSql = removeOracleSqlTrailingSemicolon(remainingSql,targetDialect);
            lineNumToSqlMap.put(context.sqlStartLineNum, finalSql);
            log.trace("未结束SQL处理完成，Oracle方言已移除末尾分号，内容：{}", finalSql);
            currentSql.setLength(0);
        }
    }

    /**
     * 移除Oracle方言SQL末尾的分号（处理null和空白字符串）
     * @param sql 原始SQL字符串
     * @param targetDialect 目标数据库方言
     * @return 处理后的SQL字符串（非Oracle方言/无末尾分号直接返回原字符串）
     */
    private static String removeOracleSqlTrailingSemicolon(String sql, String targetDialect) {
        // A substring test on the comma-joined list of lightdb_oracle, gaussdb_oracle,
        // ocean_base_oracle, dm and oracle. The lowercased dialect is matched as text contained in
        // that string rather than compared entry by entry; isPromptStatement and isPlSqlBlock use
        // the same test.
        if (targetDialect == null || !TARGET_ORACLE_DB_TYPES.contains(targetDialect.toLowerCase())) {
            return sql;
        }
        // 处理SQL为null或空白字符串的情况
        if (StringUtils.isBlank(sql)) {
            return sql;
        }
        String trimSql = sql.trim();
        // 仅移除末尾分号，不影响中间分号
        if (trimSql.endsWith(SQL_END_DELIMITER)) {
            // Only the trimmed result loses the semicolon, so "select 1 ;" becomes "select 1". SQL
            // without a trailing ';' is returned as given, untrimmed.
            String result = trimSql.substring(0, trimSql.length() - 1).trim();
            log.trace("Oracle方言SQL移除末尾分号，原SQL：{}，处理后：{}", sql, result);
            return result;
        }
        return sql;
    }

    // 以下为辅助判断方法
    public static boolean isPromptStatement(String sql, String targetDialect) {
        if (targetDialect == null || !TARGET_ORACLE_DB_TYPES.contains(targetDialect.toLowerCase())) {
            log.trace("目标数据库方言{}不属于Oracle系，不支持prompt语句,sql={}", targetDialect, sql);
            return false;
        }
        // matches() covers the whole line, case-insensitively. Because \s* allows no space after
        // the keyword, any line beginning with those six letters matches, e.g. "PROMPT creating
        // tables".
        Matcher matcher = PROMPT_STATEMENT_PATTERN.matcher(sql);
        boolean isPrompt = matcher.matches();
        log.trace("判断是否为prompt语句，SQL：{}，结果：{}", sql, isPrompt);
        return isPrompt;
    }

    /**
     * find() with a leading ^ and no MULTILINE flag succeeds only at the start of the text, so the
     * keyword must open the trimmed statement.
     */
    public static boolean isPlSqlBlock(String sql, String targetDialect) {
        if (targetDialect == null || !TARGET_ORACLE_DB_TYPES.contains(targetDialect.toLowerCase())) {
            log.trace("目标数据库方言{}不属于Oracle系，不支持PL/SQL块", targetDialect);
            return false;
        }
        Matcher matcher = PL_SQL_BLOCK_PATTERN.matcher(sql);
        boolean isPlSql = matcher.find();
        log.trace("判断是否为PL/SQL块，SQL：{}，结果：{}", sql, isPlSql);
        return isPlSql;
    }

    /**
     * Runs the statements in list order on one Statement over one connection, both closed by
     * try-with-resources, and stops at the first failure. targetDb also serves as the dialect, so
     * prompt lines are skipped only for Oracle-family targets.
     */
    public static void executeSql(String jdbcUrl, String username, String password,
                                  ArrayList<String> sqlList, String traceId, String targetDb)
            throws Exception {
        log.info("traceId={}，开始执行目标库{}的SQL，共{}条语句，JDBC URL：{}", traceId, targetDb, sqlList.size(), jdbcUrl);

        try {
            Class.forName(UNISQL_DRIVER_CLASS);
            log.debug("traceId={}，成功加载Unisql驱动：{}", traceId, UNISQL_DRIVER_CLASS);
        } catch (ClassNotFoundException e) {
            String errorMsg = String.format("目标库%s：加载Unisql驱动失败，驱动类：%s", targetDb, UNISQL_DRIVER_CLASS);
            log.error("traceId={}，{}", traceId, errorMsg, e);
            throw new Exception(errorMsg, e);
        }

        try (Connection conn = DriverManager.getConnection(jdbcUrl, username, password);
             Statement stmt = conn.createStatement()
        ) {
            log.info("traceId={}，目标库{}：数据库连接成功，用户名：{}", traceId, targetDb, username);

            for (int i = 0; i < sqlList.size(); i++) {
                String sql = sqlList.get(i);
                if (isPromptStatement(sql, targetDb)) {
                    log.info("traceId={}，目标库{}：第{}条为prompt语句，跳过执行，内容：{}", traceId, targetDb, i + 1, sql);
                    continue;
                }

                log.debug("traceId={}，目标库{}：执行第{}条SQL，内容：{}", traceId, targetDb, i + 1, sql);
                try {
                    // execute returns true when the first result is a result set; otherwise
                    // getUpdateCount gives the affected row count.
                    boolean isResultSet = stmt.execute(sql);
                    if (isResultSet) {
                        log.info("traceId={}，目标库{}：第{}条SQL执行成功（查询语句）", traceId, targetDb, i + 1);
                    } else {
                        int updateCount = stmt.getUpdateCount();
                        log.info("traceId={}，目标库{}：第{}条SQL执行成功，影响行数：{}", traceId, targetDb, i + 1, updateCount);
                    }
                } catch (Exception e) {
                    String errorMsg = String.format("目标库%s：第%d条SQL执行失败，SQL内容：%s", targetDb, i + 1, sql);
                    log.error("traceId={}，{}", traceId, errorMsg, e);
                    // The outer catch below catches this exception and wraps it again. A failed
                    // statement therefore reaches the caller under the connection message, with
                    // this message as the cause, and the remaining statements are not run.
                    throw new Exception(errorMsg, e);
                }
            }
            log.info("traceId={}，目标库{}：所有{}条SQL执行完毕", traceId, targetDb, sqlList.size());

        } catch (Exception e) {
            String errorMsg = String.format("目标库%s：数据库操作失败（连接/Statement创建）", targetDb);
            log.error("traceId={}，{}，JDBC URL：{}，用户名：{}", traceId, errorMsg, jdbcUrl, username, e);
            throw new Exception(errorMsg, e);
        }
    }
}
