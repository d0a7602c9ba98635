/*
 * Keeps ClickHouse tables in step with incoming inserts: each call looks up the table's columns,
 * creates the table when it is absent, and adds any columns the insert names that the table lacks.
 * The column list comes from DESCRIBE TABLE through a per-instance cache. The cache holds only
 * tables that exist and is evicted after each schema change, so the next call reads the new
 * layout. A lock per table name serializes these steps within this instance. The CREATE and ALTER
 * statements use IF NOT EXISTS, so work already done elsewhere does not make them fail. Column
 * types come from the caller's map through ClickHouseTypeMapping, and each column's kind in the
 * parsed insert decides whether it is nullable.
 */
package com.wellebex.lightdb.tsdb.clickhouse;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.utils.TimeSeriesInsertSqlAnalyzer;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ClickHouse Schema 管理实现
 * 负责管理表结构和自动建表、加列功能
 *
 * <p>核心功能：
 * - 检测表是否存在
 * - 自动创建表或添加新列
 * - 查询元数据（DESCRIBE TABLE）
 *
 */
@SuppressFBWarnings("SQL_INJECTION_JDBC")
public class ClickHouseSchemaManagerImpl implements ClickHouseSchemaManager {

    /** 空格字符 */
    private static final String SPACE = " ";

    /** 左括号字符 */
    private static final String BRACKET = "(";

    /** ORDER BY SQL 子句 */
    private static final String ORDER_BY = "ORDER BY";

    /** PARTITION BY SQL 子句 */
    private static final String PARTITION_BY = "PARTITION BY";

    /** 错误消息关键词：表 */
    private static final String ERROR_PREFIX_TABLE = "Table";

    private final ClickHouseTypeMapping typeMapping;
    private final MetadataCache metadataCache;
    /**
     * One lock per table name, created on first use and kept for the life of this instance, so the
     * map grows with each distinct name seen.
     */
    private final ConcurrentHashMap<String, Lock> tableLocks;

    /**
     * 构造函数
     *
     * @param typeMapping 字段类型映射
     */
    public ClickHouseSchemaManagerImpl(ClickHouseTypeMapping typeMapping) {
        if (typeMapping == null) {
            throw new IllegalArgumentException("typeMapping cannot be null");
        }
        this.typeMapping = typeMapping;
        this.metadataCache = new MetadataCache();
        this.tableLocks = new ConcurrentHashMap<>();
    }

    /**
     * 确保表schema正确，如果需要则创建表或添加新列
     *
     * @param connection 数据库连接
     * @param insertInfo 解析后的INSERT信息
     * @param columnTypes 字段名到ColumnType的映射
     * @return true如果schema被修改，false否则
     */
    @Override
    public boolean ensureTableSchema(Connection connection, TimeSeriesInsertSqlAnalyzer insertInfo,
                                     Map<String, ColumnType> columnTypes) {
        String tableName = insertInfo.getTableName();

        // 获取表级别锁（避免并发竞态条件）
        Lock lock = tableLocks.computeIfAbsent(tableName, k -> new ReentrantLock());
        // The check and the DDL run under this lock, so two threads inserting into the same new
        // table cannot both see it missing and race on CREATE; the lock belongs to this object, so
        // other processes are not excluded.
        lock.lock();
        try {
            // 从缓存获取或查询元数据
            TableMetadata metadata = metadataCache.getTableMetadata(connection, tableName);

            // null means DESCRIBE returned no columns, or failed with a message containing Table;
            // either case is treated as a missing table.
            if (metadata == null) {
                // 表不存在，创建表
                createTable(connection, insertInfo, columnTypes);
                // 表创建后，清除缓存，强制重新查询元数据
                metadataCache.evictMetadata(tableName);
                // Returns true even if IF NOT EXISTS turned the CREATE into a no-op on the server.
                return true;
            }

            // 表存在，检查是否有新字段
            List<String> columnsToAdd = findMissingColumns(insertInfo, metadata);

            if (columnsToAdd.isEmpty()) {
                // 没有新字段，无需修改
                return false;
            }

            // 添加新字段
            addColumns(connection, tableName, insertInfo, columnTypes, columnsToAdd);
            
            // 表修改后，清除缓存，强制重新查询元数据
            metadataCache.evictMetadata(tableName);
            // Eviction means the next call runs DESCRIBE again and sees the added columns.
            return true;

        } finally {
            // The lock stays in the map; removing it would let a thread still waiting on the old
            // lock run alongside a thread that got a new one from computeIfAbsent.
            lock.unlock();
            // 注意：不移除锁以避免竞态条件
        }
    }

