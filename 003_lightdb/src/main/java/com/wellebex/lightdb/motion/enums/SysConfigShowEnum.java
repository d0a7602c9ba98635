/*
 * Maps the hidden and shown display states to the string flags "0" and "1".
 */
package com.wellebex.lightdb.motion.enums;

public enum SysConfigShowEnum {
    UNSHOW("0"),SHOW("1");

    private final String status;

    SysConfigShowEnum(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
