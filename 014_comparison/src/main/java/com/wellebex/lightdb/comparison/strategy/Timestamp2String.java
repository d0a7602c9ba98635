/*
 * Normalizes timestamp text for comparison by keeping at most the first 19 characters of a String
 * input, the length of a value in the "yyyy-MM-dd HH:mm:ss" layout. Non-string inputs, and strings
 * shorter than 19 characters, are returned as they are, and only the cutting path records a
 * tooltip. toString reports the formatter's pattern, which setFormatter can replace.
 */
package com.wellebex.lightdb.comparison.strategy;

import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 源端类型为 Timestamp 目的端类型为 Character、Varchar、String，需要转换为字符串
 */
public class Timestamp2String extends CompareRule {

    public static final String TIMESTAMP = "timestamp";

    public static final String DATE = "date";

    private static final Logger log = LoggerFactory.getLogger(Timestamp2String.class);
    /**
     * 截取的字符串位数
     */
    public static final int INT_19 = 19;
    /**
     * 日期格式
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public Timestamp2String(String columnType) {
        super(columnType);
    }

    public Timestamp2String(String columnType, String columnName) {
        super(columnType, columnName);
    }

    public Timestamp2String(String columnType, String tableName, String columnName) {
        super(columnType, tableName, columnName);
    }

    /**
     * Replaces the whole SimpleDateFormat. An invalid pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException, leaving the old formatter in place.
     */
    public void setFormatter(String pattern) {
        this.formatter = new SimpleDateFormat(pattern);
    }

    @Override
    protected String ruleName() {
        return "时间戳转字符串";
    }

    /**
     * 若值是字符串，且长度不小于19位，取前19位。
     * 否则，保持原有的值。
     * 
     * @param sourceValue - 源日期参数
     * @return 处理后的值
     */
    @Override
    protected Object useRule(SourceValue sourceValue) {
        if (sourceValue.inputValue instanceof String) {
            String inputValueString = (String) sourceValue.inputValue;
            // A string of exactly 19 characters passes this check and is cut to itself, which
            // still sets the tooltip.
            if (inputValueString.length() < INT_19) {
                return inputValueString;
            }
            // Example: a 23-character value ending in ".123" after the seconds keeps only its
            // first 19 characters, dropping the fractional part.
            String result = inputValueString.substring(0, INT_19);
            if (log.isDebugEnabled()) {
                log.debug("应用规则 [{}] 表名 [{}] 列名 [{}] 列值 [{}] 修改为 [{}]", ruleName(), sourceValue.tableName, sourceValue.columnName, sourceValue.inputValue, result);
            }
            // 规则明细
            sourceValue.setTooltipContent("日期、时间类型和时间戳类型等价");
            return result;
        } else {
            return sourceValue.inputValue;
        }
    }

    @Override
    public String toString() {
        return ruleName() + "{" +
                "columnType='" + columnType + '\'' +
                ", tableName='" + tableName + '\'' +
                ", columnName='" + columnName + '\'' +
                ", dateFormat='" + formatter.toPattern() + '\'' +
                '}';
    }

}