    /**
     * 找出表中缺失的字段
     *
     * @param insertInfo INSERT 信息
     * @param metadata 表元数据
     * @return 缺失的字段名列表
     */
    private List<String> findMissingColumns(TimeSeriesInsertSqlAnalyzer insertInfo,
                                             TableMetadata metadata) {
        List<String> missingColumns = new ArrayList<>();

        // Insert columns are numbered from 1, and matching is exact and case-sensitive against
        // DESCRIBE's names, so Value and value count as different columns.
        for (int i = 1; i <= insertInfo.getColumnCount(); i++) {
            String columnName = insertInfo.getColumnName(i);
            if (!metadata.hasColumn(columnName)) {
                missingColumns.add(columnName);
            }
        }

        return missingColumns;
    }

    /**
     * 创建表
     *
     * @param connection 数据库连接
     * @param insertInfo INSERT 信息
     * @param columnTypes 字段类型映射
     */
    private void createTable(Connection connection, TimeSeriesInsertSqlAnalyzer insertInfo,
                              Map<String, ColumnType> columnTypes) {
        String tableName = insertInfo.getTableName();

        String createSql = buildCreateTableSql(insertInfo, columnTypes);

        try {
            try (Statement stmt = connection.createStatement()) {
                if (stmt == null) {
                    throw new TimeSeriesException("Failed to create statement for table: " + tableName);
                }

                // A failure is wrapped below with the table name; this method has no throws
                // clause, so TimeSeriesException is unchecked and reaches the caller of
                // ensureTableSchema directly.
                stmt.execute(createSql);
            }

        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to create table: " + tableName, e);
        }
    }

    /**
     * 添加新字段到表
     *
     * @param connection 数据库连接
     * @param tableName 表名
     * @param insertInfo INSERT 信息
     * @param columnTypes 字段类型映射
     * @param columnsToAdd 要添加的字段列表
     */
    private void addColumns(Connection connection, String tableName,
                             TimeSeriesInsertSqlAnalyzer insertInfo, Map<String, ColumnType> columnTypes,
                             List<String> columnsToAdd) {
        String fullTableName = quoteIdentifier(tableName);
        String alterSql = buildAlterTableSql(fullTableName, insertInfo, columnTypes, columnsToAdd);

        try {
            try (Statement stmt = connection.createStatement()) {
                if (stmt == null) {
                    throw new TimeSeriesException("Failed to create statement for alter table: " + tableName);
                }

                stmt.execute(alterSql);
            }

        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to add columns to table: " + tableName, e);
        }
    }

    /**
     * 构建CREATE TABLE SQL语句
     *
     * @param insertInfo INSERT信息
     * @param columnTypes 字段类型映射
     * @return CREATE TABLE SQL
     */
    private String buildCreateTableSql(TimeSeriesInsertSqlAnalyzer insertInfo,
                                        Map<String, ColumnType> columnTypes) {
        StringBuilder sql = new StringBuilder();
        String tableName = insertInfo.getTableName();

        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(quoteIdentifier(tableName));
        sql.append(" (\n");

        // 字段定义
        List<String> columnDefinitions = new ArrayList<>();

        for (int i = 1; i <= insertInfo.getColumnCount(); i++) {
            String columnName = insertInfo.getColumnName(i);
            // A column absent from the caller's type map becomes STRING, so for example an
            // unmapped host column is created as String.
            ColumnType columnType = columnTypes.getOrDefault(columnName, ColumnType.STRING);
            TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnKind = insertInfo.getColumnType(i);

            // With the default mapping, a FIELD column value of type DOUBLE gives "    `value`
            // Nullable(Float64)" in the column list.
            String columnDef = buildColumnDefinition(columnName, columnType, columnKind);
            columnDefinitions.add("    " + columnDef);
        }

        sql.append(String.join(",\n", columnDefinitions));
        // The engine clauses follow the closing bracket on their own lines.
        sql.append("\n)\n");

        // 根据ENGINE子句生成表引擎
        appendEngineClauses(sql, insertInfo);

        return sql.toString();
    }

