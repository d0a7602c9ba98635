/*
 * Holds one captured SQL change as mutable fields: the trace id, function id and ip, the dialect
 * pair and table, the statement type and text, the changed rows as a single string, and two times.
 * The class does no checking or conversion, and every value is kept exactly as set.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.Date;

/**
 * A captured SQL change with its rows (table unisql_comparison_incremental_change).
 */
public class ComparisonIncrementalChange {
    /**
     * Integer, so it is null until assigned.
     */
    private Integer id;

    private String traceId;

    private String functionId;

    private String ip;

    private String sourceDialect;

    private String targetDialect;

    private String tableName;

    private String sqlType;

    private String sqlText;

    /**
     * The changed rows are held in one String, so any structure inside it is up to the code that
     * writes and reads it.
     */
    private String sqlIncrementalChange;

    /**
     * Kept apart from createTime; the class sets neither one, so both stay null until a caller
     * supplies them.
     */
    private Date sqlExecutionTimestamp;

    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSourceDialect() {
        return sourceDialect;
    }

    public void setSourceDialect(String sourceDialect) {
        this.sourceDialect = sourceDialect;
    }

    public String getTargetDialect() {
        return targetDialect;
    }

    public void setTargetDialect(String targetDialect) {
        this.targetDialect = targetDialect;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSqlType() {
        return sqlType;
    }

    public void setSqlType(String sqlType) {
        this.sqlType = sqlType;
    }

    public String getSqlText() {
        return sqlText;
    }

    public void setSqlText(String sqlText) {
        this.sqlText = sqlText;
    }

    public String getSqlIncrementalChange() {
        return sqlIncrementalChange;
    }

    public void setSqlIncrementalChange(String sqlIncrementalChange) {
        this.sqlIncrementalChange = sqlIncrementalChange;
    }

    public Date getSqlExecutionTimestamp() {
        return sqlExecutionTimestamp;
    }

    /**
     * Stores the Date reference as given, so the caller must not change that object afterwards or
     * this record changes with it.
     */
    public void setSqlExecutionTimestamp(Date sqlExecutionTimestamp) {
        this.sqlExecutionTimestamp = sqlExecutionTimestamp;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
