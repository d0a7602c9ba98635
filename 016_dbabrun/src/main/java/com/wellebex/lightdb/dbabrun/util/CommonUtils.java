/*
 * Static helpers for a SQL test-case runner. They build case and result file paths from a base
 * directory, the source database type and the target dialect, and they create those files. They
 * sort SQL text into query, DML or DDL by its leading keyword and parse bind-parameter arrays out
 * of case text. They turn Java values (binary, large text, dates, timestamps) into SQL literal
 * expressions such as HEXTORAW, TO_CLOB, TO_DATE, STR_TO_DATE and TO_TIMESTAMP(_TZ), and read
 * result-set LOB columns back as strings. They also parse host, port and database from JDBC URLs,
 * reorder bind values, and filter case files by system properties. The only shared state is the
 * thread-local formatters and the SimpleDateFormat array that parseDateString locks during each
 * parse.
 */
package com.wellebex.lightdb.dbabrun.util;

import com.alibaba.fastjson2.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * @program: dbabrun
 * @description: 通用工具类
 **/
@SuppressFBWarnings("PATH_TRAVERSAL_IN")
public class CommonUtils {
    //日志
    private static final Logger log = LoggerFactory.getLogger(CommonUtils.class);

    /**
     * SQL函数正则
     */
    private static final Pattern SQL_FUNCTION_PATTERN = Pattern.compile("\\b([A-Z_]+)\\(.*?\\)", Pattern.CASE_INSENSITIVE);

    /**
     * 获取用例的目录
     *
     * @return 用例目录
     */
    public static String getTestCasesDirectory() {
        // Returns null when the system property is not set, so callers must handle a missing case
        // directory themselves.
        return System.getProperty("unisql.testcases.path");
    }

    /**
     * 创建新文件，已存在时先删除
     *
     * @param fullPath 文件完整路径
     * @return {@link File} 创建文件返回
     */
    public static File createNewFile(String fullPath) {
        // fullPath must contain a directory part: for a bare name such as "a.txt", getParentFile
        // returns null and the next line throws NullPointerException.
        File file = new File(fullPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An existing file is removed first, so the returned file starts empty and any earlier
        // content is discarded.
        if (file.exists()) {
            file.delete();
        }
        // A creation failure is only logged; the File object is returned either way, so its
        // existence has to be checked by the caller if it matters.
        try {
            file.createNewFile();
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error(String.format("创建新文件失败 %s", ExceptionUtils.getStackTrace(e)));
            }
        }
        return file;
    }

