/*
 * Groups the option lists behind the compare-rule form's dropdowns: tenant names, rule types, rule
 * table names, columns of one table, column data types and rule source types. Each list holds
 * KeyNamePair entries, has no default and stays null until its setter runs, so a caller filling
 * only some dropdowns leaves the rest null. Setters store the given list and getters return it
 * without copying.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.List;

/**
 * 比对规则表-下拉列表值
 */

public class CompareRuleDropDownListValuesDTO {
    
    /**
     * 所有租户名
     */
    private List<KeyNamePair> tenantNameOpts;

    /**
     * 规则类型
     */
    private List<KeyNamePair> compareRuleTypeOpts;
    
    /**
     * 规则表名
     */
    private List<KeyNamePair> compareRuleTableNameOpts;
    
    /**
     * 规则表列名(单独查询tableName下的列名)
     */
    private List<KeyNamePair> compareRuleTableColumnsOpts;

    /**
     * 列类型
     */
    private List<KeyNamePair> columnDataTypeOpts;

    /**
     * 规则来源类型
     */
    private List<KeyNamePair> sourceTypeOpts;

    public List<KeyNamePair> getSourceTypeOpts() {
        return sourceTypeOpts;
    }

    /**
     * Stores the reference as given; a later change to the caller's list shows here too.
     */
    public void setSourceTypeOpts(List<KeyNamePair> sourceTypeOpts) {
        this.sourceTypeOpts = sourceTypeOpts;
    }

    /**
     * Returns the stored list itself; edits through it change this object.
     */
    public List<KeyNamePair> getTenantNameOpts() {
        return tenantNameOpts;
    }

    public void setTenantNameOpts(List<KeyNamePair> tenantNameOpts) {
        this.tenantNameOpts = tenantNameOpts;
    }

    public List<KeyNamePair> getCompareRuleTypeOpts() {
        return compareRuleTypeOpts;
    }

    public void setCompareRuleTypeOpts(List<KeyNamePair> compareRuleTypeOpts) {
        this.compareRuleTypeOpts = compareRuleTypeOpts;
    }

    public List<KeyNamePair> getCompareRuleTableNameOpts() {
        return compareRuleTableNameOpts;
    }

    public void setCompareRuleTableNameOpts(List<KeyNamePair> compareRuleTableNameOpts) {
        this.compareRuleTableNameOpts = compareRuleTableNameOpts;
    }

    public List<KeyNamePair> getCompareRuleTableColumnsOpts() {
        return compareRuleTableColumnsOpts;
    }

    public void setCompareRuleTableColumnsOpts(List<KeyNamePair> compareRuleTableColumnsOpts) {
        this.compareRuleTableColumnsOpts = compareRuleTableColumnsOpts;
    }

    public List<KeyNamePair> getColumnDataTypeOpts() {
        return columnDataTypeOpts;
    }

    public void setColumnDataTypeOpts(List<KeyNamePair> columnDataTypeOpts) {
        this.columnDataTypeOpts = columnDataTypeOpts;
    }

    /**
     * Concatenates the option lists through their own toString, so unset lists print as null.
     */
    @Override
    public String toString() {
        return "CompareRuleDropDownListValuesDTO{" +
                "tenantNameOpts=" + tenantNameOpts +
                ", compareRuleTypeOpts=" + compareRuleTypeOpts +
                ", compareRuleTableNameOpts=" + compareRuleTableNameOpts +
                ", compareRuleTableColumnsOpts=" + compareRuleTableColumnsOpts +
                ", columnDataTypeOpts=" + columnDataTypeOpts +
                '}';
    }
}
