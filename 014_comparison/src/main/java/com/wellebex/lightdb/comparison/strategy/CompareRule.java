package com.wellebex.lightdb.comparison.strategy;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base rule: blank columnType, tableName or columnName on the rule act as wildcards, and set ones
 * must match case-insensitively before useRule runs.
 */
public abstract  class CompareRule {
    private static final Logger log = LoggerFactory.getLogger(CompareRule.class);

  protected String columnType;
  protected String tableName;
  protected String columnName;

    public CompareRule(String columnType) {
        this.columnType = columnType;
    }

    public CompareRule(String columnType, String columnName) {
        this.columnType = columnType;
        this.columnName = columnName;
    }

    public CompareRule(String columnType, String tableName, String columnName) {
        this.columnType = columnType;
        this.tableName = tableName;
        this.columnName = columnName;
    }

    /**
     * 输出规则名称
     * @return
     */
    protected abstract String ruleName();

    /**
     * 使用规则
     * @param sourceValue
     * @return
     */
    protected abstract Object useRule(SourceValue sourceValue);

    /**
     * 应用规则
     * @param sourceValue
     */
    public final void applyRule(SourceValue sourceValue) {


        // 如果字段不为空，并且字段类型不相等，就不进入该规则
        if (StringUtils.isNotBlank(columnType) && !StringUtils.equalsIgnoreCase(this.columnType, sourceValue.columnType)){

            // 字段类型不匹配
            if (log.isDebugEnabled()){
                log.debug("进入规则 [{}] 字段类型不匹配 规则值 [{}] 实际值 [{}]", ruleName(), this.columnType, sourceValue.columnType);
            }
            return;
        }

        // 如果表名不为空并且不等,就不进入该规则
        if (StringUtils.isNotBlank(this.tableName) && !StringUtils.equalsIgnoreCase(this.tableName, sourceValue.tableName)){

            // 表名不匹配
            if (log.isDebugEnabled()){
                log.debug("进入规则 [{}] 表名不匹配 规则值 [{}] 实际值 [{}]", ruleName(), this.tableName, sourceValue.tableName);
            }
            return;
        }

        // 如果字段名不为空并且不等,就不进入该规则
        if (StringUtils.isNotBlank(this.columnName) && !StringUtils.equalsIgnoreCase(this.columnName, sourceValue.columnName)){

            // 字段名不匹配
            if (log.isDebugEnabled()){
                log.debug("进入规则 [{}] 列名不匹配 规则值 [{}] 实际值 [{}]", ruleName(), this.columnName, sourceValue.columnName);
            }
            return;
        }

        sourceValue.inputValue = useRule(sourceValue);
    }


    /**
     * Carries one cell through a chain of rules; inputValue is overwritten by each rule applied,
     * and tooltipContent keeps only the last rule's text.
     */
    public static class SourceValue {
        String tenantName;
        String tableName;
        String columnName;
        String columnType;
        Object inputValue;

        /**
         * 规则提示内容，说明应用了哪些规则等
         */
        String tooltipContent = "NA";

        public SourceValue(String tableName, String columnName, String columnType, Object inputValue) {
            this.tableName = tableName;
            this.columnName = columnName;
            this.columnType = columnType;
            this.inputValue = inputValue;
        }

        public SourceValue() {
        }

        public SourceValue(String tenantName) {
            this.tenantName = tenantName;
        }

        public SourceValue(String tenantName, String tableName, String columnName, int columnType, Object inputValue) {
            this(tableName, columnName, String.valueOf(columnType), inputValue);
            this.tenantName = tenantName;
        }

        public String getTenantName() {
            return tenantName;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public Object getInputValue() {
            return inputValue;
        }

        public void setInputValue(Object inputValue) {
            this.inputValue = inputValue;
        }

        public Object getOutputValue() {
            return this.inputValue;
        }

        public String getTooltipContent() {
            return tooltipContent;
        }

        public void setTooltipContent(String tooltipContent) {
            this.tooltipContent = tooltipContent;
        }
    }
}
