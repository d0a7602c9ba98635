/*
 * Names three modes, each with a fixed integer, and parses a mode from text.
 */
package com.wellebex.lightdb.unisql.model;

import org.apache.commons.lang3.StringUtils;

public enum Mode {
    ORACLE(0),
    MYSQL(1),
    MULTIPLEX(2);

    private final int value;

    Mode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matching is by name and ignores case, so "mysql" gives MYSQL. Null or blank text falls back
     * to ORACLE, and any other text, including a number such as "1", throws
     * IllegalArgumentException.
     */
    public static final Mode of(String value) {
        if(StringUtils.isBlank(value)) {
            return ORACLE;
        }
        for(Mode mode : values()) {
            if(mode.name().equalsIgnoreCase(value)) {
                return mode;
            }
        }
        throw new IllegalArgumentException("invalid mode: " + value);
    }
}
