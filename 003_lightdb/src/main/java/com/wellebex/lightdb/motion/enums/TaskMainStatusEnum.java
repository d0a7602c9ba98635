/*
 * Gives the task group states ready, running, success and fail the string codes "0" to "3".
 */
package com.wellebex.lightdb.motion.enums;

public enum TaskMainStatusEnum {

    READY("0"),RUNNING("1"), SUCCESS("2"),FAIL("3");

    private final String status;

    TaskMainStatusEnum(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
