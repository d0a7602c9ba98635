/*
 * Converts any column value to its String form so values of different Java types compare as text.
 * String inputs are returned as the same instance, and anything else goes through
 * Objects.toString, which turns null into the four-letter text "null" rather than null. No tooltip
 * is set.
 */
package com.wellebex.lightdb.comparison.strategy;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 转换为String规则
 */
public class ToStringRule extends CompareRule {

    private static final Logger log = LoggerFactory.getLogger(ToStringRule.class);

    public ToStringRule(String columnType) {
        super(columnType);
    }

    public ToStringRule(String columnType, String columnName) {
        super(columnType, columnName);
    }

    public ToStringRule(String columnType, String tableName, String columnName) {
        super(columnType, tableName, columnName);
    }

    @Override
    protected String ruleName() {
        return "转换为字符串规则";
    }

    /**
     * 用于将SourceValue.inputValue转换为String对象
     *
     * @param sourceValue SourceValue.inputValue可能会是任意类型
     * @return sourceValue.inputValue如果是字符串类型直接返回，否则调用Objects.toString方法
     */
    @Override
    protected Object useRule(SourceValue sourceValue) {
        if (sourceValue.inputValue instanceof String) {
            return sourceValue.inputValue;
        }
        // Relies on the value's own toString, so the result for numbers or dates depends on each
        // type's default formatting.
        return Objects.toString(sourceValue.inputValue);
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
