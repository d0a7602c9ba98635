/*
 * A comparison rule that maps a Boolean column value to the Integer 1 or 0 and sets a tooltip
 * saying booleans equal 0 and 1. Values of any other type, and null, are returned unchanged and
 * leave the tooltip as it was. CompareRule.applyRule decides whether the rule runs at all, and
 * stores what it returns.
 */
package com.wellebex.lightdb.comparison.strategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description Boolean类型转换为数字型
 **/
public class Boolean2NumberRule extends CompareRule {


    public final static String ONE = "1";
    private static final Logger log = LoggerFactory.getLogger(Boolean2NumberRule.class);

    public Boolean2NumberRule(String columnType) {
        super(columnType);
    }

    public Boolean2NumberRule(String columnType, String columnName) {
        super(columnType, columnName);
    }

    public Boolean2NumberRule(String columnType, String tableName, String columnName) {
        super(columnType, tableName, columnName);
    }

    @Override
    protected String ruleName() {
        return "布尔转数字";
    }

    /**
     * Reached only after applyRule's type, table and column filters pass. The returned value
     * replaces sourceValue.inputValue.
     */
    @Override
    protected Object useRule(SourceValue sourceValue) {
        if (sourceValue.inputValue instanceof Boolean){
            Boolean inputValue = (Boolean) sourceValue.inputValue;
            // 如果值为true，转换为1
            if (inputValue) {

                if (log.isDebugEnabled()){
                    log.debug("应用规则 [{}] 表名 [{}] 列名 [{}] 列值 [{}] 修改为 1", ruleName(), sourceValue.tableName, sourceValue.columnName, sourceValue.inputValue);
                }
                sourceValue.setTooltipContent("布尔类型和0、1等价");
                return 1;
            } else {// 如果值为false，转换为0
                if (log.isDebugEnabled()){
                    log.debug("应用规则 [{}] 表名 [{}] 列名 [{}] 列值 [{}] 修改为 0", ruleName(), sourceValue.tableName, sourceValue.columnName, sourceValue.inputValue);
                }
                sourceValue.setTooltipContent("布尔类型和0、1等价");
                return 0;
            }


        }
        return sourceValue.inputValue;

    }

    @Override
    public String toString() {
        // Prints the rule name followed by the three filters. A filter that was never set prints
        // as null.
        return  ruleName() +
                "{" +
                "columnType='" + columnType + '\'' +
                ", tableName='" + tableName + '\'' +
                ", columnName='" + columnName + '\'' +
                '}';
    }
}