    /**
     * 构建ALTER TABLE ADD COLUMN SQL语句
     *
     * @param fullTableName 完整表名（已加引号）
     * @param insertInfo INSERT信息
     * @param columnTypes 字段类型映射
     * @param columnsToAdd 要添加的字段列表
     * @return ALTER TABLE SQL
     */
    private String buildAlterTableSql(String fullTableName, TimeSeriesInsertSqlAnalyzer insertInfo,
                                       Map<String, ColumnType> columnTypes, List<String> columnsToAdd) {
        StringBuilder sql = new StringBuilder();

        sql.append("ALTER TABLE ");
        sql.append(fullTableName);
        sql.append("\n");

        List<String> addColumnStatements = new ArrayList<>();

        for (String columnName : columnsToAdd) {
            ColumnType columnType = columnTypes.getOrDefault(columnName, ColumnType.STRING);

            // 查找对应的列类型
            TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnKind = null;
            // A linear search for the column's kind; columnsToAdd comes from this same insert, so
            // a match is found, and if a name repeats, its first position wins.
            for (int i = 1; i <= insertInfo.getColumnCount(); i++) {
                if (insertInfo.getColumnName(i).equals(columnName)) {
                    columnKind = insertInfo.getColumnType(i);
                    break;
                }
            }

            String columnDef = buildColumnDefinition(columnName, columnType, columnKind);
            // Produces, e.g., ALTER TABLE `t` followed by "ADD COLUMN IF NOT EXISTS `a`
            // Nullable(Float64)" entries joined by commas, so one statement adds every missing
            // column.
            addColumnStatements.add("    ADD COLUMN IF NOT EXISTS " + columnDef);
        }

        sql.append(String.join(",\n", addColumnStatements));

        return sql.toString();
    }

    /**
     * 构建单个字段定义
     *
     * @param columnName 字段名
     * @param columnType 字段类型
     * @param columnKind 列类型（来自INSERT）
     * @return 字段定义字符串
     */
    private String buildColumnDefinition(String columnName, ColumnType columnType,
                                          TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnKind) {
        StringBuilder def = new StringBuilder();

        // 字段名
        def.append(quoteIdentifier(columnName));
        def.append(SPACE);

        // 字段类型（根据列类型决定是否可空）
        // 注意：不添加默认值
        boolean isNullable = (columnKind == TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum.FIELD);
        // Only FIELD columns get Nullable; any other kind, or a null kind, gives a plain type, so
        // with the default mapping a non-FIELD DATETIME column stays DateTime(9).
        def.append(typeMapping.mapType(columnType, isNullable));

        return def.toString();
    }

