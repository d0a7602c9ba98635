package com.wellebex.lightdb.tsdb.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 解析带 Hint 提示的单表时序 Insert SQL，该对象用于对列结构的映射
 */
public final class TimeSeriesInsertSqlAnalyzer {
    // region 静态常量枚举

    private static final String SQL_HINT_PREFIX = "/*+";

    private static final String SQL_HINT_SUFFIX = "*/";

    private static final String INTO_KEYWORD = "INTO";

    private static final String HINT_TAGS = "TAGS";

    private static final String HINT_FIELDS = "FIELDS";

    private static final String HINT_TIMESTAMP = "TIMESTAMP";

    private static final String HINT_ENGINE = "ENGINE";

    private static final String HINT_PARTITION = "PARTITION";

    private static final String HINT_ORDER_BY = "ORDER_BY";

    private static final String HINT_PRIMARY_KEY = "PRIMARY_KEY";

    private static final char SINGLE_QUOTE = '\'';

    private static final char LEFT_PAREN = '(';

    private static final char RIGHT_PAREN = ')';

    private static final char COMMA = ',';

    private static final char SPACE = ' ';

    private static final char DOUBLE_QUOTE = '\"';

    private static final int SQL_HINT_PREFIX_LENGTH = SQL_HINT_PREFIX.length();

    private static final int INTO_KEYWORD_LENGTH = INTO_KEYWORD.length();

    private static final int COLUMN_INDEX_OFFSET = 1;

    public enum ColumnTypeEnum {
        TAG, FIELD, TIMESTAMP
    }

    // endregion

    // region 静态构造器

    /**
     * 解析 Insert SQL 语句
     *
     * @param sql 源 Insert SQL
     * @return TimeSeriesInsertSqlAnalyzer instance
     */
    public static TimeSeriesInsertSqlAnalyzer parseInsert(String sql) {
        int hintStart = sql.indexOf(SQL_HINT_PREFIX);
        // The suffix is searched only after the prefix, and both indexes are checked after this
        // search. If no prefix is found, the search simply starts near the beginning and the check
        // still fails.
        int hintEnd = sql.indexOf(SQL_HINT_SUFFIX, hintStart + SQL_HINT_PREFIX_LENGTH);
        if (hintStart < 0 || hintEnd < 0) {
            throw new IllegalArgumentException("Missing SQL hint");
        }
        String hint = sql.substring(hintStart + SQL_HINT_PREFIX_LENGTH, hintEnd);

        // Each key is located by case-insensitive substring search outside parenthesised lists, and
        // the first occurrence wins. A missing key gives an empty list.
        List<String> tagColumns = parseColumnList(hint, HINT_TAGS);
        List<String> fieldColumns = parseColumnList(hint, HINT_FIELDS);
        List<String> timestampColumns = parseColumnList(hint, HINT_TIMESTAMP);
        String timestampColumn = null;
        // TIMESTAMP is optional, but when given it must hold exactly one entry. TIMESTAMP(ts, t2)
        // throws, while TIMESTAMP() yields a single empty name.
        if (!timestampColumns.isEmpty()) {
            if (timestampColumns.size() != 1) {
                throw new IllegalArgumentException("TIMESTAMP must contain exactly one column");
            }
            timestampColumn = timestampColumns.get(0);
        }
        String chEngine = parseEngine(hint);
        List<String> partitionColumns = parseColumnList(hint, HINT_PARTITION);
        List<String> orderByColumns = parseColumnList(hint, HINT_ORDER_BY);
        List<String> primaryKeyColumns = parseColumnList(hint, HINT_PRIMARY_KEY);

        // INTO is matched case-insensitively as a plain substring, starting at the hint's closing
        // marker.
        int intoIdx = indexOfIgnoreCase(sql, INTO_KEYWORD, hintEnd);
        if (intoIdx < 0) {
            throw new IllegalArgumentException("Missing INTO keyword after hint");
        }

        int tableStart = intoIdx + INTO_KEYWORD_LENGTH;
        // Only spaces are skipped here; tabs or newlines after INTO become part of the name scan.
        while (tableStart < sql.length() && sql.charAt(tableStart) == SPACE) {
            tableStart++;
        }

        String tableName;
        int tableEnd;
        // If nothing follows INTO, this charAt throws StringIndexOutOfBoundsException.
        char firstChar = sql.charAt(tableStart);
        if (firstChar != DOUBLE_QUOTE) {
            // An unquoted name runs up to the first space or '(', e.g. INTO db.t(a, b) gives db.t.
            tableEnd = tableStart;
            while (tableEnd < sql.length()) {
                char c = sql.charAt(tableEnd);
                if (c == SPACE || c == LEFT_PAREN) {
                    break;
                }
                tableEnd++;
            }
            tableName = sql.substring(tableStart, tableEnd);
        } else {
            // A quoted name is taken between the quotes with the quotes removed. tableEnd is then
            // moved past the closing quote, so the column search starts after it.
            tableEnd = sql.indexOf(DOUBLE_QUOTE, tableStart + 1);
            if (tableEnd < 0) {
                throw new IllegalArgumentException("Unterminated quoted table name");
            }
            tableName = sql.substring(tableStart + 1, tableEnd);
            tableEnd = tableEnd + 1;
        }

        // The column list runs from the first '(' after the table to the first ')', with no
        // nesting.
        int columnListStart = sql.indexOf(LEFT_PAREN, tableEnd);
        int columnListEnd = sql.indexOf(RIGHT_PAREN, columnListStart + 1);
        if (columnListStart < 0 || columnListEnd < 0) {
            throw new IllegalArgumentException("Missing column list");
        }
        String columnPart = sql.substring(columnListStart + 1, columnListEnd);
        // Column names keep any quotes or case they were written with, since matching below uses
        // exact equals.
        List<String> columnOrder = splitColumns(columnPart);

        int columnCount = columnOrder.size();
        ColumnTypeEnum[] columnTypes = new ColumnTypeEnum[columnCount];
        // Precedence is TIMESTAMP, then TAG, then FIELD, so a name listed in both TAGS and FIELDS
        // becomes TAG. A column named in no list aborts parsing. Hint entries missing from the
        // column list are allowed.
        for (int i = 0; i < columnCount; i++) {
            String col = columnOrder.get(i);
            if (timestampColumn != null && col.equals(timestampColumn)) {
                columnTypes[i] = ColumnTypeEnum.TIMESTAMP;
            } else if (tagColumns.contains(col)) {
                columnTypes[i] = ColumnTypeEnum.TAG;
            } else if (fieldColumns.contains(col)) {
                columnTypes[i] = ColumnTypeEnum.FIELD;
            } else {
                throw new IllegalArgumentException("Unknown column: " + col);
            }
        }

        // columnOrder and columnTypes have the same length and are index-aligned, which the
        // getters rely on.
        return new TimeSeriesInsertSqlAnalyzer(tableName, tagColumns, fieldColumns, timestampColumn, chEngine,
            partitionColumns, orderByColumns, primaryKeyColumns, columnOrder, columnTypes);
    }

