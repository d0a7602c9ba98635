/*
 * Truncates string column values to a maximum length fixed when the rule is built, as one
 * CompareRule strategy. useRule acts only when the stored limit is an Integer and the input is a
 * String. In that case it passes the value through extractFromString, records a tooltip describing
 * the cut and returns the result. Any other combination of types returns the input unchanged.
 */
package com.wellebex.lightdb.comparison.strategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 字符串截取，ruleValue指定截取位数
 */
public class SubStringRule extends CompareRule {

    private static final Logger log = LoggerFactory.getLogger(SubStringRule.class);
    /**
     * column值需要指定的字符串截取长度
     */
    private Object ruleValue;

    public SubStringRule(String columnType, Object ruleValue) {
        super(columnType);
        this.ruleValue = ruleValue;
    }

    public SubStringRule(String columnType, String columnName, Object ruleValue) {
        super(columnType, columnName);
        this.ruleValue = ruleValue;
    }

    public SubStringRule(String columnType, String tableName, String columnName, Object ruleValue) {
        super(columnType, tableName, columnName);
        this.ruleValue = ruleValue;
    }

    @Override
    protected String ruleName() {
        return "截取规则";
    }

    /**
     * 按照ruleValue规定的值，将字符串最大长度截取为该值。如果原始字符串不大于规定的值，返回原始字符串。
     * 如原始字符串为空字符串，返回空字符串
     * 
     * @param sourceValue 源字符串,不能为null
     * @return 截取后的字符串，若不能按照截取规则变化，则返回为原本的值
     */
    @Override
    protected Object useRule(SourceValue sourceValue) {
        // Both type checks must pass before the casts below run. A null inputValue fails
        // instanceof and is returned as null at the end.
        if (ruleValue instanceof Integer && sourceValue.inputValue instanceof String) {
            String extracted = extractFromString((String) sourceValue.inputValue, (Integer)ruleValue);
            if (log.isDebugEnabled()) {
                log.debug("应用规则 [{}] 表名 [{}] 列名 [{}] 列值 [{}] 修改为 [{}]", ruleName(), sourceValue.tableName != null ? sourceValue.tableName : "N/A",
                        sourceValue.columnName != null ? sourceValue.columnName : "N/A", sourceValue.inputValue, extracted);
            }
            // 规则明细
            sourceValue.setTooltipContent("字符截取规则：从左到右截取" + ruleValue + "位");
            return extracted;
        }
        return sourceValue.inputValue;
    }

    /**
     * 截取字符串<br/>
     * 若截取位数小于0，则返回原始字符串<br/>
     * 截取位数大于原始字符串长度，返回原始字符串<br/>
     *
     * @param originalString String
     * @param length 截取位数，若小于0，返回原始字符串
     * @return 截取后的字符串
     */
    private String extractFromString(String originalString, int length) {
        // A negative limit means no truncation. Without this guard, substring(0, -1) would throw
        // StringIndexOutOfBoundsException.
        if (length < 0) {
            return originalString;
        }
        if (originalString.length() <= length) {
            return originalString;
        }
        // Example: "abcdefgh" with limit 5 gives "abcde". With limit 8 or more the check above
        // returns the original, and limit 0 gives the empty string.
        return originalString.substring(0, length);
    }

    @Override
    public String toString() {
        return ruleName() + "{" +
                "columnType='" + columnType + '\'' +
                ", tableName='" + tableName + '\'' +
                ", columnName='" + columnName + '\'' +
                ", ruleValue=" + ruleValue +
                '}';
    }
}