    /**
     * 创建新文件如果不存在
     *
     * @param fullPath 文件完整路径
     * @return {@link File} 创建文件返回
     */
    public static File createNewFileNoExists(String fullPath) {
        // Unlike createNewFile, an existing file is left untouched with its content; the same
        // bare-name precondition on the parent directory applies.
        File file = new File(fullPath);
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                String trace = ExceptionUtils.getStackTrace(e);
                String msg = String.format("创建新文件失败 %s", trace);
                log.error(msg);
            }
        }
        return file;
    }

    /**
     * 去除文件后缀名
     *
     * @param fileName 文件名称
     * @return {@link String} 去除后缀后的文件名
     */
    public static String removeFileExtension(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return fileName;
        }
        // Only the last dot counts: "a.b.sql" gives "a.b", "README" is returned unchanged, and
        // ".bashrc" gives the empty string because its dot is at index 0.
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex == -1) {
            return fileName;
        }
        return fileName.substring(0, lastDotIndex);
    }


    /**
     * 根据目录名称，源数据库类型，目标数据库类型，特殊目录名称 获取该文件的路径
     *
     * @param directoryName    目录的名称
     * @param sourcedb         源数据的类型
     * @param targetdb         目标数据的类型
     * @param subDirectory     子文件夹名称
     * @param fileName         文件的名称
     * @param fileSuffix       文件后缀
     * @return {@link String} 返回该文件的路径
     */
    public static String getFullFilePath(String directoryName, DbType sourcedb, DbDialect targetdb, String subDirectory, String fileName, String fileSuffix) {
        // The layout is directory/source/subDirectory/target/name.suffix, with the source taken
        // from the enum constant name and the target from toString, both lower-cased; for fileName
        // "case1.sql" and suffix "txt", the last part is "case1.txt" whatever extension the input
        // had.
        String onlyFileName = removeFileExtension(fileName);
        String fullFileName = onlyFileName + "." + fileSuffix;
        return String.join(File.separator, directoryName, sourcedb.name().toLowerCase(), subDirectory, targetdb.toString().toLowerCase(), fullFileName);
    }

    /**
     * 获取存放用例结果的文件完整路径
     *
     * @param traceId            该条用例跟踪Id
     * @param directoryName     传入的目录名称
     * @param sourcedb           源数据库类型
     * @param targetdb            目标数据库类型
     * @return {@link String} 文件的完整路径
     */
    public static String getFullFilePathByTraceId(String traceId, String directoryName, DbType sourcedb, DbDialect targetdb) {
        // The layout is directory/source/target/traceId_target.txt, so the target name appears
        // twice; traceId "t1" with a target rendering "x" ends in "x/t1_x.txt".
        String split = "_";
        String fileType = ".txt";
        StringBuffer buffer = new StringBuffer();
        return buffer
                .append(directoryName)
                .append(File.separator)
                .append(sourcedb.name().toLowerCase())
                .append(File.separator)
                .append(targetdb.toString().toLowerCase())
                .append(File.separator)
                .append(traceId)
                .append(split)
                .append(targetdb.toString().toLowerCase())
                .append(fileType)
                .toString();
    }

    /**
     * 如果是DQL语句，则返回true，否则返回false
     *
     * @param sqlStatement SQL语句
     * @return {@link boolean} 如果是DQL语句，则为true，否则为false
     */
    public static boolean isDQL(String sqlStatement) {
        // Only the leading keyword is tested, as a plain prefix with no word boundary, so text
        // starting with a comment or "(" returns false; null input throws NullPointerException.
        String dqlStatement = sqlStatement.trim().toUpperCase();
        return dqlStatement.startsWith("SELECT") || dqlStatement.startsWith("WITH");
    }

    /**
     * 判断SQL语句是否为DML语句。
     *
     * @param sqlStatement 要判断的SQL语句。
     * @return 如果SQL语句被判断为DML语句，则返回true；否则返回false。
     */
    public static boolean isDML(String sqlStatement) {
        String dmlStatement = sqlStatement.trim().toUpperCase();
        // This is also a prefix test on the upper-cased, trimmed text. SET, EXECUTE, PREPARE and
        // DEALLOCATE count as DML here, so session and prepared-statement commands take the same
        // path as data changes.
        return dmlStatement.startsWith("INSERT") || dmlStatement.startsWith("INSERT ALL") ||
                dmlStatement.startsWith("UPDATE") || dmlStatement.startsWith("DELETE") ||
                dmlStatement.startsWith("MERGE INTO") || dmlStatement.startsWith("REPLACE INTO") ||
                dmlStatement.startsWith("SET") || dmlStatement.startsWith("EXECUTE") ||
                dmlStatement.startsWith("PREPARE") || dmlStatement.startsWith("DEALLOCATE");
    }

    /**
     * 判断SQL语句是否为DDL语句。
     *
     * @param sqlStatement 要判断的SQL语句
     * @return 如果SQL语句是DDL语句，则返回true；否则返回false
     */
    public static boolean isDDL(String sqlStatement) {
        String ddlStatement = sqlStatement.trim().toUpperCase();
        // This is a prefix test like isDML; RENAME and COMMENT ON are counted with the usual
        // CREATE, ALTER, DROP and TRUNCATE.
        return ddlStatement.startsWith("CREATE") || ddlStatement.startsWith("ALTER") ||
                ddlStatement.startsWith("DROP") || ddlStatement.startsWith("TRUNCATE") ||
                ddlStatement.startsWith("RENAME") || ddlStatement.startsWith("COMMENT ON");
    }

    /**
     * 获取复杂的二维数组。
     *
     * @param parameter 参数
     * @return {@link Object[][]} 对象
     */
    public static Object[][] getComplexDyadicArray(String parameter) {
        // The parameter must be a JSON array of arrays such as [[1,"a"],[2,"b"]], which yields a
        // 2x2 array whose elements Jackson picks from the JSON types, for example Integer and
        // String.
        ObjectMapper jsonMapper = new ObjectMapper();
        Object[][] nestedArray = new Object[0][];
        try {
            // 将用例的二维数组转换为java的二维复杂对象
            nestedArray = jsonMapper.readValue(parameter, Object[][].class);
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                String trace = ExceptionUtils.getStackTrace(e);
                String msg = String.format("sql参数转换成java的二维复杂对象失败 %s %s", parameter, trace);
                log.error(msg);
            }
            // After the input and trace are logged, the parse failure is rethrown unchecked, so a
            // malformed case parameter stops the caller.
            throw new RuntimeException(e);
        }
        return nestedArray;
    }

    /**
     * 获取普通二维数组
     *
     * @param parameter 二维数组字符串
     * @return {@link List<List<Object>>} 二维的数组
     */
    public static List<List<Object>> getCommonDyadicArray(String parameter) {

        // 判断数据类型
        List<List<Object>> outerList = new ArrayList<>();
        determineDelimiter(parameter);
        // The text must start with "[[" and end with "]]"; both pairs are cut off, so
        // "[[1$$'a'],[2$$'b']]" becomes "1$$'a'],[2$$'b'". Input shorter than four characters
        // throws StringIndexOutOfBoundsException.
        parameter = parameter.substring(2, parameter.length() - 2);
        // Rows are separated by "],[", giving "1$$'a'" and "2$$'b'" in the example.
        String[] rows = parameter.split("\\],\\[");
        for (String row : rows) {
            // Any remaining brackets are removed, including brackets that sit inside a cell's own
            // value.
            row = row.replace("[", "").replace("]", "");
            // Cells within a row are separated by "$$", so "1$$'a'" yields the cells "1" and
            // "'a'".
            String[] elements = row.split("\\$\\$");
            List<Object> innerList = new ArrayList<>();
            for (String element : elements) {
                // A cell wrapped in single quotes is kept as a String without its quotes, so "'a'"
                // becomes "a" and "'12'" stays the text "12" rather than a number.
                if (element.startsWith("'") && element.endsWith("'")) {
                    innerList.add(element.substring(1, element.length() - 1));
                    // 如果元素是SQL函数，则跳过尝试将其解析为数字
                } else if (isSqlFunction(element)) {
                    innerList.add(element);
                } else {
                    // Any other cell becomes a Long when it is a plain integer ("2" gives 2L);
                    // "1.5" or " 2" with a leading space fail parseLong and stay as Strings.
                    try {
                        innerList.add(Long.parseLong(element));
                    } catch (NumberFormatException e) {
                        innerList.add(element);
                    }
                }
            }
            outerList.add(innerList);
        }
        return outerList;
    }

    /**
     * 二维数组的分隔符
     *
     * @param jsonString 二维数组字符串
     * @return {@link String}
     */
    @Deprecated
    private static String determineDelimiter(String jsonString) {
        // Scans characters while tracking single-quote state; two consecutive '$' outside quotes
        // return the "$$" regex at once. Any other character, a quote included, resets the run, so
        // "'$$'" and "1$2" both fall through to ",".
        boolean inQuotes = false;
        int dollarCount = 0;

        for (char c : jsonString.toCharArray()) {
            if (c == '\'') {
                inQuotes = !inQuotes;
            }
            if (!inQuotes && c == '$') {
                dollarCount++;
                if (dollarCount == 2) {
                    return "\\$\\$"; // 返回转义的分隔符
                }
            } else {
                dollarCount = 0; // 重置计数器
            }
        }
        return ","; // 默认分隔符
    }

    /**
     * 判断当前sql模板数据类型是否是sql函数数据
     *
     * @param element 二维数组中存储的一维 数据
     * @return 是否是sql函数数据 成功返回true,失败返回false
     */
    private static boolean isSqlFunction(String element) {
        // Uses find rather than matches, so a letter-or-underscore word directly followed by a
        // parenthesised group anywhere in the cell counts, such as "x TO_CHAR(1)"; an unclosed
        // "NOW(" does not match.
        return SQL_FUNCTION_PATTERN.matcher(element).find();
    }

    /**
     * 通过文件中的单条sql语句获取表名称
     *
     * @param sqlQuery SQL语句
     * @return 表名称，未找到时返回空字符串
     */
    public static String getSqlTableName(String sqlQuery) {
        // Regular expression to match table names in an SQL query.
        // This assumes table names are single words and do not contain spaces.
        String tableName = "";

        // Pattern to identify the table name after the FROM clause
        // This will capture the table name, assuming it's directly after the FROM clause without spaces
        Pattern pattern = Pattern.compile("FROM\\s+([^\\s;]+)", Pattern.CASE_INSENSITIVE);

        // Matcher to find the table name using the pattern
        Matcher matcher = pattern.matcher(sqlQuery);

        // Find and extract the table name
        if (matcher.find()) {
            // Only the first FROM is used, and the token runs up to whitespace or a semicolon:
            // "select * from t1;" gives "t1", and "FROM s.t x" gives "s.t".
            tableName = matcher.group(1);
            if (log.isDebugEnabled()) {
                log.debug("Table name:{} ", tableName);
            }
        } else {
            if (log.isErrorEnabled()) {
                log.error("No table name found in the SQL query.");
            }
        }
        // Returns the empty string, not null, when no FROM clause is found, after logging an
        // error.
        return tableName;
    }

    /**
     * 判断SQL语句是否为delete语句。
     *
     * @param sql 要判断的SQL语句
     * @return 如果SQL为delete语句，则返回true；否则返回false
     */
    public static boolean isDeleteStatement(String sql) {
        // This is the same trimmed, upper-cased prefix test as isDML, limited to DELETE.
        String deleteStatement = sql.trim().toUpperCase();
        return deleteStatement.startsWith("DELETE");
    }

    /**
     * 获取二进制的字符串
     *
     * @param parameter 参数
     * @return {@link String} 字符串类型的二进制
     */
    public static String getBlobString(Object parameter) {
        Blob tempBlob = null;
        try {
            // The parameter's string form is passed to the decoder, so a null parameter arrives as
            // the text "null". A SQLException here is logged and rethrown unchecked.
            tempBlob = Utils.base64ToBlob(String.valueOf(parameter));
        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                String trace = ExceptionUtils.getStackTrace(e);
                String json = JSON.toJSONString(parameter);
                String msg = String.format("base64ToBlob 异常 %s %s", trace, json);
                log.error(msg);
            }
            throw new RuntimeException(e);
        }
        // This test is false only when the decoder returned null, which yields the SQL literal
        // NULL.
        if (tempBlob instanceof Blob) {
            try {
                Blob blob = tempBlob;
                // JDBC blob positions start at 1, and the length is cast to int, so the whole
                // content is read into one array.
                byte[] bytes = blob.getBytes(1, (int) blob.length());
                StringBuilder hexString = new StringBuilder();
                for (byte b : bytes) {
                    // Masking with 0xFF turns the signed byte into 0..255, so -1 gives "ff".
                    // Single digits are padded, so 10 gives "0a", and the output uses lowercase
                    // hex.
                    String hex = Integer.toHexString(0xFF & b);
                    if (hex.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(hex);
                }
                return "HEXTORAW('" + hexString.toString() + "')";
            } catch (SQLException e) {
                if (log.isErrorEnabled()) {
                    String trace = ExceptionUtils.getStackTrace(e);
                    String json = JSON.toJSONString(parameter);
                    String msg = String.format("blob 异常 %s %s", trace, json);
                    log.error(msg);
                }
                // A failure while reading the blob gives the literal NULL instead of an exception,
                // unlike a decoding failure above.
                return "NULL";
            }
        } else {
            return "NULL";
        }
    }

    /**
     * 获取大文本的字符串
     *
     * @param parameter 参数
     * @return {@link String} 字符串类型的大文本
     */
    public static String getClobString(Object parameter) {
        Clob tempClob = null;
        try {
            // A SQLException during decoding is logged and rethrown unchecked, as in
            // getBlobString.
            tempClob = Utils.base64ToClob(String.valueOf(parameter));
        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                String trace = ExceptionUtils.getStackTrace(e);
                String json = JSON.toJSONString(parameter);
                String msg = String.format("base64ToClob 异常 %s %s", trace, json);
                log.error(msg);
            }
            throw new RuntimeException(e);
        }
        if (tempClob instanceof Clob) {
            try {
                Clob clob = tempClob;
                String clobString = clob.getSubString(1, (int) clob.length());
                // Single quotes are doubled for the SQL string literal, so the text it's becomes
                // TO_CLOB('it''s').
                return "TO_CLOB('" + clobString.replace("'", "''") + "')";
            } catch (SQLException e) {
                if (log.isErrorEnabled()) {
                    String trace = ExceptionUtils.getStackTrace(e);
                    String json = JSON.toJSONString(parameter);
                    String msg = String.format("clib 异常 %s %s", trace, json);
                    log.error(msg);
                }
                return "NULL";
            }
        } else if (parameter instanceof String) {
            return "TO_CLOB('" + parameter.toString().replace("'", "''") + "')";
        } else {
            return "NULL";
        }
    }

    /**
     * 系统必须日期格式
     */
    private static final ThreadLocal<DateFormat> DATE_FORMAT_THREAD_LOCAL = ThreadLocal.withInitial(
            () -> new SimpleDateFormat("yyyy-MM-dd"));

    /**
     * 获取日期函数字符串
     *
     * @param parameter 日期类型运行结果
     * @return 格式化后的日期类型数据，可以直接插入目标数据库运行
     */
    public static String getDateString(Object parameter) {
        // An expression already in the form TO_DATE('…', '…') passes through unchanged. The match
        // is case-insensitive over the whole string and requires exactly ", " between the two
        // arguments.
        if (parameter instanceof String && ((String) parameter).matches("(?i)TO_DATE\\('.*', '.*'\\)")) {
            return (String) parameter;
        } else if (parameter instanceof Date) {
            // The date is formatted as yyyy-MM-dd in the JVM default time zone with a per-thread
            // formatter, so the time of day is dropped.
            return "TO_DATE('" + DATE_FORMAT_THREAD_LOCAL.get().format((Date) parameter) + "', 'YYYY-MM-DD')";
        } else if (parameter instanceof Long) {
            // A Long is read as epoch milliseconds: 0L becomes 1970-01-01 in UTC, or 1969-12-31 in
            // zones west of UTC.
            Date date = new Date((Long) parameter);
            return "TO_DATE('" + DATE_FORMAT_THREAD_LOCAL.get().format(date) + "', 'YYYY-MM-DD')";
        } else if (parameter instanceof Double) {
            // A Double is truncated toward zero to whole milliseconds before formatting.
            long longValue = ((Double) parameter).longValue();
            Date date = new Date(longValue);
            return "TO_DATE('" + DATE_FORMAT_THREAD_LOCAL.get().format(date) + "', 'YYYY-MM-DD')";
        } else if (parameter instanceof String) {
            // Any other String is assumed to be yyyy-MM-dd text already; it is not validated, and
            // only its quotes are doubled.
            return "TO_DATE('" + ((String) parameter).replace("'", "''") + "', 'YYYY-MM-DD')";
        } else {
            // Other types become a quoted literal of their toString; a null parameter fails every
            // instanceof test and throws NullPointerException here.
            return "'" + parameter.toString().replace("'", "''") + "'";
        }
    }

    /**
     * Follows the same order of cases as getDateString but emits MySQL STR_TO_DATE with a full
     * date-time pattern. A STR_TO_DATE('…', '…') expression passes through as is. Dates and epoch
     * numbers are formatted as yyyy-MM-dd HH:mm:ss in the default zone, and plain Strings are
     * passed unchecked.
     */
    public static String getMysqlDateString(Object parameter) {
        if (parameter instanceof String && ((String) parameter).matches("(?i)STR_TO_DATE\\('.*', '.*'\\)")) {
            return (String) parameter;
        } else if (parameter instanceof Date) {
            // The date and time are both written, matching the hour, minute and second fields of
            // the MySQL format.
            return "STR_TO_DATE('" + DATETIME_FORMAT_THREAD_LOCAL.get().format((Date) parameter) + "', '%Y-%m-%d %H:%i:%s')";
        } else if (parameter instanceof Long) {
            Date date = new Date((Long) parameter);
            return "STR_TO_DATE('" + DATETIME_FORMAT_THREAD_LOCAL.get().format(date) + "', '%Y-%m-%d %H:%i:%s')";
        } else if (parameter instanceof Double) {
            long longValue = ((Double) parameter).longValue();
            Date date = new Date(longValue);
            return "STR_TO_DATE('" + DATETIME_FORMAT_THREAD_LOCAL.get().format(date) + "', '%Y-%m-%d %H:%i:%s')";
        } else if (parameter instanceof String) {
            // The text goes to STR_TO_DATE with the full date-time pattern whatever its shape, so
            // a date-only value such as "2020-01-01" is interpreted by the database.
            return "STR_TO_DATE('" + ((String) parameter).replace("'", "''") + "', '%Y-%m-%d %H:%i:%s')";
        } else {
            return "'" + parameter.toString().replace("'", "''") + "'";
        }

    }

    /**
     * 系统必须日期格式
     */
    private static final ThreadLocal<DateFormat> DATETIME_FORMAT_THREAD_LOCAL = ThreadLocal.withInitial(
            () -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    /**
     * 获取时间函数字符串
     *
     * @param parameter 日期类型运行结果
     * @return 格式化后的日期类型数据，可以直接插入目标数据库运行
     */
    public static String getTimeStampString(Object parameter) {
        if (parameter instanceof String) {
            String paramString = (String) parameter;
            // TO_DATE, TO_TIMESTAMP and TO_TIMESTAMP_TZ calls pass through unchanged; the lazy
            // groups still have to span the whole string.
            if (paramString.matches("(?i)TO_(DATE|TIMESTAMP(_TZ)?)\\('.*?', '.*?'\\)")) {
                return paramString;
            } else {
                // Other text is parsed by parseDateString; "2020-01-01" is read as midnight and
                // re-rendered as '2020-01-01 00:00:00.000' with a millisecond fraction.
                Date date = parseDateString(paramString);
                if (date != null) {
                    // A new formatter is made on each call, so no formatter is shared between
                    // threads here.
                    SimpleDateFormat oracleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    return "TO_TIMESTAMP('" + oracleDateFormat.format(date) + "', 'YYYY-MM-DD HH24:MI:SS.FF')";
                } else {
                    // Unparseable text becomes a plain quoted literal instead of a timestamp call.
                    return "'" + parameter.toString().replace("'", "''") + "'";
                }
            }
        } else if (parameter instanceof Timestamp) {
            // Timestamp.toString keeps the fraction down to nanoseconds with trailing zeros
            // trimmed, but always at least one digit, for example "2020-01-01 10:00:00.0".
            return "TO_TIMESTAMP('" + ((Timestamp) parameter).toString() + "', 'YYYY-MM-DD HH24:MI:SS.FF')";
        } else if (parameter instanceof Date) {
            // A plain Date is rendered to whole seconds in the default zone with a format mask
            // that has no fraction.
            return "TO_TIMESTAMP('" + DATETIME_FORMAT_THREAD_LOCAL.get().format((Date) parameter) + "', 'YYYY-MM-DD HH24:MI:SS')";
        } else if (parameter instanceof Long) {
            Date date = new Date((Long) parameter);
            return "TO_TIMESTAMP('" + DATETIME_FORMAT_THREAD_LOCAL.get().format(date) + "', 'YYYY-MM-DD HH24:MI:SS')";
        } else if (parameter instanceof Double) {
            long longValue = ((Double) parameter).longValue();
            Date date = new Date(longValue);
            return "TO_TIMESTAMP('" + DATETIME_FORMAT_THREAD_LOCAL.get().format(date) + "', 'YYYY-MM-DD HH24:MI:SS')";
        } else {
            return "'" + parameter.toString().replace("'", "''") + "'";
        }
    }

    /**
     * 获取带时区的时间函数字符串
     *
     * @param parameter 日期类型运行结果
     * @return 格式化后的日期类型数据，可以直接插入目标数据库运行
     */
    public static String getTimeStampWithTimeZoneString(Object parameter) {
        if (parameter instanceof String) {
            String paramString = (String) parameter;
            if (paramString.matches("(?i)TO_(DATE|TIMESTAMP(_TZ)?)\\('.*?', '.*?'\\)")) {
                return paramString;
            } else {
                // The text must carry milliseconds and an offset, such as "2020-01-01 10:00:00.123
                // +08:00". With five Z letters a zero offset is written as "Z", and the value is
                // re-formatted with the same pattern.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS ZZZZZ");
                try {
                    OffsetDateTime offsetDateTime = OffsetDateTime.parse(paramString, formatter);
                    return "TO_TIMESTAMP_TZ('" + offsetDateTime.format(formatter) + "', 'YYYY-MM-DD HH24:MI:SS.FF TZH:TZM')";
                } catch (DateTimeParseException e) {
                    if (log.isErrorEnabled()) {
                        String trace = ExceptionUtils.getStackTrace(e);
                        String json = JSON.toJSONString(parameter);
                        String msg = String.format("处理带时区信息的日期时间字符串异常 %s %s", trace, json);
                        log.error(msg);
                    }
                    return "'" + paramString.replace("'", "''") + "'";
                }
            }
        } else if (parameter instanceof Timestamp) {
            // Timestamp comes before Date for the same subclass reason. The instant is shifted to
            // UTC, the SSS field keeps only milliseconds, and a single Z prints the offset as
            // "+0000" without a colon.
            OffsetDateTime offsetDateTime = ((Timestamp) parameter).toInstant().atOffset(ZoneOffset.UTC);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS Z");
            return "TO_TIMESTAMP_TZ('" + offsetDateTime.format(formatter) + "', 'YYYY-MM-DD HH24:MI:SS.FF TZH:TZM')";
        } else if (parameter instanceof Date) {
            // A Date is shifted to UTC, so a value created at 10:00 local time in a +08:00 zone is
            // rendered as 02:00:00.000 +0000.
            OffsetDateTime offsetDateTime = ((Date) parameter).toInstant().atOffset(ZoneOffset.UTC);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS Z");
            return "TO_TIMESTAMP_TZ('" + offsetDateTime.format(formatter) + "', 'YYYY-MM-DD HH24:MI:SS.FF TZH:TZM')";
        } else if (parameter instanceof Long) {
            // A Long is epoch milliseconds: 0L gives 1970-01-01 00:00:00.000 +0000.
            Date date = new Date((Long) parameter);
            OffsetDateTime offsetDateTime = date.toInstant().atOffset(ZoneOffset.UTC);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS Z");
            return "TO_TIMESTAMP_TZ('" + offsetDateTime.format(formatter) + "', 'YYYY-MM-DD HH24:MI:SS.FF TZH:TZM')";
        } else if (parameter instanceof Double) {
            // A Double is truncated to whole milliseconds before the UTC conversion.
            long longValue = ((Double) parameter).longValue();
            Date date = new Date(longValue);
            OffsetDateTime offsetDateTime = date.toInstant().atOffset(ZoneOffset.UTC);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS Z");
            return "TO_TIMESTAMP_TZ('" + offsetDateTime.format(formatter) + "', 'YYYY-MM-DD HH24:MI:SS.FF TZH:TZM')";
        } else {
            return "'" + parameter.toString().replace("'", "''") + "'";
        }
    }

    /**
     * 获取RAW类型的字符串
     *
     * @param parameter 参数
     * @return {@link String} 返回HEXTORAW表达式
     */
    public static String getRawString(Object parameter) {
        byte[] bytes;
        if (parameter instanceof String) {
            // The platform default charset encodes the String; for "AB" this gives the bytes 0x41
            // 0x42 and the result HEXTORAW('4142').
            bytes = ((String) parameter).getBytes();
        } else if (parameter instanceof byte[]) {
            bytes = (byte[]) parameter;
        } else {
            // Any other type, null included, gives an empty quoted string rather than NULL.
            return "''";
        }
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // %02X treats a byte as unsigned and prints uppercase, so -1 becomes "FF", unlike the
            // lowercase hex in getBlobString.
            hexString.append(String.format("%02X", b));
        }
        return "HEXTORAW('" + hexString.toString() + "')";
    }

    /**
     * 获取LONG RAW类型的字符串
     *
     * @param parameter 参数
     * @return {@link String} 返回HEXTORAW表达式
     */
    public static String getLongRawString(Object parameter) {
        byte[] bytes;
        if (parameter instanceof String) {
            // The logic is the same as getRawString: String bytes come from the default charset,
            // and each byte becomes two uppercase hex digits.
            bytes = ((String) parameter).getBytes();
        } else if (parameter instanceof byte[]) {
            bytes = (byte[]) parameter;
        } else {
            // Unsupported types and null give an empty quoted string, as in getRawString.
            return "''";
        }
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            hexString.append(String.format("%02X", b));
        }
        return "HEXTORAW('" + hexString.toString() + "')";
    }

    /**
     * 日期格式化
     */
    static SimpleDateFormat[] dateFormats = {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
            new SimpleDateFormat("yyyy-MM-dd")
    };

    /**
     * 解析日期字符串
     *
     * @param parameter 参数
     * @return {@link Date} 日期类型数据
     */
    public static Date parseDateString(String parameter) {

        // Timestamp.valueOf keeps a fraction of any length, so "2020-01-01 10:00:00.123" keeps its
        // milliseconds. Other text goes to the formats in array order, and the first that parses
        // wins; SimpleDateFormat.parse accepts trailing text.
        try {
            return Timestamp.valueOf(parameter);
        } catch (IllegalArgumentException e) {
            //尝试下一种格式
        }
        // Every format that fails logs at info level before the next is tried. "2020-01-01" fails
        // Timestamp.valueOf and the two time formats and is then read by the date-only format as
        // midnight in the default zone.
        for (SimpleDateFormat dateFormat : dateFormats) {
            try {
                // These shared SimpleDateFormat instances are not thread-safe, so each one is
                // locked while it parses.
                synchronized (dateFormat) {
                    // These formatters are lenient by default, so out-of-range fields roll over
                    // instead of failing: "2020-13-01" under the date-only format becomes
                    // 2021-01-01.
                    return dateFormat.parse(parameter);
                }
            } catch (ParseException e) {
                //尝试下一种格式
                log.info("参数[" + parameter + "]不是多发支持的格式[yyyy-MM-dd HH:mm:ss,yyyy-MM-dd,yyyy-MM-dd HH:mm:ss.SSS]之一");
            }
        }
        if (log.isErrorEnabled()) {
            log.error("参数[" + parameter + "]不是多发支持的格式[yyyy-MM-dd HH:mm:ss,yyyy-MM-dd,yyyy-MM-dd HH:mm:ss.SSS]之一");
        }
        // Null means no format matched; getTimeStampString relies on this to fall back to a quoted
        // literal.
        return null;
    }

    /**
     * 确保字符串以“;”结尾
     *
     * @param input 输入字符串
     * @return {@link String}
     */
    public static String ensureEndsWithSemicolon(String input) {
        // Null or blank input is returned as given, so blank text is not trimmed.
        if (input == null || input.trim().isEmpty()) {
            return input;
        }
        input = input.trim();
        if (input.endsWith(";")) {
            return input;
        } else if (input.endsWith("/") && Utils.isPlsqlBlock(input)) {
            return input; // 特殊处理语句
        }
        // Other statements are trimmed and get a semicolon: "  select 1  " becomes "select 1;".
        return input + ";";
    }

    /**
     * 是否包含关键字
     *
     * @param fileName 文件名称
     * @param keyWord  关键字
     * @return 是否包含关键字
     */
    public static boolean isContainKeyWord(String fileName,String keyWord){
        // Null or empty arguments give false. Otherwise this is a case-sensitive substring test,
        // so "Case1.sql" does not contain "case1".
        if(StringUtils.isEmpty(fileName)||StringUtils.isEmpty(keyWord)){
            return false;
        }
        return fileName.contains(keyWord);
    }

    /**
     * 清除指定文本数据
     *
     * @param originalMessage 原始消息
     * @param regex 待清除文本数据的正则表达式
     * @return {@link String} 清除后的消息
     */
    public static String revoke(String originalMessage,String regex) {

        // The regex is compiled on every call, and an invalid pattern throws
        // PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(originalMessage);
        String cleanedMessage;

        // 检查文本中是否包含匹配正则的内容
        if (matcher.find()) {
            // 如果找到，删除所有匹配的内容
            cleanedMessage = matcher.replaceAll("").trim();
        } else {
            cleanedMessage = originalMessage;
        }

        // 打印结果
        if (log.isDebugEnabled()) {
            log.debug("Original message: {},Cleaned message:{}", originalMessage,cleanedMessage);
        }
        return cleanedMessage;
    }

    /**
     * 统一换行符并去除回车符，若字符串以换行符结尾，则将其替换为回车符
     * @param input 输入字符串
     * @return {@link String}
     */
    public static String replaceLastCRLF(String input) {
        // CRLF becomes LF and any lone CR is removed; a final LF then becomes CR, so "a\r\nb\r\n"
        // gives "a\nb\r". An empty string stays unchanged.
        String result = input.replace("\r\n", "\n").replace("\r", "");
        int lastIndex = result.lastIndexOf("\n");
        if (lastIndex >= 0 && lastIndex == result.length() - 1) {
            result = result.substring(0, lastIndex) + "\r";
        }
        return result;
    }

    /**
     * 将ResultSet中的Blob数据转换为UTF-8字符串。
     * @param resultSet 查询结果集
     * @param index 字段索引，从0开始
     * @param value Blob为null时返回的值
     * @return 转换后的字符串，如果Blob为null则返回value，长度为0则返回空字符串
     */
    public static String getBlobValue(ResultSet resultSet, int index,String value) throws SQLException {
        // index counts from 0 and is shifted to JDBC's 1-based column number. A SQL NULL returns
        // the caller's value, an empty blob returns "", and other content is decoded as UTF-8.
        Blob blob = resultSet.getBlob(index+1);
        if (blob != null) {
            long blobLength = blob.length();
            if (blobLength > 0) {
                byte[] bytes = blob.getBytes(1, (int) blobLength);
                value = new String(bytes, StandardCharsets.UTF_8);
            } else {
                value = "";
            }
        }
        return value;
    }

    /**
     * 将ResultSet中的Clob数据转换为字符串。
     * @param resultSet 查询结果集
     * @param index 字段索引，从0开始
     * @param value Clob为null时返回的值
     * @return 转换后的字符串，如果Clob为null则返回value，长度为0则返回空字符串
     */
    public static String getClobValue(ResultSet resultSet, int index,String value) throws SQLException, IOException {
        // The 0-based index is shifted to 1-based. A SQL NULL keeps the caller's value, and an
        // empty clob gives "".
        Clob clob = resultSet.getClob(index+1);
        if (clob != null) {
            long length = clob.length();
            if (length > 0) {
                StringBuilder sb = new StringBuilder();
                // The content is read one char at a time through the stream, which
                // try-with-resources closes; a null reader leaves the result empty.
                try (Reader reader = clob.getCharacterStream()) {
                    if (reader != null) {
                        int c;
                        while ((c = reader.read()) != -1) {
                            sb.append((char) c);
                        }
                    }
                }
                value = sb.toString();
            } else {
                value ="";
            }
        }
        return value;
    }

    /**
     * 将ResultSet中的Nclob数据转换为字符串。
     * @param resultSet 查询结果集
     * @param index 字段索引，从0开始
     * @param value Nclob为null时返回的值
     * @return 转换后的字符串，如果Nclob为null则返回value，长度为0则返回空字符串
     */

    public static String getNclobValue(ResultSet resultSet, int index,String value) throws SQLException, IOException {
        // The logic is the same as getClobValue, using the national-character LOB accessor with a
        // 0-based index.
        NClob nclob = resultSet.getNClob(index + 1);
        if (nclob != null) {
            long nclobLength = nclob.length();
            if (nclobLength > 0) {
                StringBuilder sb = new StringBuilder();
                try (Reader reader = nclob.getCharacterStream()) {
                    if (reader != null) {
                        int c;
                        while ((c = reader.read()) != -1) {
                            sb.append((char) c);
                        }
                    }
                }
                value = sb.toString();
            }else {
                value = "";
            }
        }
        return value;
    }

    /**
     * Base64解码
     * @param encodedText 解码的字符串
     * @return {@link String} 解码后的字符串
     */

    public static String decode(String encodedText) {
        // Uses the basic Base64 alphabet, so line breaks or URL-safe characters throw
        // IllegalArgumentException. Both byte conversions use the platform default charset, and
        // null input throws NullPointerException.
        byte[] decodedBytes = Base64.getDecoder().decode(encodedText.getBytes());
        return new String(decodedBytes);
    }

    /**
     * 根据类型获取JDBC数据类型的值。
     * @param type 类型名称。
     * @return 对应JDBC数据类型的值。
     */

    public static Integer getJdbcType(String type) {
        // Matching uses the default locale's lower-casing, and every name not listed, such as
        // "integer" or "varchar", maps to VARCHAR; a null type throws NullPointerException.
        type = type.toLowerCase();

        switch (type) {
            case "int":
                return Types.INTEGER;
            case "bigint":
                return Types.BIGINT;
            case "nchar":
                return Types.NCHAR;
            case "float":
                return Types.FLOAT;
            case "decimal":
                return Types.DECIMAL;
            case "double":
                return Types.DOUBLE;
            case "numeric":
                return Types.NUMERIC;
            case "char":
                return Types.CHAR;
            case "date":
                return Types.DATE;
            case "blob":
                return Types.BLOB;
            case "clob":
                return Types.CLOB;
            case "null":
                return Types.NULL;
            case "timestamp":
                return Types.TIMESTAMP;
            default:
                return Types.VARCHAR;
        }
    }

    /**
     * 将前缀替换为https后按URL解析出主机、端口和库名
     *
     * @param jdbcUrl JDBC连接串
     * @param prefix  JDBC前缀
     * @return 主机、端口、库名组成的数组，解析失败返回null
     */
    public static String[] parseJdbcUrl(String jdbcUrl, String prefix){

        String httpUrl = jdbcUrl.replace(prefix, "https://");
        try {
            URL url = new URL(httpUrl);
            String host = url.getHost();
            // A URL without a port gives getPort() == -1, so the port string is "-1".
            String portStr = String.valueOf(url.getPort());
            // getPath excludes any query string; the leading "/" is cut from "/db", and an empty
            // path stays "".
            String dbname = url.getPath();
            if(org.apache.commons.lang3.StringUtils.isNotBlank(dbname)){
                dbname = dbname.substring(1,dbname.length());
            }
            return new String[]{host,portStr,dbname};
        }catch (Exception e){
            log.error("jdbc的url解析失败 url [{}] 前缀 [{}] 异常信息 [{}]",jdbcUrl,prefix,e.getMessage());
        }
        return null;
    }
    /**
     * Tries the listed prefixes in array order, and the first one the URL starts with wins.
     * Otherwise it takes everything up to the first "://" and delegates to parseJdbcUrl. For
     * "jdbc:oracle:thin:@//h:1521/svc" the result is {"h", "1521", "svc"}; for
     * "jdbc:sqlite:test.db" the host becomes "test.db".
     */
    public static String[] parseJdbcUrlWithoutPrefix(String url) {
        // 定义已知的前缀
        String[] knownPrefixes = {
                "jdbc:postgresql://",
                "jdbc:opengauss://",
                "jdbc:oceanbase://",
                "jdbc:dm://",
                "jdbc:unisql:mysql://",
                "jdbc:oracle:thin:@//",
                "jdbc:mysql://",
                "jdbc:gaussdb://",
                "jdbc:sqlite:",
                "jdbc:miterel://",
                "jdbc:kingbase8://"
        };
        try {
            String prefix = null;
            for (String knownPrefix : knownPrefixes) {
                if (url.startsWith(knownPrefix)) {
                    prefix = knownPrefix;
                    break;
                }
            }

            if (prefix == null) {
                // 如果没有找到已知的前缀，尝试自动识别前缀
                String protocolDelimiter = "://";
                int indexOfProtocol = url.indexOf(protocolDelimiter);
                if (indexOfProtocol != -1) {
                    prefix = url.substring(0, indexOfProtocol + protocolDelimiter.length());
                }
            }

            if (prefix != null) {
                // 调用 parseJdbcUrl 方法
                return parseJdbcUrl(url, prefix);
            } else {
                // URLs with neither a known prefix nor "://" give null after a warning.
                log.warn("无法解析URL: 无效的前缀, URL: {}", url);
                return null;
            }
        } catch (Exception e) {
            // Any exception, such as a NullPointerException for a null url, is logged and gives
            // null.
            log.error("JDBC的URL解析异常, URL: {}, 异常信息: {}", url, e.toString());
            return null;
        }
    }

    /**
     * 创建一个新的对象数组主要用于绑定变量的重新排序
     *
     * @param types    初始字段类型数组。
     * @param orderList 新的顺序列表，其中包含原始数组中元素的索引。
     * @return 根据提供的顺序重新排列元素的新对象数组。
     */
    public static Object[] getBindVariableOrderArray(Object[] types, List<Integer> orderList) {
        // With no order list, the same array instance is returned, not a copy.
        if (orderList == null || orderList.size() == 0) {
            return types;
        }
        Object[] reorderedTypes = new Object[orderList.size()];
        for (int i = 0; i < orderList.size(); i++) {
            // Order entries are 1-based positions in types: types {a, b, c} with order [3, 1]
            // gives {c, a}. An out-of-range entry such as 0 leaves null in that slot, and repeated
            // entries copy the same element twice.
            int index = orderList.get(i) - 1;
            if (index >= 0 && index < types.length) {
                reorderedTypes[i] = types[index];
            }
        }
        if (log.isInfoEnabled()) {
            log.info("重新排序后的数组:{}", Arrays.asList(reorderedTypes));
        }

        return reorderedTypes;
    }

    /**
     * 过滤数据库返回的错误信息
     *
     * @param messages 数据库返回的错误信息
     * @return {@link String} 筛选后的数据库错误信息
     */
    public static String filterErrorMessages(String messages) {

        // Regular expression for GaussDB
        String gaussdbRegex = "\\[[^\\[\\]]*\\]";    // Matches [*]

        // This regular expression matches optional opening parenthesis, followed by 'conn=',
        // followed by one or more digits, followed by optional closing parenthesis.
        String oceanbaseRegex = "(?:\\(?\\bconn=\\d+\\)?)"; // Matches (conn=*) or conn=*

        // Remove the first match of each regex from the input string
        return messages.replaceFirst(gaussdbRegex, "")
                .replaceFirst(oceanbaseRegex, "");
    }


    /**
     * 是否是跳过对比数据
     *
     * @return 是否跳过对比数据
     */
    public static boolean getSkipDataOut(){
        // Only the exact value "1" turns skipping on; an unset property or "true" gives false.
        return "1".equals(System.getProperty("unisql.skip.dataout"));
    }

    /**
     * 指定执行文件
     */
    public static String getSpecifiedCase(){
        // An unset or blank property is normalized to "", which getSpecifiedTestCasesFiles treats
        // as no filter.
        String source = System.getProperty("unisql.run.specified.case");
        if(org.apache.commons.lang3.StringUtils.isBlank(source)){
            return "";
        }
        return source;
    }

    /**
     * 获取指定用例文件
     *
     * @param files 配置的用例文件
     * @return 精准的用例文件
     */
    public static synchronized File[] getSpecifiedTestCasesFiles( File[] files){
        // The method is synchronized on the class, so concurrent callers run one at a time.
        String specifiedCases = getSpecifiedCase();
        if(org.apache.commons.lang3.StringUtils.isNotBlank(specifiedCases)){
            log.info("指定用例执行：{}",specifiedCases);
            // The property is split on commas and each entry trimmed; an empty entry, as in
            // "a,,b", becomes "".
            Set<String> caseSet = Arrays.stream(specifiedCases.split(","))
                    .map(String::trim)
                    .collect(Collectors.toSet());
            // A file is kept if its name contains any entry as a substring, so "case1" keeps both
            // "case1.sql" and "case10.sql", and an empty entry keeps every file.
            files = Arrays.stream(files)
                    .filter(f -> caseSet.stream().anyMatch(c -> f.getName().contains(c)))
                    .toArray(File[]::new);
        }

        // Without a specified case, the input array itself is returned unchanged.
        return files;
    }
}
