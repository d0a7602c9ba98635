/*
 * Null-tolerant BigDecimal helpers where null usually counts as zero, plus pattern-based
 * formatting.
 */
package com.wellebex.lightdb.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TaMathUtil {
    /**
     * Example: pattern "0.00" with HALF_UP formats 1.005 as "1.01".
     */
    public static String decimalFormat(BigDecimal decimal, String pattern, RoundingMode mode) {
        DecimalFormat dfScale = new DecimalFormat(pattern);
        dfScale.setRoundingMode(mode);
        return dfScale.format(decimal);
    }

    /**
     * 乘法，如果某个元素为null或0，直接返回0
     *
     * @param bigDecimals
     * @return
     */
    public static BigDecimal multiply(BigDecimal... bigDecimals) {
        BigDecimal result = BigDecimal.ONE;
        for (BigDecimal data : bigDecimals) {
            // equals is scale-sensitive, so 0.00 is not caught here but still yields a zero
            // product; no arguments return ONE, and multiply(2, 3, null) returns 0.
            if (data == null || BigDecimal.ZERO.equals(data)) {
                return BigDecimal.ZERO;
            }
            result = result.multiply(data);
        }
        return result;
    }

    /**
     * 减法，自动忽略NULL和0，如果某个元素为null或0，直接结过而跳过。即值为null和0时自动不参与减法运算
     * 
     * @param value 第一个元素，如为null，视为0
     * @param bigDecimals
     * @return
     */
    public static BigDecimal subtract(BigDecimal value, BigDecimal... bigDecimals) {

        // Null and zero both become ZERO; skipping zero subtrahends leaves the result unchanged.
        // Example: subtract(null, 5, null) gives -5.
        if (value == null || BigDecimal.ZERO.equals(value)) {
            value = BigDecimal.ZERO;
        }

        for (BigDecimal data : bigDecimals) {
            if (data == null || BigDecimal.ZERO.equals(data)) {
                continue;
            }
            value = value.subtract(data);
        }
        return value;
    }

    /**
     * 加法，自动忽略NULL和0，如果某个元素为null或0，直接结过而跳过。即值为null和0时自动不参与加法运算
     *
     * @param bigDecimals
     * @return
     */
    public static BigDecimal add(BigDecimal... bigDecimals) {
        // No arguments give ZERO; add(1.5, null, 2) gives 3.5.
        BigDecimal value = BigDecimal.ZERO;
        for (BigDecimal data : bigDecimals) {
            if (data == null || BigDecimal.ZERO.equals(data)) {
                continue;
            }
            value = value.add(data);
        }
        return value;
    }

    /**
     * 除法，如果除数为null或0，直接返回0。如果被除数为null或0，直接返回0
     * 
     * @param value 第一个元素，如为null，视为0
     * @param bigDecimals
     * @return
     */
    public static BigDecimal divide(BigDecimal value, BigDecimal... bigDecimals) {
        // A null or zero dividend returns 0 before any divisor is checked; divide(10, 4) gives 2.5
        // and divide(10, 4, 0) gives 0.
        if (value == null || BigDecimal.ZERO.equals(value)) {
            return BigDecimal.ZERO;
        }
        for (BigDecimal data : bigDecimals) {
            // compareTo ignores scale, so a divisor of 0.00 is also caught here.
            if (data == null || BigDecimal.ZERO.compareTo(data) == 0) {
                return BigDecimal.ZERO;
            }
            // Exact quotients are kept as they are; non-terminating ones, e.g. 1 / 3, are rounded
            // to 34 significant digits (half even).
            value = value.divide(data, MathContext.DECIMAL128);
        }
        return value;
    }

    /**
     * 比较大小，null视为0
     * 
     * @param left
     * @param right
     * @return
     */
    public static int compare(BigDecimal left, BigDecimal right) {
        // compareTo ignores scale, so 2.0 and 2.00 compare as 0.
        if (left == null) {
            left = BigDecimal.ZERO;
        }
        if (right == null) {
            right = BigDecimal.ZERO;
        }
        return left.compareTo(right);
    }

    /**
     * 比较大小，选取最小值
     * 
     * @param bigDecimals
     * @return
     */
    public static BigDecimal min(BigDecimal value, BigDecimal... bigDecimals) {
        // Nulls count as zero only for comparison and can be returned: min(5, null) returns null
        // and min(null, 5) keeps null. Ties keep the earlier value.
        for (BigDecimal data : bigDecimals) {
            if (compare(value, data) > 0) {
                value = data;
            }
        }
        return value;
    }

    /**
     * 比较大小，选取最大值
     *
     * @param bigDecimals
     * @return
     */
    public static BigDecimal max(BigDecimal value, BigDecimal... bigDecimals) {
        // Mirrors min: max(-1, null) returns null, since null compares as 0.
        for (BigDecimal data : bigDecimals) {
            if (compare(value, data) < 0) {
                value = data;
            }
        }
        return value;
    }
}
