/*
 * Carries one database's response to an interface call as the gateway uploads it. Its fields
 * mirror MultiInterfaceResult one to one, because MultiInterfaceResult.copyFromDTO copies by
 * property name and type.
 */
package com.wellebex.lightdb.comparison.model;

import java.time.LocalDateTime;

/**
 * HTTP response of one database for an interface call, as uploaded by the multiplex gateway.
 */
public class MultiInterfaceResultDTO {
    /**
     * Renaming a field or changing its type here, without the same change in MultiInterfaceResult,
     * drops that field from copyFromDTO silently, with no error at compile time or run time.
     */
    private Long id;

    private String traceId;

    private String appName;

    private String appType;

    private String username;

    private String tenantName;

    private String url;

    private String sourceDialect;

    private String targetDialect;

    /**
     * A single String beside targetDialect. Its content is passed through as given, and neither
     * class splits or checks it.
     */
    private String multiTargetDialects;

    /**
     * Kept as text, not a number, and copied to the stored row unchanged.
     */
    private String httpCode;

    /**
     * May still contain HTML entities. They are only decoded after the copy, by
     * MultiInterfaceResult.unescapeHtml4.
     */
    private String multiInterfaceResponse;

    private LocalDateTime bizResponseHandleTime;

    /**
     * Copied to the stored row like every other field, so a value set here replaces whatever
     * createTime the row object held before the copy.
     */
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

    public String getTargetDialect() {
        return targetDialect;
    }

    public void setTargetDialect(String targetDialect) {
        this.targetDialect = targetDialect;
    }

    public String getMultiTargetDialects() {
        return multiTargetDialects;
    }

    public void setMultiTargetDialects(String multiTargetDialects) {
        this.multiTargetDialects = multiTargetDialects;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public String getMultiInterfaceResponse() {
        return multiInterfaceResponse;
    }

    public void setMultiInterfaceResponse(String multiInterfaceResponse) {
        this.multiInterfaceResponse = multiInterfaceResponse;
    }

    public LocalDateTime getBizResponseHandleTime() {
        return bizResponseHandleTime;
    }

    public void setBizResponseHandleTime(LocalDateTime bizResponseHandleTime) {
        this.bizResponseHandleTime = bizResponseHandleTime;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }
}
