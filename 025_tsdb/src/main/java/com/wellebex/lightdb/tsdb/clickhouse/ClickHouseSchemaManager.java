package com.wellebex.lightdb.tsdb.clickhouse;

import com.wellebex.lightdb.tsdb.utils.TimeSeriesInsertSqlAnalyzer;

import java.sql.Connection;
import java.util.Map;

/**
 * ClickHouse Schema 管理接口
 * 负责管理表结构和自动建表、加列功能
 *
 */

public interface ClickHouseSchemaManager {

    /**
     * 确保表schema正确，如果需要则创建表或添加新列
     *
     * @param connection 数据库连接
     * @param insertInfo 解析后的INSERT信息
     * @param columnTypes 字段名到ColumnType的映射
     * @return true如果schema被修改（新建表或加列），false如果schema已经正确
     * @throws TimeSeriesException 如果操作失败
     */
    boolean ensureTableSchema(Connection connection,
                              TimeSeriesInsertSqlAnalyzer insertInfo,
                              Map<String, ColumnType> columnTypes);

    /**
     * 清除指定表的元数据缓存
     *
     * @param tableName 表名
     */
    void clearCache(String tableName);

    /**
     * 字段类型枚举
     */
    enum ColumnType {
        /**
         * STRING is the fallback wherever a column has no entry in the type map.
         */
        STRING,    // 字符串（默认用于未识别类型）
        INTEGER,   // 整数
        LONG,      // 长整数
        SHORT,     // 短整数
        FLOAT,     // 单精度浮点数
        DOUBLE,    // 双精度浮点数
        BOOLEAN,   // 布尔值
        /**
         * Stored as DateTime(9) by the default mapping, i.e. nanosecond precision.
         */
        DATETIME   // 时间戳（纳秒精度）
    }
}
