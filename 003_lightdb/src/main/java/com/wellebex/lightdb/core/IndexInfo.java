/*
 * Mutable record of one index read from a data dictionary: its owning schema and table, the index
 * name, a uniqueness flag, and its columns collected one at a time in call order.
 */
package com.wellebex.lightdb.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 索引信息：一个索引及其按顺序的列
 */
public class IndexInfo {

    private String schema;

    private String tableName;

    private String index;

    private boolean unique;

    /**
     * Final and created eagerly, so the order of addColumn calls is the column order. The getter
     * returns this live list.
     */
    private final List<String> columnNames = new ArrayList<>();

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public boolean isUnique() {
        return unique;
    }

    /**
     * 数据字典中的 UNIQUENESS 值，UNIQUE 为唯一索引
     */
    public void setUnique(String unique) {
        // Matching ignores case. Null or any other text, for example NONUNIQUE, gives false.
        this.unique = "UNIQUE".equalsIgnoreCase(unique);
    }

    public List<String> getColumnNames() {
        return columnNames;
    }

    public void addColumn(String columnName) {
        columnNames.add(columnName);
    }
}
