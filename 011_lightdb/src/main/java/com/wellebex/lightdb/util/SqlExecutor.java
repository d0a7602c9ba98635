/*
 * Splits SQL text from a script file or from stdin into separate statements and runs them over
 * JDBC, logging query rows and update counts. The file parser and the stdin reader use the same
 * rules. Blank and -- lines are skipped, and block comments are skipped at the start of a
 * statement. PROMPT lines are kept apart. Ordinary statements end at a trailing ; or a lone /, and
 * PL/SQL blocks run until a lone / and are cut after their last END. Each executeCommand call
 * opens one connection, commits after every statement, and on the first failure rolls back and
 * rethrows.
 */
package com.wellebex.lightdb.util;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlExecutor {

    private static final Logger log = LoggerFactory.getLogger(SqlExecutor.class);
    /**
     * Created lazily by fetchScanner, and hasNextLine reads it directly, so fetchScanner must run
     * at least once before hasNextLine is called.
     */
    private static Scanner scanner;
    private final String url;
    private final String user;
    private final String password;
    /**
     * Always the first URL parameter, so every connection has this syntax mode on.
     */
    private final String ORACLE_SYNTAX = "lightdbSyntaxCompatibleType=oracle";
    private final String successMessage = "SQL已成功执行完成";

    public SqlExecutor(String host, String port, String dbname, String user, String password, String jdbcOptions) {
        this.url = jdbcOptions == null ? String.format("jdbc:postgresql://%s:%s/%s?%s", host, port, dbname, ORACLE_SYNTAX) :
                String.format("jdbc:postgresql://%s:%s/%s?%s&%s", host, port, dbname, ORACLE_SYNTAX, jdbcOptions);
        this.user = user;
        this.password = password;
    }

    /**
     * Keys are the script lines where each statement began and only tag the error text. Entries
     * run in the map's iteration order, which for parseSqlScript's LinkedHashMap is file order.
     */
    public void executeCommand(Map<Integer, String> lineNumSql) throws SQLException {
        Connection conn = null;
        Statement stmt = null;
        String sql = null;
        try {
            conn = DriverManager.getConnection(url, user, password);
            stmt = conn.createStatement();
            for (Map.Entry<Integer, String> integerSqlEntry : lineNumSql.entrySet()) {
                String sqlInit = integerSqlEntry.getValue();
                Integer lineNum = integerSqlEntry.getKey();
                if (StringUtils.isNotBlank(sqlInit)) {
                    sql = sqlInit.trim();
                    // PROMPT lines are only logged and are never sent to the server.
                    if (isPromptStatement(sql)) {
                        log.info(sql);
                        continue;
                    }
                    log.info("executing sql:{}", sql);
                    try {
                        // Autocommit is off for each statement, so each one is committed or rolled
                        // back on its own below.
                        conn.setAutoCommit(false);

                        // 对于不确定是查询还是更新的 SQL，使用 execute()
                        if (stmt.execute(sql)) {
                            try (ResultSet rs = stmt.getResultSet()) {
                                printResultSet(rs);
                            }
                            // Unlike the list overload, this one prints the success message
                            // through PrintUtils after every statement, for queries and updates
                            // alike.
                            PrintUtils.print(successMessage);
                        } else {
                            int updateCount = stmt.getUpdateCount();
                            log.info("{} rows affected.", updateCount);
                            PrintUtils.print(successMessage);
                        }
                        conn.commit();
                    } catch (SQLException e) {
                        try {
                            conn.rollback();
                        } catch (SQLException rollbackEx) {
                            log.error("rollback fail", rollbackEx);
                        }
                        String errorMessage = String.format("LtsqlError %d %s", lineNum, e.getMessage());
                        PrintUtils.print(errorMessage);
                        log.error("Error executing sql: " + sql, e);
                        throw e;
                    }
                } else {
                    log.info("sql is blank");
                }

            }

        } catch (SQLException e) {
            log.error("Error SQLException： ", e);
            String errorMessage = String.format("LtsqlError %s", e.getMessage());
            PrintUtils.print(errorMessage);
            throw e;
        } finally {
            // Closing runs whether the loop finished or threw. A close failure is printed and
            // logged but not rethrown, so it does not replace an exception already in flight.
            try {
                if (stmt != null) {
                    stmt.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                String errorMessage = String.format("LtsqlError %s", ex.getMessage());
                PrintUtils.print(errorMessage);
                log.error("sql sqlException", ex);
            }
        }
    }

    /**
     * Same flow as the map overload, but errors are only logged, not printed, and no success
     * message is shown, so results reach the user through log output alone.
     */
    public void executeCommand(List<String> command) throws SQLException {
        Connection conn = null;
        Statement stmt = null;
        String sql = null;
        try {
            conn = DriverManager.getConnection(url, user, password);
            stmt = conn.createStatement();
            for (String sqlInit : command) {
                if (StringUtils.isNotBlank(sqlInit)) {
                    sql = sqlInit.trim();
                    if (isPromptStatement(sql)) {
                        log.info(sql);
                        continue;
                    }
                    log.info("executing sql:{}", sql);
                    try {
                        conn.setAutoCommit(false);

                        // 对于不确定是查询还是更新的 SQL，使用 execute()
                        if (stmt.execute(sql)) {
                            try (ResultSet rs = stmt.getResultSet()) {
                                printResultSet(rs);
                            }
                        } else {
                            int updateCount = stmt.getUpdateCount();
                            log.info("{} rows affected.", updateCount);
                        }
                        conn.commit();
                    } catch (SQLException e) {
                        try {
                            conn.rollback();
                        } catch (SQLException rollbackEx) {
                            log.error("rollback fail", rollbackEx);
                        }
                        log.error("Error executing sql: " + sql, e);
                        throw e;
                    }
                } else {
                    log.info("sql is blank");
                }

            }

        } catch (SQLException e) {
            log.error("Error SQLException： ", e);
            throw e;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                log.error("sql sqlException", ex);
            }
        }
    }

    /**
     * Logs the column names, then each row, one line each with tab-separated values. A SQL NULL
     * shows as the text null, because getString returns null and StringBuilder appends it as that
     * word.
     */
    private void printResultSet(ResultSet rs) throws SQLException {
        ResultSetMetaData metaData = rs.getMetaData();
        int columnCount = metaData.getColumnCount();

        // 打印表头
        StringBuilder headerBuilder = new StringBuilder();
        for (int i = 1; i <= columnCount; i++) {
            headerBuilder.append(metaData.getColumnName(i)).append("\t");
        }
        log.info(headerBuilder.toString());

        // 打印数据行
        while (rs.next()) {
            StringBuilder rowBuilder = new StringBuilder();
            for (int i = 1; i <= columnCount; i++) {
                rowBuilder.append(rs.getString(i)).append("\t");
            }
            log.info(rowBuilder.toString());
        }
    }


    /**
     * Returns statements keyed by the line where each started, in file order. On a read error the
     * error is logged and whatever was parsed so far is returned, so a missing file gives an empty
     * map rather than an exception.
     */
    public static Map<Integer, String> parseSqlScript(String filePath) {
        // Map to hold the line number as the key and the SQL statement as the value
        Map<Integer, String> IntegerToSqlMap = new LinkedHashMap<>(32);
        // List to hold the SQL statements
        List<String> sqlStatements = new ArrayList<>();

        // The whole file is read once here to guess its charset, then read again below with that
        // charset.
        String encoding = detectFileEncoding(filePath);

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), encoding))) {
            String line;
            Integer lineNum = 0;
            Integer sqlNum = 0;
            StringBuilder currentSql = new StringBuilder();
            boolean inPlSqlBlock = false;
            int nestedCommentCount = 0;
            // 读取SQL脚本文件中的每一行
            while ((line = reader.readLine()) != null) {
                line = line.trim(); // 去除行首尾空白字符
                lineNum++;
                // 跳过空行
                if (line.isEmpty()) {
                    continue;
                }
                // 跳过行首的注释行
                if (currentSql.length() == 0) {
                    sqlNum = lineNum;
                    if (line.startsWith("--")) {
                        continue;
                    }
                    // 处理多行注释
                    if (nestedCommentCount > 0) {
                        if (line.endsWith("*/")) {
                            nestedCommentCount--;
                        } else if (line.startsWith("/*")) {
                            nestedCommentCount++;
                        }
                        continue;
                    }
                    if (line.startsWith("/*")) {
                        int commentEnd = line.indexOf("*/", 2);
                        if (commentEnd < 0) {
                            nestedCommentCount++;
                            continue;
                        }
                        line = line.substring(commentEnd + 2).trim();
                        if (line.isEmpty()) {
                            continue;
                        }
                    }
                }

                // PROMPT语句单独保存
                if (isPromptStatement(line)) {
                    // A PROMPT line is stored under its own line number even while a statement is
                    // pending, and it is not appended to that statement.
                    IntegerToSqlMap.put(lineNum, line);
                    continue;
                }

                // 将当前行的SQL语句添加到StringBuilder中
                currentSql.append(line).append("\n");

                String currentSqlStr = currentSql.toString().trim();
                // 如果在PL/SQL块中，则继续累积SQL的部分
                if (inPlSqlBlock) {
                    // 如果到达PL/SQL块的结束处
                    if ("/".equals(line)) {
                        inPlSqlBlock = false;
                        // Inside a block, semicolons do not end the statement and only a lone /
                        // does. That / is part of currentSqlStr, and removeAfterLastEnd cuts it
                        // away along with everything after the last END.
                        IntegerToSqlMap.put(sqlNum, removeAfterLastEnd(currentSqlStr));
                        currentSql.setLength(0); // 清空StringBuilder以便下一个SQL语句
                    }
                    // 否则，继续累积PL/SQL块的内容
                } else {
                    // 检查是否到达PL/SQL块的开始处
                    if (isPlSqlBlock(currentSqlStr)) {
                        // Once the collected text starts a block, the ; check below is skipped for
                        // it, even when this line ends in ;.
                        inPlSqlBlock = true;
                    } else {
                        // 处理普通SQL语句
                        if (line.endsWith(";")) {
                            IntegerToSqlMap.put(sqlNum, currentSqlStr);
                            currentSql.setLength(0);
                        } else if ("/".equals(line)) {
                            // A lone / ends an unterminated statement with the / dropped, so
                            // "select 1\n/" becomes "select 1\n". A / with nothing before it
                            // stores nothing.
                            String sql = currentSqlStr.substring(0, currentSqlStr.length() - 1);
                            if (StringUtils.isNotBlank(sql)) {
                                IntegerToSqlMap.put(sqlNum, sql);
                            }
                            currentSql.setLength(0);
                        }
                    }
                }
            }
            // Text still pending at end of file is kept, after the same END trimming used for
            // blocks.
            if (currentSql.length() > 0) {
                IntegerToSqlMap.put(sqlNum, removeAfterLastEnd(currentSql.toString().trim()));
            }
        } catch (IOException e) {
            log.error("parse sql file error", e);
        }
        return IntegerToSqlMap;
    }

    public static boolean isPromptStatement(String sql) {
        // 正则表达式，忽略大小写，允许前后有零个或多个空格
        String regex = "^(?i)\\s*prompt\\s*.*";
        return sql.matches(regex);
    }

    public static boolean isPlSqlBlock(String sql) {
        // 使用正则表达式来匹配PL/SQL块的开始标记
        String regex = "^(?i)(declare|begin|create\\s+(or\\s+replace\\s+)?((editionable|noneditionable)\\s+)?(type|procedure|package|function|trigger))\\s.*";
        Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(sql.trim());
        return matcher.find();
    }

    public static String removeAfterLastEnd(String text) {
        // Text with no standalone END token, such as "select 1;", is returned unchanged, with no
        // semicolon added.
        int lastIndex = findLastEndIndex(text);
        if (lastIndex != -1) {
            // Keep everything up to the last "end", drop the rest and terminate with ";"
            String substring = text.substring(0, lastIndex + 3); // +3 for the length of "end"
            // Whatever followed the last END is dropped, such as its own ;, a trailing / or a
            // label, and a single ; is added. "begin null; end my_proc;" becomes "begin null;
            // end;".
            return substring.trim() + ";";
        }
        return text; // Return the original string if "end" or "end;" is not found
    }

    /**
     * The whitespace-split token is located again with lastIndexOf on the whole text, accepting
     * only a position where it stands alone between whitespace.
     */
    public static int findLastEndIndex(String text) {
        int index = -1;
        // Split the string by whitespace
        String[] tokens = text.split("[\\s]+");
        // Traverse the array from the end to the beginning
        for (int i = tokens.length - 1; i >= 0; i--) {
            String trimmedToken = tokens[i].trim();
            if (trimmedToken.equalsIgnoreCase("end") || trimmedToken.equalsIgnoreCase("end;")) {
                // For "end x spend" the first hit is index 8 inside spend. The preceding 'p' fails
                // isTokenAt, so the search moves back to index 0, which passes.
                index = text.lastIndexOf(tokens[i]);
                while (index >= 0 && !isTokenAt(text, index, tokens[i].length())) {
                    index = text.lastIndexOf(tokens[i], index - 1);
                }
                break;
            }
        }
        return index;
    }

    private static boolean isTokenAt(String text, int start, int length) {
        // Text edges count as boundaries, so a token at the very start or end of the text is
        // accepted.
        int end = start + length;
        return (start == 0 || Character.isWhitespace(text.charAt(start - 1)))
                && (end == text.length() || Character.isWhitespace(text.charAt(end)));
    }

    public static String detectFileEncoding(String filePath) {
        try {
            byte[] fileContent = Files.readAllBytes(Paths.get(filePath));
            CharsetDetector detector = new CharsetDetector();
            detector.setText(fileContent);
            CharsetMatch match = detector.detect();
            // Returns the name of the detector's best match. On a read failure UTF-8 is assumed,
            // and parseSqlScript then fails on its own when it opens the file.
            return match.getName();
        } catch (IOException e) {
            e.printStackTrace();
            return "UTF-8";
        }
    }

    /**
     * Reads stdin until one statement completes and returns it together with any PROMPT lines read
     * before it. All calls share one Scanner on System.in, so lines it has buffered are not lost.
     */
    public static List<String> fetchScanner() {
        if (scanner == null) {
            scanner = new Scanner(System.in);
        }
        StringBuilder currentSql = new StringBuilder();
        List<String> sqlStatements = new ArrayList<>();
        boolean inPlSqlBlock = false;
        int nestedCommentCount = 0;

        // Read user input line by line
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine().trim();

            // Skip empty lines
            if (line.isEmpty()) {
                continue;
            }

            // Skip comment lines
            if (currentSql.length() == 0) {
                if (line.startsWith("--")) {
                    continue;
                }
                // Handle nested comments
                if (nestedCommentCount > 0) {
                    if (line.endsWith("*/")) {
                        nestedCommentCount--;
                    } else if (line.startsWith("/*")) {
                        nestedCommentCount++;
                    }
                    continue;
                }
                if (line.startsWith("/*")) {
                    int commentEnd = line.indexOf("*/", 2);
                    if (commentEnd < 0) {
                        nestedCommentCount++;
                        continue;
                    }
                    line = line.substring(commentEnd + 2).trim();
                    if (line.isEmpty()) {
                        continue;
                    }
                }
            }

            // Collect PROMPT statements separately
            if (isPromptStatement(line)) {
                // A PROMPT line by itself does not end the call, which keeps reading until a
                // statement completes.
                sqlStatements.add(line);
                continue;
            }

            // Append current line to the StringBuilder
            currentSql.append(line).append("\n");
            String currentSqlStr = currentSql.toString().trim();

            if (inPlSqlBlock) {
                // If we are in a PL/SQL block, keep accumulating the SQL content
                if ("/".equals(line)) {
                    // End of the PL/SQL block
                    inPlSqlBlock = false;
                    // Each break returns once one statement is complete and leaves later lines in
                    // the Scanner for the next call.
                    sqlStatements.add(removeAfterLastEnd(currentSqlStr));
                    currentSql.setLength(0);
                    break;
                }
            } else {
                // Check if we have reached the start of a PL/SQL block
                if (isPlSqlBlock(currentSqlStr)) {
                    inPlSqlBlock = true;
                } else {
                    // Handle regular SQL statements
                    if (line.endsWith(";")) {
                        // End of a regular SQL statement
                        sqlStatements.add(currentSqlStr);
                        currentSql.setLength(0);
                        break;
                    } else if ("quit".equalsIgnoreCase(currentSqlStr)) {
                        sqlStatements.add(currentSqlStr);
                        currentSql.setLength(0);
                        break;
                    } else if ("/".equals(line)) {
                        // A lone / with nothing before it adds nothing, so the call can return an
                        // empty list while stdin still has lines.
                        String sql = currentSqlStr.substring(0, currentSqlStr.length() - 1);
                        if (StringUtils.isNotBlank(sql)) {
                            sqlStatements.add(sql);
                        }
                        currentSql.setLength(0);
                        break;
                    }
                }
            }
        }
        // If stdin ends mid-statement, the unfinished text is not added, and only the PROMPT lines
        // read so far are returned.
        return sqlStatements;
    }

    /**
     * False once stdin has ended; blocks until the next line arrives otherwise.
     */
    public static boolean hasNextLine() {
        return scanner.hasNextLine();
    }
}
