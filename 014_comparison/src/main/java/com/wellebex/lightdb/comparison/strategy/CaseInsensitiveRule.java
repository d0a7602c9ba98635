package com.wellebex.lightdb.comparison.strategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Title: 忽略大小写规则
 * Description: 将字符串列值转为小写后再比对，即忽略该字段的大小写
 */
public class CaseInsensitiveRule extends CompareRule {

    private static final Logger log = LoggerFactory.getLogger(CaseInsensitiveRule.class);

    public CaseInsensitiveRule(String columnType) {
        super(columnType);
    }

    public CaseInsensitiveRule(String columnType, String columnName) {
        super(columnType, columnName);
    }

    public CaseInsensitiveRule(String columnType, String tableName, String columnName) {
        super(columnType, tableName, columnName);
    }

    @Override
    protected String ruleName() {
        return "忽略大小规则";
    }

    /**
     * Only a String input is lowered; any other value, including null, is returned unchanged.
     * toLowerCase() uses the default locale, so the same input can lower differently on hosts
     * with different locales.
     */
    @Override
    protected Object useRule(SourceValue sourceValue) {
        if (!(sourceValue.inputValue instanceof String)) {
            return sourceValue.inputValue;
        }
        String result = ((String) sourceValue.inputValue).toLowerCase();
        // The guard keeps the debug arguments from being gathered when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("应用规则 [{}] 表名 [{}] 列名 [{}] 列值 [{}] 修改为 [{}]", ruleName(), sourceValue.tableName, sourceValue.columnName,
                    sourceValue.inputValue, result);
        }
        // Records on the value why it was changed, so the change can be shown to the user.
        sourceValue.setTooltipContent("忽略大小写规则：大小写不敏感");
        return result;
    }

    @Override
    public String toString() {
        return ruleName() + "{" +
                "columnType='" + columnType + '\'' +
                ", tableName='" + tableName + '\'' +
                ", columnName='" + columnName + '\'' +
                '}';
    }
}
