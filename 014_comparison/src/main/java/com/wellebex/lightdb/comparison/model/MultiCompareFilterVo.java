/*
 * Carries a page's compare-filter choices and derives the ignoreOperates remark from them. The
 * tenant and source type are HTML-unescaped and trimmed on set. Setting showCompareReport computes
 * the remark from sourceType and bizSqlOperationType, so both must already be set. If either is
 * null, that setter throws a NullPointerException.
 */
package com.wellebex.lightdb.comparison.model;

import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class MultiCompareFilterVo {

    private Integer id;

    private String tenantName;

    private String sourceType;

    private List<String> bizSqlOperationType;

    private Boolean showCompareReport;

    private String ignoreOperates;

    public Boolean getShowCompareReport() {
        return showCompareReport;
    }

    /**
     * Starts from a copy of MultiCompareFilter.ALL_OPERATES, so the shared list is not modified.
     * It adds REPLACE for MySQL or MERGE for Oracle, then removes the chosen types and joins the
     * rest with commas. If nothing remains, a fixed notice is used instead. The display flag is
     * appended last: ",不显式" only when the flag is false, and ",显示" when it is true or null. For
     * example, MYSQL with every base type chosen and true gives "REPLACE,显示".
     */
    public void setShowCompareReport(Boolean showCompareReport) {
        this.showCompareReport = showCompareReport;
        // 页面赋值完成，开始赋值备注字段ignore_operates
        List<String> all = new ArrayList<>(MultiCompareFilter.ALL_OPERATES);
        if (sourceType.equals(DbType.MYSQL.name())) {
            all.add("REPLACE");
        } else if (sourceType.equals(DbType.ORACLE.name())) {
            all.add("MERGE");
        }
        all.removeAll(bizSqlOperationType);
        if (CollectionUtils.isNotEmpty(all)) {
            ignoreOperates = String.join(",", all);
        } else {
            ignoreOperates = "没有忽略的操作类型";
        }
        ignoreOperates += !Objects.isNull(showCompareReport) && !showCompareReport? ",不显式":",显示";
    }

    public String getIgnoreOperates() {
        return ignoreOperates;
    }

    public void setIgnoreOperates(String ignoreOperates) {
        this.ignoreOperates = ignoreOperates;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTenantName() {
        return tenantName;
    }

    /**
     * A null input stays null, because StringUtils.trim returns null for null.
     */
    public void setTenantName(String tenantName) {
        String unescapedValue = StringEscapeUtils.unescapeHtml4(tenantName);
        this.tenantName = StringUtils.trim(unescapedValue);
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        String unescapedValue = StringEscapeUtils.unescapeHtml4(sourceType);
        this.sourceType = StringUtils.trim(unescapedValue);
    }

    public List<String> getBizSqlOperationType() {
        return bizSqlOperationType;
    }

    public void setBizSqlOperationType(List<String> bizSqlOperationType) {
        this.bizSqlOperationType = bizSqlOperationType;
    }
}
