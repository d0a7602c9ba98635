/*
 * Describes a query compare result as a table. columns names the columns, and data holds one list
 * of column diffs per differing row. rules, dataSourceIds and the two limits record how the
 * compare was run, and bizSqlTableName with showTableSyncButton tell the page which table the
 * result concerns and whether to offer a sync.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.List;

/**
 * The differences found by a multi-database query compare: the columns, per row the column diffs,
 * the rules applied, the data sources compared and the limits used.
 */
public class MultiQueryDataDiffResultDTO {
    private String bizSqlTableName;

    private List<String> columns;

    /**
     * The outer list is rows and the inner list is the column diffs of one row. Nothing here
     * checks that an inner list has as many entries as columns.
     */
    private List<List<CompareColumnDiffDTO>> data;

    private List<String> rules;

    private List<Integer> dataSourceIds;

    /**
     * Primitive int, so an unset value reads as 0, not null.
     */
    private int fastfailLines;

    /**
     * An int, unlike the nullable Integer fetchLimit of MultiCompareReport. A report value of null
     * cannot be carried over here without choosing a number.
     */
    private int fetchLimit;

    private boolean showTableSyncButton;

    public String getBizSqlTableName() {
        return bizSqlTableName;
    }

    public void setBizSqlTableName(String bizSqlTableName) {
        this.bizSqlTableName = bizSqlTableName;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }

    public List<List<CompareColumnDiffDTO>> getData() {
        return data;
    }

    public void setData(List<List<CompareColumnDiffDTO>> data) {
        this.data = data;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    public List<Integer> getDataSourceIds() {
        return dataSourceIds;
    }

    public void setDataSourceIds(List<Integer> dataSourceIds) {
        this.dataSourceIds = dataSourceIds;
    }

    public int getFastfailLines() {
        return fastfailLines;
    }

    public void setFastfailLines(int fastfailLines) {
        this.fastfailLines = fastfailLines;
    }

    public int getFetchLimit() {
        return fetchLimit;
    }

    public void setFetchLimit(int fetchLimit) {
        this.fetchLimit = fetchLimit;
    }

    public boolean isShowTableSyncButton() {
        return showTableSyncButton;
    }

    public void setShowTableSyncButton(boolean showTableSyncButton) {
        this.showTableSyncButton = showTableSyncButton;
    }
}