    private TimeSeriesInsertSqlAnalyzer(String tableName, List<String> tagColumns, List<String> fieldColumns,
        String timestampColumn, String chEngine, List<String> partitionColumns, List<String> orderByColumns,
        List<String> primaryKeyColumns, List<String> columnOrder, ColumnTypeEnum[] columnTypes) {
        this.tableName = tableName;
        this.tagColumns = tagColumns;
        this.fieldColumns = fieldColumns;
        this.timestampColumn = timestampColumn;
        this.chEngine = chEngine;
        this.partitionColumns = partitionColumns;
        this.orderByColumns = orderByColumns;
        this.primaryKeyColumns = primaryKeyColumns;
        this.columnOrder = columnOrder;
        this.columnTypes = columnTypes;
    }

    // endregion

    private final String tableName;

    private final List<String> tagColumns;

    private final List<String> fieldColumns;

    private final String timestampColumn;

    private final String chEngine;

    private final List<String> partitionColumns;

    private final List<String> orderByColumns;

    private final List<String> primaryKeyColumns;

    private final List<String> columnOrder;

    private final ColumnTypeEnum[] columnTypes;

    // region getters
    public String getTableName() {
        return tableName;
    }

    public String getColumnName(int columnIndex) {
        // Indexes are 1-based: getColumnName(1) is the first listed column, and 0 or count+1
        // throws.
        if (columnIndex < COLUMN_INDEX_OFFSET || columnIndex > columnOrder.size()) {
            throw new IllegalArgumentException("columnIndex out of range: " + columnIndex);
        }
        return columnOrder.get(columnIndex - COLUMN_INDEX_OFFSET);
    }

    public ColumnTypeEnum getColumnType(int columnIndex) {
        if (columnIndex < COLUMN_INDEX_OFFSET || columnIndex > columnTypes.length) {
            throw new IllegalArgumentException("columnIndex out of range: " + columnIndex);
        }
        return columnTypes[columnIndex - COLUMN_INDEX_OFFSET];
    }

    public int getColumnCount() {
        return columnOrder.size();
    }

    /**
     * Null when the hint has no ENGINE key.
     */
    public String getChEngine() {
        return chEngine;
    }

