/*
 * Converts a boxed number or numeric string to BigDecimal, turning parse failures and null into
 * TaException SP-1117.
 */
package com.wellebex.lightdb.pagedesinger.rule;

import com.wellebex.lightdb.base.TaException;

import java.math.BigDecimal;

/**
 * object转BigDecimal
 *
 */

public class TransBigDecimal {

    public static BigDecimal toBigDecimal(Object value) throws TaException {
        try {
            if (value instanceof Integer) {
                return new BigDecimal((int)value);
            } else if (value instanceof Float) {
                // The float and double constructors keep the exact binary value, so 0.1f becomes
                // 0.100000001490116119384765625 rather than 0.1.
                return new BigDecimal((float)value);
            } else if (value instanceof Double) {
                return new BigDecimal((double)value);
            } else if (value instanceof BigDecimal) {
                return (BigDecimal) value;
            } else if (value instanceof Number) {
                return new BigDecimal(value.toString());
            } else {
                // A null value passes this cast, and the constructor's NullPointerException is
                // translated. A non-String, non-Number object throws ClassCastException, which is
                // not caught.
                return new BigDecimal((String) value);
            }
        } catch (NumberFormatException | NullPointerException e) {
            throw new TaException("SP-1117", "须为数字");
        }
    }

}
