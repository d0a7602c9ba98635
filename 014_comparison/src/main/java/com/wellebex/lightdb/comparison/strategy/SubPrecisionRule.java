/*
 * A comparison rule that sets the precision of BigDecimal, Double and Float values, with ruleValue
 * giving the number of decimal places. A ruleValue of 0 only strips a trailing ".0", and any other
 * count rounds half up and sets a tooltip naming the count. Values of other types pass through
 * unchanged. Column filtering comes from CompareRule.applyRule.
 */
package com.wellebex.lightdb.comparison.strategy;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubPrecisionRule extends CompareRule {

    private static final Logger log = LoggerFactory.getLogger(SubPrecisionRule.class);

    public static final String DOT_ZERO_SUFFIX = ".0";

    /**
     * ruleValue is unboxed in useRule, so a null value throws NullPointerException for any numeric
     * input. A negative count rounds left of the point, e.g. -1 turns 123.4 into 120.0.
     */
    private Integer ruleValue;

    public SubPrecisionRule(String columnType, Integer ruleValue) {
        super(columnType);
        this.ruleValue = ruleValue;
    }

    public SubPrecisionRule(String columnType, String columnName, Integer ruleValue) {
        super(columnType, columnName);
        this.ruleValue = ruleValue;
    }

    public SubPrecisionRule(String columnType, String tableName, String columnName, Integer ruleValue) {
        super(columnType, tableName, columnName);
        this.ruleValue = ruleValue;
    }

    @Override
    protected String ruleName() {
        return "精度截取";
    }

    /**
     * Only BigDecimal, Double and Float are affected. With ruleValue 0, a value whose text ends in
     * ".0" becomes an int, for example 5.0 gives 5 (a whole BigDecimal beyond the int range), and
     * other values stay unchanged. With other ruleValue counts the value is rounded half up, for
     * example 2.345 with 2 gives 2.35, and the result is a Double.
     */
    @Override
    protected Object useRule(SourceValue sourceValue) {
        // 只适用于数字类型，BigDecimal类型、Double类型、Float类型
        if (sourceValue.inputValue instanceof BigDecimal ||
                sourceValue.inputValue instanceof Double || sourceValue.inputValue instanceof Float){

            // Only the text test runs here, and no tooltip is set. For example, 100.0 gives the
            // int 100, but 5.5, a BigDecimal 5.00 and a Double printed as 1.0E7 all stay
            // unchanged.
            if (ruleValue == 0){
                String inputValueString = sourceValue.inputValue.toString();
                // 以 .0 结尾时转为整数
                if (inputValueString.endsWith(DOT_ZERO_SUFFIX)) {
                    BigDecimal wholeValue = new BigDecimal(inputValueString).setScale(0);
                    // A bitLength below 32 is exactly the int range, so a BigDecimal 2147483647.0
                    // becomes an int.
                    return wholeValue.toBigInteger().bitLength() < 32 ? wholeValue.intValue() : wholeValue;
                }
            } else {
                /* 按指定小数位数四舍五入 **/
              double numericValue =   ((Number) sourceValue.inputValue).doubleValue();

                // Widening to double first drops BigDecimal digits beyond double precision. For
                // example, Float 2.345f becomes 2.3450000286102295 and rounds to 2.35 with
                // ruleValue 2.
                double roundedValue = extractFromSourceValue(numericValue, ruleValue);
                if (log.isDebugEnabled()){
                    log.debug("应用规则 [{}] 表名 [{}] 列名 [{}] 列值 [{}] 截取位数 [{}]", ruleName(), sourceValue.tableName!= null? sourceValue.tableName: "N/A", sourceValue.columnName != null? sourceValue.columnName: "N/A", sourceValue.inputValue, ruleValue );
                }
                sourceValue.setTooltipContent("精度截取规则：精度截取" + ruleValue+ "位规则");
                return roundedValue;
            }
        }
        return sourceValue.inputValue;
    }

    private  Double  extractFromSourceValue(Double value, int length) {
        // The BigDecimal is built from Double.toString, not from the double itself, so 1.005
        // rounds from the text "1.005" to 1.01 rather than from its binary value 1.00499... to
        // 1.00. A NaN or infinite value makes this constructor throw NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(value.toString());
        // 四舍五入
        bigDecimal = bigDecimal.setScale(length, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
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
