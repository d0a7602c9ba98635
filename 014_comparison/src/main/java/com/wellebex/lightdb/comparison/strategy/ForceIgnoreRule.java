/*
 * A comparison rule that lower-cases String values, so values that differ only in letter case
 * compare equal, and sets a tooltip saying case is ignored. Non-String values, including null,
 * come back unchanged with no tooltip. Whether the rule runs for a column is decided by
 * CompareRule.applyRule.
 */
package com.wellebex.lightdb.comparison.strategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 该规则为忽略大小写
 **/
public class ForceIgnoreRule extends CompareRule {

    private static final Logger log = LoggerFactory.getLogger(ForceIgnoreRule.class);

    public ForceIgnoreRule(String columnType) {
        super(columnType);
    }

    public ForceIgnoreRule(String columnType, String columnName) {
        super(columnType, columnName);
    }

    public ForceIgnoreRule(String columnType, String tableName, String columnName) {
        super(columnType, tableName, columnName);
    }

    @Override
    protected String ruleName() {
        return "忽略大小规则";
    }


    @Override
    protected Object useRule(SourceValue sourceValue) {
        if (sourceValue.inputValue instanceof String){
            // String.toLowerCase() without an argument uses the JVM's default locale, so the
            // result for some letters depends on that setting; "AbC" gives "abc".
            String lowerCase = ((String) sourceValue.inputValue).toLowerCase();
            if (log.isDebugEnabled()){
                log.debug("应用规则 [{}] 表名 [{}] 列名 [{}] 列值 [{}] 修改为 [{}]", ruleName(), sourceValue.tableName, sourceValue.columnName, sourceValue.inputValue, lowerCase);
            }
            sourceValue.setTooltipContent("忽略大小写规则：大小写不敏感");
            return lowerCase;
        }
        return sourceValue.inputValue;
    }

    @Override
    public String toString() {
        return  ruleName() +
                "{" +
                "columnType='" + columnType + '\'' +
                ", tableName='" + tableName + '\'' +
                ", columnName='" + columnName + '\'' +
                '}';
    }
}
