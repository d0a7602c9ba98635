/*
 * Maps the not-deleted and deleted states to the string flags "0" and "1".
 */
package com.wellebex.lightdb.motion.enums;

public enum DeleteStatusEnum {
    UNDELETED("0"),DELETED("1");

    private final String status;

    DeleteStatusEnum(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
