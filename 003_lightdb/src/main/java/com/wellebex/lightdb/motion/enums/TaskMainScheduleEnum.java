/*
 * Maps non-scheduled and scheduled task groups to the string flags "0" and "1".
 */
package com.wellebex.lightdb.motion.enums;

public enum TaskMainScheduleEnum {

    NOT_SCHEDULE("0"), SCHEDULE("1");

    private final String type;

    TaskMainScheduleEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
