/*
 * Holds the compare outcome for one target dialect of an interface call: the HTTP code and
 * response from that target, the data difference result and a creation time. It is tied to an
 * overall record through totalId and traceId. All fields are plain mutable state with no checks.
 */
package com.wellebex.lightdb.comparison.model;

import java.time.LocalDateTime;

/**
 * Compare result of one target database for an interface call (table multi_compare_interface_detail).
 */
public class MultiCompareInterfaceDetail {
    private Long id;

    /**
     * A Long, the same type as the id of MultiCompareInterfaceTotal, so several detail rows can
     * carry the id of one total row.
     */
    private Long totalId;

    private String traceId;

    private String sourceDialect;

    private String targetDialect;

    /**
     * The HTTP code is a String, so compare it as the text "200", not as the number 200.
     */
    private String httpCode;

    private String multiInterfaceResponse;

    private String queryDataDiffResult;

    /**
     * LocalDateTime carries no time zone, unlike the Date fields of the other records here.
     */
    private LocalDateTime createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTotalId() {
        return totalId;
    }

    public void setTotalId(Long totalId) {
        this.totalId = totalId;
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

    public String getQueryDataDiffResult() {
        return queryDataDiffResult;
    }

    public void setQueryDataDiffResult(String queryDataDiffResult) {
        this.queryDataDiffResult = queryDataDiffResult;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }
}
