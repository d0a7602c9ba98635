/*
 * Shared constants for SQL text handling: punctuation marks, statement and type keywords, regular
 * expressions that rewrite quoted LIMIT values or strip comments, and ready-made catalog queries
 * plus a cleanup block for Oracle-style dictionaries. The query strings carry %s slots, so they
 * must be filled with String.format before they are run. The regex strings are patterns for
 * java.util.regex, and their replacement strings use group references.
 */
package com.wellebex.lightdb.unisql.constant;

public class SystemConst {
    public static final String CONCATENATION_FIELD = "§¢£§";

    /**
     * Pattern letters as read by SimpleDateFormat or DateTimeFormatter: HH is the hour of day from
     * 0 to 23, so two in the afternoon prints as 14:05:09, not 2:05:09.
     */
    public static final String TIME_FORMAT = "HH:mm:ss";
    
    /**
     * 获取分页开始位置
     */
    public static final String PAGE_BEGIN_KEY = "begin";

    /**
     * Single marks are kept as String, not char, so they work with contains, startsWith and
     * replace. String.split takes a regex, though, so marks such as ., $, *, ?, (, ) and { must be
     * passed through Pattern.quote before splitting on them.
     */
    public static final String GLOBAL_MARK_EQUAL = "=";

    public static final String GLOBAL_MARK_AND = "&";

    public static final String GLOBAL_MARK_SINGLE_QUOTE = "'";

    /**
     * Two single quotes, the form a single quote takes inside a SQL string literal. It is typed as
     * CharSequence so it fits String.replace(CharSequence, CharSequence); replacing
     * GLOBAL_MARK_SINGLE_QUOTE with it turns it's into it''s.
     */
    public static final CharSequence GLOBAL_MARK_DOUBLE_SINGLE_QUOTE = "\'\'";

    public static final String GLOBAL_MARK_SEMICOLON = ";";

    public static final String COLON = ":";

    public static final String COMMA = ",";

    public static final String GLOBAL_MARK_DASH = "-";

    public static final String GLOBAL_MARK_UNDERLINE = "_";

    public static final String GLOBAL_MARK_QUESTION = "?";

    public static final String GLOBAL_MARK_LEFT_BRACE = "{";

    public static final String GLOBAL_MARK_DOLLAR_LEFT_BRACE = "${";

    public static final String GLOBAL_MARK_RIGHT_BRACE = "}";

    public static final String GLOBAL_MARK_COLON_RIGHT_BRACE = ":}";

    public static final String GLOBAL_MARK_LEFT_PARENTHESIS = "(";

    public static final String GLOBAL_MARK_RIGHT_PARENTHESIS = ")";

    public static final String GLOBAL_MARK_DOLLAR = "$";
    /**
     * Char form of the dollar mark, for char-based calls such as String.indexOf(int) or
     * comparisons against charAt.
     */
    public static final char GLOBAL_MARK_DOLLAR_CHAR = '$';

    public static final String GLOBAL_MARK_STAR = "*";

    public static final String GLOBAL_MARK_SIGH = "!";

    public static final String GLOBAL_MARK_LEFT_MORE = "<";

    public static final String GLOBAL_MARK_RIGHT_MORE = ">";

    public static final String GLOBAL_MARK_PERCENT = "%";

    public static final String GLOBAL_MARK_RIGHT_ARROW = "->";

    public static final String GLOBAL_MARK_LEFT_ARROW = "<!--";

    public static final String GLOBAL_MARK_POUND = "#";

    /**
     * A lower-case charset name; Charset.forName and String.getBytes(String) accept it because
     * charset names are matched case-insensitively.
     */
    public static final String ENCODING_UTF8 = "utf-8";

    public static final String GLOBAL_MARK_DOT = ".";

    public static final String GLOBAL_DOUBLE_MARK_DOT = "..";

    public static final String GLOBAL_MARK_SLASH = "/";

    /**
     * A newline followed by a slash, so it only matches a slash that starts a line.
     */
    public static final String GLOBAL_MARK_NEWLINE_SLASH = "\n/";

    public static final String GLOBAL_MARK_CREATE_SCHEMA_PREFIX = "CREATE SCHEMA";

    public static final int UNISQL_DATABSE_EFFECT_ZERO_ROWS = 0;

