/*
 * Maps task success to the string code "0" and failure to "1".
 */
package com.wellebex.lightdb.motion.enums;

public enum TaskResultEnum {

    TASK_SUCCESS("0"),TASK_FAIL("1");

    private final String status;

    TaskResultEnum(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