    /**
     * 添加表引擎子句
     * <p>
     * 支持两种模式：
     * 1. 完整模式：chEngine 包含 "PARTITION BY" 或 "ORDER BY"，直接使用
     * 2. 组装模式：从各个属性拼接（ENGINE、PARTITION BY、ORDER BY、PRIMARY KEY）
     * </p>
     *
     * @param sql SQL字符串构建器
     * @param insertInfo INSERT信息
     */
    private void appendEngineClauses(StringBuilder sql, TimeSeriesInsertSqlAnalyzer insertInfo) {
        String chEngine = insertInfo.getChEngine();
        // All three column lists must be non-null, because isEmpty is called on each of them in
        // assembly mode.
        List<String> partitionColumns = insertInfo.getPartitionColumns();
        List<String> orderByColumns = insertInfo.getOrderByColumns();
        List<String> primaryKeyColumns = insertInfo.getPrimaryKeyColumns();

        // 完整模式：检测 chEngine 是否包含子句
        boolean hasEngine = chEngine != null && !chEngine.isEmpty();
        // These are case-sensitive substring tests, so a lower-case "order by" does not select
        // full mode.
        boolean hasPartition = hasEngine && chEngine.contains(PARTITION_BY);
        boolean hasOrder = hasEngine && chEngine.contains(ORDER_BY);
        boolean hasFullClause = hasPartition || hasOrder;

        // In full mode chEngine is appended as is with no "ENGINE = " prefix, so it must hold the
        // whole engine clause itself, e.g. ENGINE = MergeTree() ORDER BY ts.
        if (hasFullClause) {
            // 完整模式：直接原样使用 chEngine
            sql.append(chEngine).append("\n");
            return;
        }

        // 组装模式：从各个属性拼接
        sql.append("ENGINE = ");

        // 1. ENGINE
        if (chEngine != null && !chEngine.isEmpty()) {
            // Here chEngine is only the engine expression, written after "ENGINE =", e.g.
            // ReplacingMergeTree().
            sql.append(chEngine).append("\n");
        } else {
            // 默认使用 MergeTree 引擎
            sql.append("MergeTree()\n");
        }

        // 2. PARTITION BY
        if (!partitionColumns.isEmpty()) {
            sql.append(PARTITION_BY).append(SPACE);
            sql.append(buildColumnListExpr(partitionColumns));
            sql.append("\n");
        }

        // 3. ORDER BY
        if (!orderByColumns.isEmpty()) {
            sql.append(ORDER_BY).append(SPACE);
            sql.append(buildColumnListExpr(orderByColumns));
            sql.append("\n");
        } else if (insertInfo.getColumnCount() > 0) {
            // 默认使用第一个字段
            String firstColumn = insertInfo.getColumnName(1);
            // With no ORDER BY columns, the first insert column is the sort key; with no columns
            // at all, no ORDER BY is written.
            sql.append(ORDER_BY).append(SPACE);
            sql.append(quoteIdentifier(firstColumn));
            sql.append("\n");
        }

        // 4. PRIMARY KEY
        if (!primaryKeyColumns.isEmpty()) {
            sql.append("PRIMARY KEY ");
            sql.append(buildColumnListExpr(primaryKeyColumns));
            sql.append("\n");
        }
    }

