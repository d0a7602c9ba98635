/*
 * Turns a ColumnType into the ClickHouse type text used in column definitions, and wraps it in
 * Nullable() on request. Defaults are built first, caller-supplied entries override them, and the
 * result is an unmodifiable map held in a volatile field. updateMapping swaps in a new merged map
 * instead of changing the current one, so each mapType call reads one whole map.
 */
package com.wellebex.lightdb.tsdb.clickhouse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ClickHouse数据类型映射类
 * 负责将ColumnType转换为对应的ClickHouse数据类型字符串
 *
 * <p>默认类型映射（统一使用Int64）：</p>
 * <ul>
 *   <li>INTEGER -> Int64</li>
 *   <li>LONG -> Int64</li>
 *   <li>SHORT -> Int64</li>
 *   <li>FLOAT -> Float64</li>
 *   <li>DOUBLE -> Float64</li>
 *   <li>BOOLEAN -> UInt8</li>
 *   <li>DATETIME -> DateTime(9)</li>
 *   <li>STRING -> String</li>
 * </ul>
 *
 */
public class ClickHouseTypeMapping {

    /**
     * Replaced as a whole and never changed in place; volatile makes a map swapped in by
     * updateMapping visible to other threads.
     */
    private volatile Map<ClickHouseSchemaManager.ColumnType, String> mapping;

    /**
     * 默认构造函数（使用默认类型映射）
     */
    public ClickHouseTypeMapping() {
        this(null);
    }

    /**
     * 构造函数（支持自定义类型映射）
     *
     * @param customMapping 自定义类型映射，为null则使用默认映射
     */
    public ClickHouseTypeMapping(Map<ClickHouseSchemaManager.ColumnType, String> customMapping) {
        // 初始化默认类型映射（统一使用Int64）
        Map<ClickHouseSchemaManager.ColumnType, String> defaultMapping = new HashMap<>();
        defaultMapping.put(ClickHouseSchemaManager.ColumnType.INTEGER, "Int64");
        defaultMapping.put(ClickHouseSchemaManager.ColumnType.LONG, "Int64");
        defaultMapping.put(ClickHouseSchemaManager.ColumnType.SHORT, "Int64");
        defaultMapping.put(ClickHouseSchemaManager.ColumnType.FLOAT, "Float64");
        defaultMapping.put(ClickHouseSchemaManager.ColumnType.DOUBLE, "Float64");
        defaultMapping.put(ClickHouseSchemaManager.ColumnType.BOOLEAN, "UInt8");
        defaultMapping.put(ClickHouseSchemaManager.ColumnType.DATETIME, "DateTime(9)");  // 纳秒精度
        defaultMapping.put(ClickHouseSchemaManager.ColumnType.STRING, "String");

        // 合并自定义类型映射
        if (customMapping != null) {
            // Custom entries replace defaults key by key, e.g. {INTEGER: Int32} changes INTEGER
            // only and leaves LONG as Int64.
            defaultMapping.putAll(customMapping);
        }

        this.mapping = java.util.Collections.unmodifiableMap(defaultMapping);
    }

    /**
     * 获取ClickHouse数据类型字符串
     *
     * @param columnType 列类型（TimeSeries列类型）
     * @param isNullable 是否可空，为true时使用Nullable()包装
     * @return ClickHouse数据类型字符串
     */
    public String mapType(ClickHouseSchemaManager.ColumnType columnType, boolean isNullable) {
        String typeStr = mapping.get(columnType);

        // A type with no entry, a null columnType, and a custom entry mapped to null all fall back
        // to String.
        if (typeStr == null) {
            // 默认使用String处理
            typeStr = "String";
        }

        // 可空字段使用Nullable包装，不添加DEFAULT子句
        return isNullable ? "Nullable(" + typeStr + ")" : typeStr;
    }

    /**
     * 更新类型映射
     *
     * @param updates 要更新的类型映射
     */
    public void updateMapping(Map<ClickHouseSchemaManager.ColumnType, String> updates) {
        // Copies the current map, applies the updates over the copy and then publishes it, so
        // readers never see a half-applied update.
        Map<ClickHouseSchemaManager.ColumnType, String> newMap = new HashMap<>(mapping);
        newMap.putAll(updates);
        mapping = java.util.Collections.unmodifiableMap(newMap);
    }
}
