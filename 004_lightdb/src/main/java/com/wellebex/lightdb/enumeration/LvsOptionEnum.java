/*
 * Two values only, so the LVS choice is either on or off, with no third state.
 */
package com.wellebex.lightdb.enumeration;

/**
 * lvs设置单选框枚举类
 *
 */
public enum LvsOptionEnum {
    USE_LVS_SERVER,
    NOT_USE_LVS_SERVER
}
