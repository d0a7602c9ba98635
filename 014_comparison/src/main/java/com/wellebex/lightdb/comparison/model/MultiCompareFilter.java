/*
 * Holds the compare whitelist of a tenant for one source type: the SQL operation types to compare,
 * whether to show a report, the operations to ignore, and creation and update times. ALL_OPERATES
 * is a shared list that can't be changed, so add or remove on it throws
 * UnsupportedOperationException and must be done on a copy. The instance fields are plain mutable
 * state with no checks.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Compare whitelist of a tenant: which SQL operation types are compared and whether a report is shown (table multi_compare_filter).
 */
public class MultiCompareFilter {
    /**
     * The operation types every source dialect has; MySQL adds REPLACE and Oracle MERGE.
     */
    public static final List<String> ALL_OPERATES = Collections.unmodifiableList(Arrays.asList("SELECT", "INSERT", "UPDATE", "DELETE"));

    private Integer id;

    private String tenantName;

    private String sourceType;

    /**
     * Stored and returned as the same list object, so a change a caller makes to the list shows up
     * in this record.
     */
    private List<String> bizSqlOperationType;

    /**
     * Boolean, so it can be null besides true and false.
     */
    private Boolean showCompareReport;

    /**
     * Plain text, unlike the list above; the class neither splits it nor checks it against
     * bizSqlOperationType.
     */
    private String ignoreOperates;

    private Date createTime;

    private Date updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public List<String> getBizSqlOperationType() {
        return bizSqlOperationType;
    }

    public void setBizSqlOperationType(List<String> bizSqlOperationType) {
        this.bizSqlOperationType = bizSqlOperationType;
    }

    public Boolean getShowCompareReport() {
        return showCompareReport;
    }

    public void setShowCompareReport(Boolean showCompareReport) {
        this.showCompareReport = showCompareReport;
    }

    public String getIgnoreOperates() {
        return ignoreOperates;
    }

    public void setIgnoreOperates(String ignoreOperates) {
        this.ignoreOperates = ignoreOperates;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
