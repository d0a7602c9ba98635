/*
 * Carries one node's report for a synchronised statement: the schema, table and sequence it
 * applies to, its source and target dialects, its column names, the rows before the change, the
 * rows to write, and the result of the sync run. It is a plain mutable holder. MutilSyncContext
 * fills newValues from the primary's currentValues and compares column and row counts between
 * entities.
 */
package com.wellebex.lightdb.ukagent.bean;

import java.util.List;

public class SyncEntity {

    private String bizSqlSchemaName;
    private String bizSqlTableName;
    private Integer bizSqlSequence;
    /**
     * MutilSyncContext treats an entity whose sourceDialect equals its targetDialect as the
     * primary.
     */
    private String sourceDialect;
    private String targetDialect;
    /**
     * Its size is compared against the primary's column count.
     */
    private List<String> columnName;

    /* 变更前信息 */
    private List<List<String>> currentValues;
    /* 变更后信息 */
    private List<List<String>> newValues;
    /* 同步执行结果 */
    private SqlResult syncResult;

    public String getBizSqlSchemaName() {
        return bizSqlSchemaName;
    }

    public void setBizSqlSchemaName(String bizSqlSchemaName) {
        this.bizSqlSchemaName = bizSqlSchemaName;
    }

    public String getBizSqlTableName() {
        return bizSqlTableName;
    }

    public void setBizSqlTableName(String bizSqlTableName) {
        this.bizSqlTableName = bizSqlTableName;
    }

    public Integer getBizSqlSequence() {
        return bizSqlSequence;
    }

    public void setBizSqlSequence(Integer bizSqlSequence) {
        this.bizSqlSequence = bizSqlSequence;
    }

    public String getTargetDialect() {
        return targetDialect;
    }

    public void setTargetDialect(String targetDialect) {
        this.targetDialect = targetDialect;
    }

    public List<String> getColumnName() {
        return columnName;
    }

    public void setColumnName(List<String> columnName) {
        this.columnName = columnName;
    }

    /**
     * The size of the outer list is the row count that MutilSyncContext checks against the
     * primary.
     */
    public List<List<String>> getCurrentValues() {
        return currentValues;
    }

    public void setCurrentValues(List<List<String>> currentValues) {
        this.currentValues = currentValues;
    }

    public List<List<String>> getNewValues() {
        return newValues;
    }

    /**
     * MutilSyncContext passes in the primary's currentValues list itself, so both entities then
     * hold the same list object.
     */
    public void setNewValues(List<List<String>> newValues) {
        this.newValues = newValues;
    }

    public SqlResult getSyncResult() {
        return syncResult;
    }

    public void setSyncResult(SqlResult syncResult) {
        this.syncResult = syncResult;
    }

    public String getSourceDialect() {
        return sourceDialect;
    }

    public void setSourceDialect(String sourceDialect) {
        this.sourceDialect = sourceDialect;
    }
}
