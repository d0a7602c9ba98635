/*
 * Plain JavaBean holding one compare rule with only getters and setters and no checks, so any
 * field may be null and callers must allow for that.
 */
package com.wellebex.lightdb.comparison.bean;

import java.util.List;

/**
 * A default compare rule by SQL type, read as JSON from the rule directory: its target dialect, table and column type.
 */
public class CompareRuleEntity {
    private String targetDialect;

    private String tableName;

    private String columnType;

    private String ruleName;

    /**
     * Declared as Object so the value can hold whatever JSON type it was read as, such as a
     * number, text or list; callers must check its type before using it.
     */
    private Object ruleValue;

    /**
     * Names of the columns the rule applies to; stays null when the rule gives none.
     */
    private List<String> ruleColumns;

    public String getTargetDialect() {
        return targetDialect;
    }

    public void setTargetDialect(String targetDialect) {
        this.targetDialect = targetDialect;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public Object getRuleValue() {
        return ruleValue;
    }

    public void setRuleValue(Object ruleValue) {
        this.ruleValue = ruleValue;
    }

    public List<String> getRuleColumns() {
        return ruleColumns;
    }

    public void setRuleColumns(List<String> ruleColumns) {
        this.ruleColumns = ruleColumns;
    }
}