    /**
     * 构建列列表表达式
     *
     * @param columns 列名列表
     * @return 列表达式（单列或括号分组）
     */
    private String buildColumnListExpr(List<String> columns) {
        // A single entry containing a bracket or a space is used raw as an expression, such as
        // toYYYYMM(ts), and is backquoted otherwise; several entries form a tuple, e.g. [host, ts]
        // gives (`host`, `ts`).
        if (columns.size() == 1) {
            String col = columns.get(0);
            // 检查是否已包含括号
            if (col.contains(BRACKET) || col.contains(SPACE)) {
                return col;
            }
            return quoteIdentifier(col);
        }

        StringBuilder expr = new StringBuilder(BRACKET);
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) expr.append(", ");
            String col = columns.get(i);
            // 检查是否已包含括号
            if (col.contains(BRACKET) || col.contains(SPACE)) {
                expr.append(col);
            } else {
                expr.append(quoteIdentifier(col));
            }
        }
        expr.append(")");
        return expr.toString();
    }

    /**
     * 引号标识符（防止SQL注入）
     *
     * @param identifier 标识符
     * @return 引号后的标识符
     */
    private String quoteIdentifier(String identifier) {
        if (identifier == null || identifier.isEmpty()) {
            return identifier;
        }
        // Embedded backticks are doubled, so a`b becomes `a``b`; the whole string is one
        // identifier, so db.t is quoted as `db.t` and is not split into database and table.
        return "`" + identifier.replace("`", "``") + "`";
    }

    /**
     * 清除指定表的元数据缓存
     *
     * @param tableName 表名
     */
    @Override
    public void clearCache(String tableName) {
        // This eviction does not take the table lock; the next ensureTableSchema call for the
        // table reads DESCRIBE again.
        metadataCache.evictMetadata(tableName);
    }

    // ==================== 内部类：表元数据缓存 ====================

    /**
     * 表元数据缓存
     */
    private static class MetadataCache {
        /**
         * Keyed by the table name exactly as callers pass it, and holds entries only for tables
         * that exist.
         */
        private final ConcurrentHashMap<String, TableMetadata> metadataCache;

        MetadataCache() {
            this.metadataCache = new ConcurrentHashMap<>();
        }

        /**
         * 获取表元数据
         *
         * @param connection 数据库连接
         * @param tableName 表名
         * @return 表元数据，如果表不存在则返回null
         */
        TableMetadata getTableMetadata(Connection connection, String tableName) {
            // 首先尝试从缓存获取
            TableMetadata cached = metadataCache.get(tableName);
            if (cached != null) {
                return cached;
            }

            // 缓存未命中，从数据库查询
            TableMetadata loaded = loadTableMetadata(connection, tableName);

            // 表存在时加入缓存
            if (loaded != null) {
                // A missing table is never stored, so each call for it runs DESCRIBE again until
                // the table exists.
                metadataCache.put(tableName, loaded);
            }
            return loaded;
        }

        /**
         * 清除指定表的元数据缓存
         *
         * @param tableName 表名
         */
        void evictMetadata(String tableName) {
            metadataCache.remove(tableName);
        }

        /**
         * 从数据库加载表元数据
         *
         * @param connection 数据库连接
         * @param tableName 表名
         * @return 表元数据，如果表不存在则返回null
         */
        private TableMetadata loadTableMetadata(Connection connection, String tableName) {
            String fullName = tableName;
            // DESCRIBE returns one row per column, and this code reads only the name and type
            // columns, by name.
            String sql = String.format("DESCRIBE TABLE %s", quoteIdentifier(fullName));

            try {
                try (Statement stmt = connection.createStatement()) {
                    if (stmt == null) {
                        throw new TimeSeriesException("Failed to create statement for DESCRIBE TABLE: " + fullName);
                    }

                    try (ResultSet rs = stmt.executeQuery(sql)) {
                        Map<String, String> columns = new LinkedHashMap<>();

                        while (rs.next()) {
                            String columnName = rs.getString("name");
                            String columnType = rs.getString("type");
                            columns.put(columnName, columnType);
                        }

                        // 如果没有字段，视为表不存在
                        if (columns.isEmpty()) {
                            // A table with no columns is reported the same way as a missing one.
                            return null;
                        }

                        return new TableMetadata(columns);
                    }
                }
            } catch (SQLException e) {
                // 检查是否是表不存在错误
                if (e.getMessage() != null && e.getMessage().contains(ERROR_PREFIX_TABLE)) {
                    // 表不存在，返回null
                    return null;
                }
                // Only a message containing the case-sensitive word Table counts as a missing
                // table; any other SQL failure, including one with a null message, is rethrown
                // wrapped.
                throw new TimeSeriesException("Failed to load table metadata: " + fullName, e);
            }
        }

        /**
         * 引号标识符
         *
         * @param identifier 标识符
         * @return 引号后的标识符
         */
        private String quoteIdentifier(String identifier) {
            if (identifier == null || identifier.isEmpty()) {
                return identifier;
            }
            return "`" + identifier.replace("`", "``") + "`";
        }
    }

    /**
     * 表元数据内部类
     * 存储表的字段信息
     *
     */
    private static class TableMetadata {
        private final Map<String, String> columns; // 字段名 -> 字段类型

        /**
         * 构造函数
         *
         * @param columns 字段名到类型的映射
         */
        TableMetadata(Map<String, String> columns) {
            // Copied and made read-only, so later changes to the caller's map do not affect
            // lookups, and the LinkedHashMap keeps DESCRIBE's column order in toString.
            this.columns = Collections.unmodifiableMap(new LinkedHashMap<>(columns));
        }

        /**
         * 检查表是否包含指定字段
         *
         * @param columnName 字段名
         * @return true如果包含该字段
         */
        boolean hasColumn(String columnName) {
            return columns.containsKey(columnName);
        }

        @Override
        public String toString() {
            return "TableMetadata{" +
                    "columns=" + columns +
                    '}';
        }
    }
}
