/*
 * Immutable holder for one parsed single-table query. The table, column list and condition strings
 * are set once through the constructor and are only read afterwards.
 */
package com.wellebex.lightdb;

/**
 * 单表查询语句解析结果：表名、列（逗号分割）与条件
 */
public class SqlConversionResponse {

    /**
     * The empty-string defaults are always overwritten by the only constructor, so a null argument
     * stays null.
     */
    private String tables = "";

    private String columns = "";

    private String condition = "";

    public SqlConversionResponse(String tables, String columns, String condition) {
        this.tables = tables;
        this.columns = columns;
        this.condition = condition;
    }

    public String getTables() {
        return tables;
    }

    public String getColumns() {
        return columns;
    }

    public String getCondition() {
        return condition;
    }
}
