/*
 * Holds the option lists of KeyNamePair values used as filters when querying comparison reports:
 * one list per filterable field, plus a map of lists under string keys. Data moves in and out
 * through plain getters and setters. Every field stays null until set, and each getter returns the
 * stored reference itself.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.List;
import java.util.Map;

/**
 * 提供查询比对报告时的筛选条件的枚举值
 */
public class DropDownListValuesDTO {
    /**
     * 租户名称列表
     */
    private List<KeyNamePair> tenantNameOpts;
    /**
     * 状态列表
     */
    private List<KeyNamePair> stateOpts;
    /**
     * 应用类型列表
     */
    private List<KeyNamePair> appTypeOpts;
    /**
     * 应用名称列表
     */
    private List<KeyNamePair> appNameOpts;
    /**
     * 用户名称列表
     */
    private List<KeyNamePair> usernameOpts;
    /**
     * 操作类型列表
     */
    private List<KeyNamePair> bizSqlOperationTypeOpts;
    /**
     * 验证规则
     */
    private List<KeyNamePair> ruleContentOpts;
    /**
     * 源兼容方言
     */
    private List<KeyNamePair> sourceDialectOpts;

    /**
     * Groups option lists under string keys; nothing in this class fixes what the keys are or how
     * they relate to targetDialectOpts.
     */
    private Map<String, List<KeyNamePair>> targetDialectOptsMap;

    private List<KeyNamePair> interfaceStateOpts;

    /**
     * Flat list of target dialect options, held separately from targetDialectOptsMap; the class
     * does not keep the two in step.
     */
    private List<KeyNamePair> targetDialectOpts;

    private List<KeyNamePair> urlOpts;


    public List<KeyNamePair> getTargetDialectOpts() {
        return targetDialectOpts;
    }

    public void setTargetDialectOpts(List<KeyNamePair> targetDialectOpts) {
        this.targetDialectOpts = targetDialectOpts;
    }

    public List<KeyNamePair> getInterfaceStateOpts() {
        return interfaceStateOpts;
    }

    public void setInterfaceStateOpts(List<KeyNamePair> interfaceStateOpts) {
        this.interfaceStateOpts = interfaceStateOpts;
    }

    public List<KeyNamePair> getSourceDialectOpts() {
        return sourceDialectOpts;
    }

    public void setSourceDialectOpts(List<KeyNamePair> sourceDialectOpts) {
        this.sourceDialectOpts = sourceDialectOpts;
    }

    public Map<String, List<KeyNamePair>> getTargetDialectOptsMap() {
        return targetDialectOptsMap;
    }

    public void setTargetDialectOptsMap(Map<String, List<KeyNamePair>> targetDialectOptsMap) {
        this.targetDialectOptsMap = targetDialectOptsMap;
    }

    public DropDownListValuesDTO() {
    }

    /**
     * Fills only the app-name and username lists; every other option list stays null until its
     * setter is called.
     */
    public DropDownListValuesDTO(List<KeyNamePair> distinctAppNames, List<KeyNamePair> distinctUsernames) {
        appNameOpts = distinctAppNames;
        usernameOpts = distinctUsernames;
    }

    public List<KeyNamePair> getAppNameOpts() {
        return appNameOpts;
    }

    public void setAppNameOpts(List<KeyNamePair> appNameOpts) {
        this.appNameOpts = appNameOpts;
    }

    public List<KeyNamePair> getUsernameOpts() {
        return usernameOpts;
    }

    public void setUsernameOpts(List<KeyNamePair> usernameOpts) {
        this.usernameOpts = usernameOpts;
    }

    public List<KeyNamePair> getTenantNameOpts() {
        return tenantNameOpts;
    }

    public void setTenantNameOpts(List<KeyNamePair> tenantNameOpts) {
        this.tenantNameOpts = tenantNameOpts;
    }

    public List<KeyNamePair> getStateOpts() {
        return stateOpts;
    }

    public void setStateOpts(List<KeyNamePair> stateOpts) {
        this.stateOpts = stateOpts;
    }

    public List<KeyNamePair> getAppTypeOpts() {
        return appTypeOpts;
    }

    public void setAppTypeOpts(List<KeyNamePair> appTypeOpts) {
        this.appTypeOpts = appTypeOpts;
    }

    public List<KeyNamePair> getBizSqlOperationTypeOpts() {
        return bizSqlOperationTypeOpts;
    }

    public void setBizSqlOperationTypeOpts(List<KeyNamePair> bizSqlOperationTypeOpts) {
        this.bizSqlOperationTypeOpts = bizSqlOperationTypeOpts;
    }

    public List<KeyNamePair> getUrlOpts() {
        return urlOpts;
    }

    public void setUrlOpts(List<KeyNamePair> urlOpts) {
        this.urlOpts = urlOpts;
    }

    public List<KeyNamePair> getRuleContentOpts() {
        return ruleContentOpts;
    }

    public void setRuleContentOpts(List<KeyNamePair> ruleContentOpts) {
        this.ruleContentOpts = ruleContentOpts;
    }

    /**
     * Prints only six of the lists: tenant, state, app type, app name, username and operation
     * type. The dialect, URL, interface-state and rule-content lists and the dialect map are left
     * out.
     */
    @Override
    public String toString() {
        return "DropDownListValuesDTO{" +
                "tenantNameOpts=" + tenantNameOpts +
                ", stateOpts=" + stateOpts +
                ", appTypeOpts=" + appTypeOpts +
                ", appNameOpts=" + appNameOpts +
                ", usernameOpts=" + usernameOpts +
                ", bizSqlOperationTypeOpts=" + bizSqlOperationTypeOpts +
                '}';
    }
}
