/*
 * Two-valued on/off flag; ON has ordinal 0 and OFF has ordinal 1.
 */
package com.wellebex.lightdb.tabase.enums;

public enum StatusEnum {
    /**
     * 开启
     */
    ON,
    /**
     * 关闭
     */
    OFF
}
