/*
 * Request carrying the same table, dialect and flag data as SyncDataFromSourceRequest, but with
 * the rows as a nested MultiQueryResultSetDTO instead of column lists. Its checks are stricter:
 * traceId and bizSqlSequence are required and targetDialect must be non-blank. All of these
 * constraints are declared on fields only.
 */
package com.wellebex.lightdb.ukagent.dto;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

public class SyncTableColumnDataRequest extends BaseRequest {
    /**
     * NotBlank rejects null, empty and whitespace-only ids.
     */
    @NotBlank(message = "traceId不能为空")
    private String traceId;

    /**
     * The schema name is optional; only the table name is required.
     */
    private String bizSqlSchemaName;

    @NotBlank(message = "bizSqlTableName不能为空")
    private String bizSqlTableName;

    /**
     * Any Integer passes, including zero or negative values; only null is rejected.
     */
    @NotNull(message = "bizSqlSequence不能为空")
    private Integer bizSqlSequence;

    @NotBlank(message = "sourceDialect不能为空")
    private String sourceDialect;

    @NotBlank(message = "targetDialect不能为空")
    private String targetDialect;

    /**
     * bizUrl, batchFlag and autoIncrementFlag carry no constraints and may be null.
     */
    private String bizUrl;
    private Integer batchFlag;
    private Integer autoIncrementFlag;

    /**
     * Valid cascades validation into the nested DTO so its own constraints are checked, while
     * NotNull rejects a missing result set; without Valid only the null check would apply.
     */
    @Valid
    @NotNull(message = "multiQueryResultSet不能为空")
    private MultiQueryResultSetDTO multiQueryResultSet;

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

    public MultiQueryResultSetDTO getMultiQueryResultSet() {
        return multiQueryResultSet;
    }

    public Integer getAutoIncrementFlag() {
        return autoIncrementFlag;
    }

    public void setAutoIncrementFlag(Integer autoIncrementFlag) {
        this.autoIncrementFlag = autoIncrementFlag;
    }

    public void setMultiQueryResultSet(MultiQueryResultSetDTO multiQueryResultSet) {
        this.multiQueryResultSet = multiQueryResultSet;
    }
}
