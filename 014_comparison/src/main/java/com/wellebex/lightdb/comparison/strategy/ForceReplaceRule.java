/*
 * A comparison rule that replaces a column value. A String ruleValue containing a colon is parsed
 * once, at construction, into a from:to pair. After that, only String values whose trimmed text
 * equals "from" become "to". Any other ruleValue replaces every value that reaches the rule,
 * whatever its type. Either replacement writes a tooltip naming the column and the new value, and
 * the column filters come from CompareRule.applyRule.
 */
package com.wellebex.lightdb.comparison.strategy;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 替换规则为：把某字段的某个值替换成某个值
 **/
public class ForceReplaceRule extends CompareRule {

    private static final Logger log = LoggerFactory.getLogger(ForceReplaceRule.class);

    private Object ruleValue;

    /**
     * Set only when ruleValue is a String containing ":", split at the first colon only. For
     * example, "N:0" gives ["N","0"], "a:b:c" gives ["a","b:c"], and "x:" gives ["x",""] because a
     * limit of 2 keeps the trailing empty part.
     */
    private String[] replaceStr;

    public ForceReplaceRule(String columnType, Object ruleValue) {
        super(columnType);
        this.ruleValue = ruleValue;

        parseRuleValue(ruleValue);
    }

    private void parseRuleValue(Object ruleValue) {
        if (ruleValue instanceof String){
            String value = (String) ruleValue;
            int index = value.indexOf(":");
            if (index != -1) {
                this.replaceStr = value.split(":", 2);
            }

        }
    }

    public ForceReplaceRule(String columnType, String columnName, Object ruleValue) {
        super(columnType, columnName);
        this.ruleValue = ruleValue;

        parseRuleValue(ruleValue);
    }


    public ForceReplaceRule(String columnType, String tableName, String columnName, Object ruleValue) {
        super(columnType, tableName, columnName);
        this.ruleValue = ruleValue;

        parseRuleValue(ruleValue);
    }

    @Override
    protected String ruleName() {
        return "替换规则";
    }

    @Override
    protected Object useRule(SourceValue sourceValue) {

        if (log.isDebugEnabled()){
            log.debug("应用规则 [{}] 表名 [{}] 列名 [{}] 列值 [{}] 修改为 [{}]", ruleName(), sourceValue.tableName, sourceValue.columnName, sourceValue.inputValue, ruleValue);
        }

        // With a parsed pair, the comparison is trimmed and case-sensitive, e.g. " N " matches
        // "N:0" and becomes "0". Non-matching text, non-Strings and null all stay as they were,
        // and no tooltip is set for them.
        if (this.replaceStr != null){
         if (sourceValue.inputValue instanceof String){

             if (StringUtils.trim((String) sourceValue.inputValue).equals(this.replaceStr[0])){
                 log.debug("应用规则 [{}] 表名 [{}] 列名 [{}] 列值 [{}] 修改为 [{}]", ruleName(), sourceValue.tableName, sourceValue.columnName, sourceValue.inputValue, this.replaceStr[1]);
                 String tooltipContent = String.format("替换规则：替换该列(%s)的值为(%s)", sourceValue.columnName, this.replaceStr[1]);
                 sourceValue.setTooltipContent(tooltipContent);
                 return this.replaceStr[1];

             }else {
                 return sourceValue.inputValue;
             }
         }
         return sourceValue.inputValue;
        }

        // With no pair, the fixed ruleValue replaces every value that passed the filters, even
        // values that already differ in type.
        String tooltipContent = String.format("替换规则：替换该列(%s)的值为(%s)", sourceValue.columnName, this.ruleValue.toString());
        sourceValue.setTooltipContent(tooltipContent);
        return ruleValue;
    }

    @Override
    public String toString() {
        return  ruleName() +
                "{" +
                "columnType='" + columnType + '\'' +
                ", tableName='" + tableName + '\'' +
                ", columnName='" + columnName + '\'' +
                ", ruleValue=" + ruleValue +
                '}';
    }
}
