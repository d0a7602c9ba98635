/*
 * Holds one interface compare rule of a tenant, all as plain mutable fields: the url it applies
 * to, a rule type, a matching rule, the rule content, and creation and update times.
 */
package com.wellebex.lightdb.comparison.model;

import java.time.LocalDateTime;

/**
 * Interface compare rule of a tenant: for a url, how a response field is matched and handled.
 */
public class MultiCompareInterfaceRule {
    /**
     * An Integer id, while the interface detail and total records use Long.
     */
    private Integer id;

    private String tenantName;

    private String url;

    /**
     * The type, matching rule and content are free text; this class neither checks them nor ties
     * one to another.
     */
    private String ruleType;

    private String matchingRule;

    private String ruleContent;

    /**
     * LocalDateTime values are immutable, so sharing one between records can't change one record
     * through another.
     */
    private LocalDateTime createTime;

    private LocalDateTime updateTime;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getMatchingRule() {
        return matchingRule;
    }

    public void setMatchingRule(String matchingRule) {
        this.matchingRule = matchingRule;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }
}