    /**
     * Upper case, so comparing it with SQL text written in lower case needs a case-insensitive
     * check such as equalsIgnoreCase.
     */
    public static final String LIMIT = "LIMIT";

    /**
     * Case-insensitive and anchored to the end by \s*$, so only a trailing clause such as LIMIT
     * '10' matches. Group 1 captures the digits, and LIMIT_M_REPLACEMENT rewrites the clause to
     * limit 10, dropping the quotes. A quoted value holding anything but digits, or a LIMIT that
     * is not at the end, is left alone.
     */
    public static final String LIMIT_M = "(?i)limit\\s+\\'(\\d+)\\'\\s*$";

    /**
     * Two-value form: LIMIT '5' , '20' at the end of the text captures 5 and 20, and with
     * LIMIT_MN_REPLACEMENT it becomes limit 5,20. Spaces around the comma are optional.
     */
    public static final String LIMIT_MN = "(?i)limit\\s+\\'(\\d+)\\'\\s*,\\s*\\'(\\d+)\\'\\s*$";

    /**
     * $1 and $2 are group references, which only take effect with regex replacement such as
     * String.replaceAll, not with String.replace.
     */
    public static final String LIMIT_M_REPLACEMENT = "limit $1";

    public static final String LIMIT_MN_REPLACEMENT = "limit $1,$2";

    /**
     * Same value as GLOBAL_MARK_QUESTION.
     */
    public static final String INTERROGATION_MARK_SUFFIX = "?";

    /**
     * Ends with a dot, so a key such as multiplex.x passes a startsWith check, while multiplexx
     * does not.
     */
    public static final String MULTIPLEX_DATASOURCE_PREFIX = "multiplex.";

    /**
     * 10_000_000_000 equals ten seconds only when read as nanoseconds. It is a boxed Long, so it
     * unboxes wherever a long is expected.
     */
    public static final Long MAX_WAIT_10_SECOND = 10_000_000_000L;

    public static final String FIXED = "FIXED";

    public static final String UNSIGNED = "UNSIGNED";

    /**
     * mysql int类型
     */
    public static final String INT1 = "INT1";
    /**
     * Type names are kept in upper case, so text must be upper-cased before it is compared with
     * them by plain equals.
     */
    public static final String INT2 = "INT2";
    public static final String INT24 = "INT24";
    public static final String INT3 = "INT3";
    public static final String MIDDLEINT = "MIDDLEINT";
    public static final String INT4 = "INT4";
    public static final String SERIAL = "SERIAL";
    public static final String INT8 = "INT8";

    /**
     * mysql 特有类型
     */
    public static final String LONG_VARBINARY = "LONG VARBINARY";
    /**
     * Each two-word name has exactly one space between its words, so text with a tab or a double
     * space between the words will not match it.
     */
    public static final String LONG_VARCHAR = "LONG VARCHAR";
    public static final String NATIONAL_VARCHAR = "NATIONAL VARCHAR";
    public static final String CHARACTER_VARYING = "CHARACTER VARYING";
    public static final String CHAR_BYTE = "CHAR BYTE";
    public static final String LINESTRING = "LINESTRING";
    public static final String STRING = "STRING";
    public static final String NATIONAL_CHAR = "NATIONAL CHAR";
    public static final String CHARACTER = "CHARACTER";
    public static final String GEOM= "GEOM";
    public static final String POINT = "POINT";

    /**
     * oracle float类型
     */
    public static final String REAL = "REAL";
    public static final String FLOAT8 = "FLOAT8";

    public static final String POLYGON = "POLYGON";

    /**
     * kana 特有数据类型
     */
    public static final String TIMESTAMPTZ = "TIMESTAMPTZ";

