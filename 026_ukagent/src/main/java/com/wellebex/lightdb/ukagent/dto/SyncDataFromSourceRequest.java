/*
 * Request to sync column data of a business table from a source dialect to a target dialect,
 * tagged with a trace id and a sequence number. Column names and values come as two separate
 * lists. Presence rules are declared as Bean Validation constraints on fields, and again on some
 * getters and setter parameters.
 */
package com.wellebex.lightdb.ukagent.dto;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * ClassName:SyncDataFromSourceRequest
 * Package:com.wellebex.lightdb.ukagent.dto
 */
public class SyncDataFromSourceRequest extends BaseRequest {
    private String traceId;
    private Integer bizSqlSequence;
    private String bizSqlSchemaName;
    @NotBlank(message = "bizSqlTableName不能为空")
    private String bizSqlTableName;
    @NotBlank(message = "sourceDialect不能为空")
    private String sourceDialect;

    /**
     * NotNull, unlike the NotBlank on sourceDialect, so an empty or blank targetDialect passes
     * validation.
     */
    @NotNull(message = "targetDialect不能为空")
    private String targetDialect;
    //每个方言区传一下，这个业务，sql对应的url实际是什么样的
    private String bizUrl;
    /**
     * Integer flags with no constraints; they stay null when omitted.
     */
    private Integer batchFlag;
    private Integer autoIncrementFlag;

    /**
     * Only null is rejected for either list; an empty list, or two lists of different lengths,
     * pass validation.
     */
    @NotNull(message = "同步列名不能为空")
    private List<String> columnNames;

    @NotNull(message = "同步值不能为空")
    private List<String> columnValues;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getBizSqlSchemaName() {
        return bizSqlSchemaName;
    }

    public void setBizSqlSchemaName(String bizSqlSchemaName) {
        this.bizSqlSchemaName = bizSqlSchemaName;
    }

    /**
     * When the bean is validated, the constraint on the field and the one on this getter are both
     * checked for the same property.
     */
    @NotBlank(message = "bizSqlTableName不能为空")
    public String getBizSqlTableName() {
        return bizSqlTableName;
    }

    /**
     * A parameter constraint like this one is checked only when method validation is applied to
     * the call, not by a plain call to the setter.
     */
    public void setBizSqlTableName(@NotBlank(message = "bizSqlTableName不能为空") String bizSqlTableName) {
        this.bizSqlTableName = bizSqlTableName;
    }

    public List<String> getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(List<String> columnNames) {
        this.columnNames = columnNames;
    }

    public List<String> getColumnValues() {
        return columnValues;
    }

    public void setColumnValues(List<String> columnValues) {
        this.columnValues = columnValues;
    }

    public Integer getBizSqlSequence() {
        return bizSqlSequence;
    }

    public void setBizSqlSequence(Integer bizSqlSequence) {
        this.bizSqlSequence = bizSqlSequence;
    }

    @NotBlank(message = "sourceDialect不能为空")
    public String getSourceDialect() {
        return sourceDialect;
    }

    public void setSourceDialect(@NotBlank(message = "sourceDialect不能为空") String sourceDialect) {
        this.sourceDialect = sourceDialect;
    }

    @NotNull(message = "targetDialect不能为空")
    public String getTargetDialect() {
        return targetDialect;
    }

    public void setTargetDialect(@NotNull(message = "targetDialect不能为空") String targetDialect) {
        this.targetDialect = targetDialect;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public Integer getBatchFlag() {
        return batchFlag;
    }

    public void setBatchFlag(Integer batchFlag) {
        this.batchFlag = batchFlag;
    }

    public Integer getAutoIncrementFlag() {
        return autoIncrementFlag;
    }

    public void setAutoIncrementFlag(Integer autoIncrementFlag) {
        this.autoIncrementFlag = autoIncrementFlag;
    }
}