    public List<String> getPartitionColumns() {
        return partitionColumns;
    }

    public List<String> getOrderByColumns() {
        return orderByColumns;
    }

    public List<String> getPrimaryKeyColumns() {
        return primaryKeyColumns;
    }

    // endregion

    // region buildStandardInsertSql
    /**
     * 构建标准的 Insert SQL 语句
     *
     * @return 标准化 Insert SQL 语句
     */
    public String buildStandardInsertSql() {
        // Table and column names are emitted as parsed, so a quoted table name comes out without
        // quotes. Columns (ts, host, v) give INSERT INTO t (ts, host, v) VALUES (?, ?, ?), so the
        // placeholder count equals getColumnCount.
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ").append(tableName).append(" (");
        for (int i = 0; i < columnOrder.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columnOrder.get(i));
        }
        sql.append(") VALUES (");
        for (int i = 0; i < columnOrder.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append("?");
        }
        sql.append(")");
        return sql.toString();
    }

    // endregion

    // region helper

    private static String parseEngine(String hint) {
        int idx = indexOfKey(hint, HINT_ENGINE);
        if (idx < 0) {
            return null;
        }
        // The '(' may appear anywhere after the key, not only right after it.
        int lParen = hint.indexOf(LEFT_PAREN, idx + HINT_ENGINE.length());
        if (lParen < 0) {
            throw new IllegalArgumentException("Invalid hint format for " + HINT_ENGINE);
        }
        // Nested parentheses are kept, so ENGINE( MergeTree() ) returns MergeTree().
        int rParen = findMatchingParen(hint, lParen + 1);
        if (rParen < 0) {
            throw new IllegalArgumentException("Invalid hint format for " + HINT_ENGINE);
        }
        return hint.substring(lParen + 1, rParen).trim();
    }

    /**
     * The caller passes the index just past an opening '(', so depth starts at 1. For "a(b)c)"
     * depth goes 1→2→1→0 and the last index is returned; -1 means unbalanced.
     */
    private static int findMatchingParen(String s, int start) {
        int depth = 1;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == LEFT_PAREN) {
                depth++;
            } else if (c == RIGHT_PAREN) {
                depth--;
                if (depth == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static List<String> parseColumnList(String hint, String key) {
        int idx = indexOfKey(hint, key);
        if (idx < 0) {
            return Collections.emptyList();
        }
        int lParen = hint.indexOf(LEFT_PAREN, idx + key.length());
        if (lParen < 0) {
            throw new IllegalArgumentException("Invalid hint format for " + key);
        }
        int rParen = findMatchingParen(hint, lParen + 1);
        if (rParen < 0) {
            throw new IllegalArgumentException("Invalid hint format for " + key);
        }
        // Commas inside nested parentheses are split too, since splitColumns ignores depth.
        String content = hint.substring(lParen + 1, rParen);
        return splitColumns(content);
    }

    /**
     * Every comma yields an entry, so "" gives [""], "a,,b" gives [a, "", b], and a trailing comma
     * adds a final empty name.
     */
    private static List<String> splitColumns(String s) {
        List<String> result = new ArrayList<>();
        int len = s.length();
        int start = 0;
        for (int i = 0; i < len; i++) {
            if (s.charAt(i) == COMMA) {
                result.add(trim(s, start, i));
                start = i + 1;
            }
        }
        result.add(trim(s, start, len));
        return result;
    }

    /**
     * Only space characters are removed; tabs and newlines stay in the name.
     */
    private static String trim(String s, int start, int end) {
        while (start < end && s.charAt(start) == SPACE) {
            start++;
        }
        while (end > start && s.charAt(end - 1) == SPACE) {
            end--;
        }
        return s.substring(start, end);
    }

    private static int indexOfIgnoreCase(String s, String target, int from) {
        // When target is longer than s, max is negative, the loop never runs and -1 is returned.
        int max = s.length() - target.length();
        for (int i = from; i <= max; i++) {
            if (s.regionMatches(true, i, target, 0, target.length())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keys are matched only at depth 0, so a key word written inside another key's list is not
     * taken as a key. A ')' with no open '(' leaves depth at 0 and is only tested as a key start,
     * which it cannot match.
     */
    private static int indexOfKey(String hint, String key) {
        int depth = 0;
        for (int i = 0; i < hint.length(); i++) {
            char c = hint.charAt(i);
            if (c == LEFT_PAREN) {
                depth++;
            } else if (c == RIGHT_PAREN && depth > 0) {
                depth--;
            } else if (depth == 0 && hint.regionMatches(true, i, key, 0, key.length())) {
                return i;
            }
        }
        return -1;
    }

    // endregion

}