    /**
     * satrt_with的标识
     */
    public static final String INSERT = "INSERT";
    /**
     * INSERT ALL starts with INSERT and MERGE INTO starts with MERGE. A startsWith check that
     * tries the shorter keyword first will therefore classify those statements under the shorter
     * one, so the longer entries must be tested first when the difference matters.
     */
    public static final String SELECT = "SELECT";
    public static final String REPLACE = "REPLACE";
    public static final String UPDATE = "UPDATE";
    public static final String DELETE = "DELETE";
    public static final String INSERT_ALL = "INSERT ALL";
    public static final String MERGE = "MERGE";
    public static final String MERGE_INTO = "MERGE INTO";
    public static final String CREATE = "CREATE";
    public static final String ALTER = "ALTER";
    public static final String DROP = "DROP";
    public static final String TRUNCATE = "TRUNCATE";
    public static final String WITH = "WITH";
    public static final String RENAME = "RENAME";
    public static final String COMMENT_ON = "COMMENT ON";

    
    /**
     * http
     */
    public static final  String HTTP = "http";
    /**
     * pulsar
     */
    public static final String PULSAR = "pulsar";

    public static final int INT_2 = 2;

    /**
     * oracle 19c元数据临时文件名称
     */
    public static final String ORACLE_19C_METADATA_TMP_FILE_PATTERN = "unisql_tmp_%s_%s_%s_%s_%s.txt";

    /**
     * Takes one %s, which lands raw inside IN (...), so owner names must arrive already quoted as
     * SQL literals, for example 'A','B'. Each column is left-joined to the index columns that
     * cover it: a column in two indexes yields two rows, and a column in none yields one row with
     * a null CONSTRAINT_NAME. constraint_type comes from scalar subqueries capped by rownum = 1.
     * It is PRIMARY KEY when a constraint named like the index has type P, else UNIQUE when that
     * index is unique, else null.
     */
    public static final String ORACLE_19C_METADATA_QUERY =
            "SELECT  " +
                    "cols.owner as schema_name, " +
                    "(cols.table_name) AS table_name, " +
                    "(cols.column_name) AS column_name, " +
                    "(cols.data_type) AS data_type, " +
                    "CASE cols.nullable WHEN 'N' THEN 'NO' ELSE 'YES' END AS is_nullable, " +
                    "CASE WHEN (  " +
                    "SELECT cons.CONSTRAINT_TYPE  " +
                    "FROM ALL_CONSTRAINTS cons  " +
                    "WHERE cons.OWNER = COLS.OWNER  " +
                    "AND cons.TABLE_NAME = cols.TABLE_NAME  " +
                    "AND cons.CONSTRAINT_NAME = indc.INDEX_NAME  " +
                    "AND rownum = 1 " +
                    ") = 'P' THEN 'PRIMARY KEY' " +
                    "WHEN (  " +
                    "SELECT inds.UNIQUENESS  " +
                    "FROM ALL_INDEXES inds  " +
                    "WHERE inds.OWNER = cols.OWNER  " +
                    "AND inds.TABLE_NAME = cols.TABLE_NAME  " +
                    "AND inds.INDEX_NAME = indc.INDEX_NAME  " +
                    "AND rownum = 1 " +
                    ") = 'UNIQUE' THEN 'UNIQUE' " +
                    "ELSE NULL END AS constraint_type, " +
                    "cols.DATA_DEFAULT AS column_default, " +
                    "cols.COLUMN_ID AS ordinal_position, " +
                    "case when cols.nullable = 'N' then 'YES' else 'NO' end as null_constraint, " +
                    "'NO' AS auto_increment, " +
                    "'NO' AS on_update_current_timestamp, " +
                    "indc.INDEX_NAME AS CONSTRAINT_NAME " +
                    "FROM ALL_TAB_COLUMNS cols " +
                    "LEFT JOIN ALL_IND_COLUMNS indc ON cols.OWNER = indc.INDEX_OWNER " +
                    "AND cols.TABLE_NAME = indc.TABLE_NAME " +
                    "AND cols.COLUMN_NAME = indc.COLUMN_NAME " +
                    "WHERE cols.owner in (%s) " +
                    "ORDER BY cols.TABLE_NAME, cols.COLUMN_ID";

