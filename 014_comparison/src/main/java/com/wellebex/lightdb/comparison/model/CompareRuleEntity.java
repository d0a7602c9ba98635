/*
 * Holds one compare rule as mutable fields: the rule name, the column type and table it applies
 * to, the columns it covers, a value, a report flag and a date format. Nothing here parses or
 * checks them.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.List;

/**
 * One compare rule, as read from a line of a rule file ({user.dir}/config/compareRules) or built
 * from a stored rule.
 */
public class CompareRuleEntity {

    private String ruleName;

    private String columnType;

    private String tableName;

    /**
     * A list, so one rule can name several columns; the getter returns the stored list itself, not
     * a copy.
     */
    private List<String> ruleColumns;

    /**
     * Typed Object, so a reader must check the runtime type before casting.
     */
    private Object ruleValue;

    /**
     * A Boolean, so it can be null besides true and false; unboxing a null directly throws
     * NullPointerException.
     */
    private Boolean showCompareReport;

    private String dateFormat;

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<String> getRuleColumns() {
        return ruleColumns;
    }

    public void setRuleColumns(List<String> ruleColumns) {
        this.ruleColumns = ruleColumns;
    }

    public Object getRuleValue() {
        return ruleValue;
    }

    public void setRuleValue(Object ruleValue) {
        this.ruleValue = ruleValue;
    }

    public Boolean getShowCompareReport() {
        return showCompareReport;
    }

    public void setShowCompareReport(Boolean showCompareReport) {
        this.showCompareReport = showCompareReport;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
