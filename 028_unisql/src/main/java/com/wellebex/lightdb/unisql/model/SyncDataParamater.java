/*
 * Mutable bean carrying a business SQL, its target SQL, a table name and that table's column
 * names, with getters and setters that store and return each value as given.
 */
package com.wellebex.lightdb.unisql.model;

import java.util.List;

public class SyncDataParamater {
    private String bizSql;
    private String targetSql;
    private String tableName;
    private List<String> tableCols;

    public String getBizSql() {
        return bizSql;
    }

    public void setBizSql(String bizSql) {
        this.bizSql = bizSql;
    }

    public String getTargetSql() {
        return targetSql;
    }

    public void setTargetSql(String targetSql) {
        this.targetSql = targetSql;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<String> getTableCols() { return  tableCols;}

    /**
     * The list passed in is stored by reference, so later changes by the caller show through
     * getTableCols.
     */
    public void setTableCols(List<String> cols) { this.tableCols = cols; }
}
