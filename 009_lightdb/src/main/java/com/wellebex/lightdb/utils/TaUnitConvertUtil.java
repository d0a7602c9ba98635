/*
 * Formats numbers for display without needless trailing zeros.
 */
package com.wellebex.lightdb.utils;

import java.math.BigDecimal;

/**
 * Number display helpers.
 */
public class TaUnitConvertUtil {

    private TaUnitConvertUtil() {
    }

    /**
     * 12.500 -> "12.5", 3.0 -> "3".
     */
    public static String trimTailZero(double value) {
        // valueOf starts from the double's shortest text, so 0.1 stays "0.1". toPlainString keeps
        // 100.0 as "100" rather than "1E+2".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
