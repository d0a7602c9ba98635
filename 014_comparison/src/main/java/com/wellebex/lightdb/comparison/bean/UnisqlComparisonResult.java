/*
 * Holds one stored compare result as plain mutable state: an id, a trace id, the source and target
 * dialect names, the result text and a creation time. Each field has its own getter and setter,
 * with no checks or defaults.
 */
package com.wellebex.lightdb.comparison.bean;

import java.util.Date;

/**
 * A stored SQL compare result (table unisql_comparison_result).
 */
public class UnisqlComparisonResult {
    /**
     * Integer rather than int, so it stays null until set, which tells it apart from a real 0.
     */
    private Integer id;

    private String traceId;

    private String sourceDialect;

    private String targetDialect;

    private String comparisonResult;

    /**
     * The setter keeps the caller's Date object itself, so a later change to that Date also
     * changes this record.
     */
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

    public String getComparisonResult() {
        return comparisonResult;
    }

    public void setComparisonResult(String comparisonResult) {
        this.comparisonResult = comparisonResult;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
