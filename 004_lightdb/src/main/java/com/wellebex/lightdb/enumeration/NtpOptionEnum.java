/*
 * Two values only, so the NTP choice is either on or off, with no third state.
 */
package com.wellebex.lightdb.enumeration;

/**
 * ntp设置单选框枚举类
 *
 */
public enum NtpOptionEnum {
    USE_NTP_SERVER,
    NOT_USE_NTP_SERVER
}
