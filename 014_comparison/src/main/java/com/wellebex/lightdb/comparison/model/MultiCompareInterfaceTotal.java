/*
 * Holds the overall compare record of one interface call: the calling app, user, tenant and url,
 * the source dialect and the target dialects, a state, the combined difference result, and three
 * times. MultiCompareInterfaceDetail has a Long totalId and a traceId that match the id and
 * traceId of this record in type. Every field is plain mutable state with no checks.
 */
package com.wellebex.lightdb.comparison.model;

import java.time.LocalDateTime;

/**
 * Overall compare result of an interface call over all databases (table multi_compare_interface_total).
 */
public class MultiCompareInterfaceTotal {
    /**
     * A Long, the type that detail rows use for totalId.
     */
    private Long id;

    private String traceId;

    private String appName;

    private String appType;

    private String username;

    private String tenantName;

    private String url;

    private String sourceDialect;

    /**
     * All target dialects share one String here, while each detail row holds a single
     * targetDialect; any separator inside this String is up to the code that writes and reads it.
     */
    private String multiTargetDialects;

    /**
     * Free text; the class defines no allowed values.
     */
    private String state;

    /**
     * The combined result is one String, next to the per-target queryDataDiffResult of each detail
     * row.
     */
    private String multiQueryDataDiffResult;

    /**
     * One of three separate times, with multiQueryDataCompareTime and createTime; each is set only
     * by callers, so any of them can be null.
     */
    private LocalDateTime bizResponseHandleTime;

    private LocalDateTime multiQueryDataCompareTime;

    private LocalDateTime createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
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

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourceDialect() {
        return sourceDialect;
    }

    public void setSourceDialect(String sourceDialect) {
        this.sourceDialect = sourceDialect;
    }

    public String getMultiTargetDialects() {
        return multiTargetDialects;
    }

    public void setMultiTargetDialects(String multiTargetDialects) {
        this.multiTargetDialects = multiTargetDialects;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMultiQueryDataDiffResult() {
        return multiQueryDataDiffResult;
    }

    public void setMultiQueryDataDiffResult(String multiQueryDataDiffResult) {
        this.multiQueryDataDiffResult = multiQueryDataDiffResult;
    }

    public LocalDateTime getBizResponseHandleTime() {
        return bizResponseHandleTime;
    }

    public void setBizResponseHandleTime(LocalDateTime bizResponseHandleTime) {
        this.bizResponseHandleTime = bizResponseHandleTime;
    }

    public LocalDateTime getMultiQueryDataCompareTime() {
        return multiQueryDataCompareTime;
    }

    public void setMultiQueryDataCompareTime(LocalDateTime multiQueryDataCompareTime) {
        this.multiQueryDataCompareTime = multiQueryDataCompareTime;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }
}
