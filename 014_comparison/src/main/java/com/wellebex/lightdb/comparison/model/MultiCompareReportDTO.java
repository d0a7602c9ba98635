/*
 * A serializable view of one comparison report, covering the business SQL, dialects, query results
 * and request context. The state and compareKind fields start as enum constant names. The
 * fillFrontEndFields method replaces them with display messages from CompareReportStateEnum and
 * CompareKindEnum, and adds a sampling note when fetchLimit is positive. Status text can be
 * overwritten with the setter or extended line by line with addStatusDescription. Because the
 * translation rewrites fields in place, it must run at most once per object.
 */
package com.wellebex.lightdb.comparison.model;

import com.wellebex.lightdb.unisql.constant.CompareKindEnum;
import com.wellebex.lightdb.unisql.constant.CompareReportStateEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.format.annotation.DateTimeFormat;

public class MultiCompareReportDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;

    private String traceId;

    /**
     * The bizSql fields and their target counterparts each come in two forms, plain text and text
     * with bind variables replaced, kept side by side for the report.
     */
    private String bizSql;

    private String bizBindVarReplacedSql;

    private String targetBizSql;

    private String targetBizBindVarReplacedSql;

    /**
     * Holds a CompareReportStateEnum constant name until translateFields swaps in its message
     * text.
     */
    private String state;

    private String transformedBizSql;

    private String statusDescription;

    private String bizSqlOperationType;

    private String sourceDialect;

    private String targetDialect;

    private String multiQuerySourceSql;

    private String multiQueryTargetSql;

    /**
     * Holds a CompareKindEnum constant name until translation. After fillFrontEndFields it may
     * also carry a sampling suffix.
     */
    private String compareKind;

    /**
     * Counts are kept as strings, not numbers, so no parsing happens here.
     */
    private String multiQueryRowCount;

    private String bizSqlAffectedRows;

    private String appName;

    private String appType;

    private String username;

    private String schemaName;

    /**
     * The pattern tells Spring how to bind these dates from request text, for example "2000-01-31
     * 08:05:00".
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date bizSqlExecutionTime;

    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date multiQueryDataCompareTime;

    private String functionId;

    private MultiQueryDataDiffResultDTO multiQueryDataDiffResult;

    private Date createTime;

    private String tenantName;

    private String transactionTag;

    /**
     * Read by fillFrontEndFields: a positive value marks the comparison as sampled.
     */
    private Integer fetchLimit;

    private String url;

    private String businessResource;

    private String clientRealIp;

    /**
     * Appears only in the accessors and toString. Nothing else in the class reads it.
     */
    private List<String> compareRuleToolTips;

    /**
     * Replaces any earlier text. Use addStatusDescription to append to it instead.
     */
    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public Integer getFetchLimit() {
        return fetchLimit;
    }

    public void setFetchLimit(Integer fetchLimit) {
        this.fetchLimit = fetchLimit;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getBizSql() {
        return bizSql;
    }

    public void setBizSql(String bizSql) {
        this.bizSql = bizSql;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTransformedBizSql() {
        return transformedBizSql;
    }

    public void setTransformedBizSql(String transformedBizSql) {
        this.transformedBizSql = transformedBizSql;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * Joins new text to existing non-blank text with a CRLF, so "a" followed by "b" gives
     * "a\r\nb". A null, empty or whitespace-only current value is replaced outright. Because of
     * string concatenation, a null argument added to non-blank text appears as "null".
     */
    public void addStatusDescription(String statusDescription) {
        if (StringUtils.isNotBlank(this.statusDescription)) {
            this.statusDescription = this.statusDescription + "\r\n" + statusDescription;
        } else {
            this.statusDescription = statusDescription;
        }
    }

    public String getBizSqlOperationType() {
        return bizSqlOperationType;
    }

    public void setBizSqlOperationType(String bizSqlOperationType) {
        this.bizSqlOperationType = bizSqlOperationType;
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

    public String getMultiQuerySourceSql() {
        return multiQuerySourceSql;
    }

    public void setMultiQuerySourceSql(String multiQuerySourceSql) {
        this.multiQuerySourceSql = multiQuerySourceSql;
    }

    public String getMultiQueryTargetSql() {
        return multiQueryTargetSql;
    }

    public void setMultiQueryTargetSql(String multiQueryTargetSql) {
        this.multiQueryTargetSql = multiQueryTargetSql;
    }

    public String getCompareKind() {
        return compareKind;
    }

    public void setCompareKind(String compareKind) {
        this.compareKind = compareKind;
    }

    public String getMultiQueryRowCount() {
        return multiQueryRowCount;
    }

    public void setMultiQueryRowCount(String multiQueryRowCount) {
        this.multiQueryRowCount = multiQueryRowCount;
    }

    public String getBizSqlAffectedRows() {
        return bizSqlAffectedRows;
    }

    public void setBizSqlAffectedRows(String bizSqlAffectedRows) {
        this.bizSqlAffectedRows = bizSqlAffectedRows;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public Date getBizSqlExecutionTime() {
        return bizSqlExecutionTime;
    }

    public void setBizSqlExecutionTime(Date bizSqlExecutionTime) {
        this.bizSqlExecutionTime = bizSqlExecutionTime;
    }

    public Date getMultiQueryDataCompareTime() {
        return multiQueryDataCompareTime;
    }

    public void setMultiQueryDataCompareTime(Date multiQueryDataCompareTime) {
        this.multiQueryDataCompareTime = multiQueryDataCompareTime;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public MultiQueryDataDiffResultDTO getMultiQueryDataDiffResult() {
        return multiQueryDataDiffResult;
    }

    public void setMultiQueryDataDiffResult(MultiQueryDataDiffResultDTO multiQueryDataDiffResult) {
        this.multiQueryDataDiffResult = multiQueryDataDiffResult;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTransactionTag() {
        return transactionTag;
    }

    public void setTransactionTag(String transactionTag) {
        this.transactionTag = transactionTag;
    }

    public String getBizBindVarReplacedSql() {
        return bizBindVarReplacedSql;
    }

    public void setBizBindVarReplacedSql(String bizBindVarReplacedSql) {
        this.bizBindVarReplacedSql = bizBindVarReplacedSql;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBusinessResource() {
        return businessResource;
    }

    public void setBusinessResource(String businessResource) {
        this.businessResource = businessResource;
    }

    public String getClientRealIp() {
        return clientRealIp;
    }

    public void setClientRealIp(String clientRealIp) {
        this.clientRealIp = clientRealIp;
    }

    /**
     * Includes every field, including the full SQL texts, so the output can be long.
     */
    @Override
    public String toString() {
        return "MultiCompareReportDTO{" +
                "id=" + id +
                ", traceId='" + traceId + '\'' +
                ", bizSql='" + bizSql + '\'' +
                ", bizBindVarReplacedSql='" + bizBindVarReplacedSql + '\'' +
                ", targetBizSql='" + targetBizSql + '\'' +
                ", targetBizBindVarReplacedSql='" + targetBizBindVarReplacedSql + '\'' +
                ", state='" + state + '\'' +
                ", transformedBizSql='" + transformedBizSql + '\'' +
                ", statusDescription='" + statusDescription + '\'' +
                ", bizSqlOperationType='" + bizSqlOperationType + '\'' +
                ", sourceDialect='" + sourceDialect + '\'' +
                ", targetDialect='" + targetDialect + '\'' +
                ", multiQuerySourceSql='" + multiQuerySourceSql + '\'' +
                ", multiQueryTargetSql='" + multiQueryTargetSql + '\'' +
                ", compareKind='" + compareKind + '\'' +
                ", multiQueryRowCount='" + multiQueryRowCount + '\'' +
                ", bizSqlAffectedRows='" + bizSqlAffectedRows + '\'' +
                ", appName='" + appName + '\'' +
                ", appType='" + appType + '\'' +
                ", username='" + username + '\'' +
                ", schemaName='" + schemaName + '\'' +
                ", bizSqlExecutionTime=" + bizSqlExecutionTime +
                ", multiQueryDataCompareTime=" + multiQueryDataCompareTime +
                ", functionId='" + functionId + '\'' +
                ", multiQueryDataDiffResult=" + multiQueryDataDiffResult +
                ", createTime=" + createTime +
                ", tenantName='" + tenantName + '\'' +
                ", transactionTag='" + transactionTag + '\'' +
                ", fetchLimit=" + fetchLimit +
                ", url='" + url + '\'' +
                ", businessResource='" + businessResource + '\'' +
                ", clientRealIp='" + clientRealIp + '\'' +
                ", compareRuleToolTips=" + compareRuleToolTips +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Calls valueOf on each enum, which throws IllegalArgumentException for a name that is not a
     * constant and NullPointerException for null. Calling it a second time passes message text
     * back into valueOf, which throws unless that text is also a constant name.
     */
    public void translateFields() {
        state = CompareReportStateEnum.valueOf(state).getMsg();
        compareKind = CompareKindEnum.valueOf(compareKind).getMsg();
    }

    /**
     * Translates first, so the suffix is added to the display message rather than the constant
     * name. A fetchLimit of 100 gives "<message>(采样 100 条)". A null or zero limit adds nothing.
     * The translation must not have run before this call.
     */
    public void fillFrontEndFields() {
        translateFields();
        if (fetchLimit != null && fetchLimit > 0) {
            compareKind = compareKind + "(采样 " + fetchLimit + " 条)";
        }
    }

    public String getTargetBizSql() {
        return targetBizSql;
    }

    public void setTargetBizSql(String targetBizSql) {
        this.targetBizSql = targetBizSql;
    }

    public String getTargetBizBindVarReplacedSql() {
        return targetBizBindVarReplacedSql;
    }

    public void setTargetBizBindVarReplacedSql(String targetBizBindVarReplacedSql) {
        this.targetBizBindVarReplacedSql = targetBizBindVarReplacedSql;
    }

    /**
     * Returns the held list itself, so changes made by a caller show up in this object.
     */
    public List<String> getCompareRuleToolTips() {
        return compareRuleToolTips;
    }

    public void setCompareRuleToolTips(List<String> compareRuleToolTips) {
        this.compareRuleToolTips = compareRuleToolTips;
    }
}