    /**
     * oboracle的元数据查询语句
     */
    public static final String OBORACLE_METADATA_QUERY =
        "SELECT " +
        "        cols.owner as schema_name, " +
        "        cols.table_name AS table_name, " +
        "        cols.column_name AS column_name, " +
        "        cols.data_type AS data_type, " +
        "        CASE " +
        "                cols.nullable WHEN 'N' THEN 'NO' " +
        "                ELSE 'YES' " +
        "        END AS is_nullable, " +
        "        CASE " +
        "                WHEN cons.CONSTRAINT_TYPE = 'P' THEN 'PRIMARY KEY' " +
        "                WHEN inds.UNIQUENESS = 'UNIQUE' THEN 'UNIQUE' " +
        "                ELSE NULL " +
        "        END AS constraint_type, " +
        "        cols.DATA_DEFAULT AS column_default, " +
        "        cols.COLUMN_ID AS ordinal_position, " +
        "        CASE " +
        "                WHEN cols.nullable = 'N' THEN 'YES' " +
        "                ELSE 'NO' " +
        "        END AS null_constraint, " +
        "        'NO' AS auto_increment, " +
        "        'NO' AS on_update_current_timestamp, " +
        "        indc.INDEX_NAME AS CONSTRAINT_NAME " +
        "FROM " +
        "        ALL_TAB_COLUMNS cols " +
        "LEFT JOIN ALL_IND_COLUMNS indc ON " +
        "        cols.OWNER = indc.INDEX_OWNER " +
        "        AND cols.TABLE_NAME = indc.TABLE_NAME " +
        "        AND cols.COLUMN_NAME = indc.COLUMN_NAME " +
        "LEFT JOIN ALL_CONSTRAINTS cons ON " +
        "        cons.OWNER = COLS.OWNER " +
        "        AND cons.TABLE_NAME = cols.TABLE_NAME " +
        "        AND cons.CONSTRAINT_NAME = indc.INDEX_NAME " +
        "LEFT JOIN ALL_INDEXES inds ON " +
        "        inds.OWNER = cols.OWNER " +
        "        AND inds.TABLE_NAME = cols.TABLE_NAME " +
        "        AND inds.INDEX_NAME = indc.INDEX_NAME " +
        "WHERE " +
        "        cols.owner IN ( %s ) " +
        "ORDER BY " +
        "        cols.TABLE_NAME, " +
        "        cols.COLUMN_ID ";

    /**
     * oboracle清理多表更新所建临时表的SQL
     */
    public static final String OBORACLE_CLEAN_GTT_QUERY =
        "BEGIN\r\n" +
        "    FOR cur IN (\r\n" +
        "        SELECT owner || '.' || table_name AS table_name\r\n" +
        "        FROM all_tables \r\n" +
        "        WHERE table_name LIKE 'UNISQL_GTT_UPDATE_MULTI_TABLE_%'\r\n" +
        "    ) LOOP\r\n" +
        "        BEGIN\r\n" +
        "            EXECUTE IMMEDIATE 'DROP TABLE ' || cur.table_name;\r\n" +
        "        EXCEPTION\r\n" +
        "            WHEN OTHERS THEN\r\n" +
        "                NULL;\r\n" +
        "        END;\r\n" +
        "    END LOOP;\r\n" +
        "    \r\n" +
        "EXCEPTION\r\n" +
        "    WHEN OTHERS THEN\r\n" +
        "        NULL;\r\n" +
        "END;";


    /**
     * 多行注释正则，不匹配以+开头的注释
     */
    public static final String MULTI_ROW_COMMENT_REGEX = "(?s)/\\*[^+].*?\\*/";

    /**
     * 单行注释正则
     */
    public static final String SINGLE_ROW_COMMENT_REGEX = "\\-\\-.*";

    public static final String GLOBAL_MARK_EMPTY = "";

    public static final String VALUE_ALL = "全部";

    /**
     * Begins and ends with $, which is an anchor in regex syntax, so using this key inside a
     * pattern needs Pattern.quote.
     */
    public static final String KEY_ALL = "$SYS-ALL$";

    public static final int INT_0 = 0;

    public static final int INT_10000 = 10000;

    /**
     * 固定虚表
     */
    public static final String DUAL = "dual";

    /**
     * 查询方法中虚表名称
     */
    public static final String SYS_DUMMY = "sys_dummy";

    /**
     * Matches the -1 that String.indexOf and similar searches return when nothing is found.
     */
    public static final int NEGATIVE_ONE = -1;

    public static final int INT_1 = 1;

    public static final char DOUBLE_QUOTE = '"';

    public static final String NA = "NA";

    /**
     * 最大缓存数
     */
    public static final int DEFAULT_CACHE_CAPACITY = 10000;

    /**
     * 分号
     */
    public static final String SEMICOLON = ";";
}
