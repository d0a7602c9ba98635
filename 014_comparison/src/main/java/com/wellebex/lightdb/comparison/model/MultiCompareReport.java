/*
 * Carries one report through a compare run and back out to the pages. It holds the source and
 * target SQL texts, the dialects, the state and status text, the multi-query SQLs and counts, the
 * diff result, and the app, user and client context. Status text is built up line by line through
 * addStatusDescription. The two transient members let the compare code count differing columns and
 * flag a report it will not create, without touching any stored field.
 */
package com.wellebex.lightdb.comparison.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import java.util.Date;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

/**
 * A compare report of one SQL between the source and one target database (table multi_compare_report).
 * startTime and endTime are only query filters (on createTime); diffColumnCount and notCreateCompareReport
 * are working state of the compare run and are not stored.
 */
public class MultiCompareReport {
    private Integer id;

    /**
     * Groups the reports of one trace. The interface list's sqlState is combined from the states
     * of all reports that share this value.
     */
    private String traceId;

    private String bizSql;

    private String bizBindVarReplacedSql;

    private String targetBizSql;

    private String targetBizBindVarReplacedSql;

    private String state;

    private String transformedBizSql;

    /**
     * May hold several messages, one per line, when filled through addStatusDescription.
     * setStatusDescription replaces the whole text instead of appending to it.
     */
    private String statusDescription;

    private String bizSqlOperationType;

    private Integer bizSqlSequence;

    private String sourceDialect;

    private String targetDialect;

    private String multiQuerySourceSql;

    private String multiQueryTargetSql;

    private String compareKind;

    /**
     * Both counts are kept as strings, not numbers, so a reader must parse them and cannot rely on
     * them being numeric.
     */
    private String multiQueryRowCount;

    private String bizSqlAffectedRows;

    private String appName;

    private String appType;

    private String username;

    private String schemaName;

    /**
     * Jackson writes and reads this Date as text in the given pattern, which stops at seconds, so
     * milliseconds are lost in a JSON round trip. The same holds for the other Dates that carry
     * this annotation.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date bizSqlExecutionTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date multiQueryDataCompareTime;

    private String functionId;

    /**
     * The diff result as an object. multiQueryDataDiffResultJson beside it holds a text form, and
     * nothing in this class converts between the two or keeps them in step.
     */
    private MultiQueryDataDiffResultDTO multiQueryDataDiffResult;

    private String multiQueryDataDiffResultJson;

    private Date createTime;

    private String tenantName;

    private String transactionTag;

    /**
     * An Integer, so it can be null here. MultiQueryDataDiffResultDTO keeps its fetchLimit as an
     * int, which reads as 0 when unset.
     */
    private Integer fetchLimit;

    private String url;

    private String businessResource;

    private String clientRealIp;

    /**
     * The setter stores the list reference it is given, so later changes made to that list show up
     * in this report as well.
     */
    private List<String> compareRuleToolTips;

    private Integer version;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;

    /**
     * transient keeps it out of Java serialization. It starts at 0 on each new object and only
     * rises, by one per incrementDiffColumnCount call, with no setter or reset.
     */
    private transient int diffColumnCount;

    /**
     * Starts false. markNotCreateCompareReport can only set it and never clear it, so once marked,
     * the object stays marked for the rest of the run.
     */
    private transient boolean notCreateCompareReport;

    /**
     * Appends the text on a new line joined by "\r\n"; a blank existing description is replaced.
     */
    public void addStatusDescription(String statusDescription) {
        // isNotBlank means an existing text of only spaces is dropped instead of kept above the
        // new line. For example, "a" then "b" gives "a\r\nb", and " " then "b" gives "b".
        // Appending null to "a" gives "a\r\nnull" through string concatenation, while appending
        // null to a blank text sets the field to null.
        if (StringUtils.isNotBlank(this.statusDescription)) {
            this.statusDescription = this.statusDescription + "\r\n" + statusDescription;
        } else {
            this.statusDescription = statusDescription;
        }
    }

    public int getDiffColumnCount() {
        return diffColumnCount;
    }

    public void incrementDiffColumnCount() {
        diffColumnCount++;
    }

    public boolean isNotCreateCompareReport() {
        return notCreateCompareReport;
    }

    public void markNotCreateCompareReport() {
        notCreateCompareReport = true;
    }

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

    public String getBizSql() {
        return bizSql;
    }

    public void setBizSql(String bizSql) {
        this.bizSql = bizSql;
    }

    public String getBizBindVarReplacedSql() {
        return bizBindVarReplacedSql;
    }

    public void setBizBindVarReplacedSql(String bizBindVarReplacedSql) {
        this.bizBindVarReplacedSql = bizBindVarReplacedSql;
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

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getBizSqlOperationType() {
        return bizSqlOperationType;
    }

    public void setBizSqlOperationType(String bizSqlOperationType) {
        this.bizSqlOperationType = bizSqlOperationType;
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

    public String getMultiQueryDataDiffResultJson() {
        return multiQueryDataDiffResultJson;
    }

    public void setMultiQueryDataDiffResultJson(String multiQueryDataDiffResultJson) {
        this.multiQueryDataDiffResultJson = multiQueryDataDiffResultJson;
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

    public Integer getFetchLimit() {
        return fetchLimit;
    }

    public void setFetchLimit(Integer fetchLimit) {
        this.fetchLimit = fetchLimit;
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

    public List<String> getCompareRuleToolTips() {
        return compareRuleToolTips;
    }

    public void setCompareRuleToolTips(List<String> compareRuleToolTips) {
        this.compareRuleToolTips = compareRuleToolTips;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
