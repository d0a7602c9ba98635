/*
 * Lists supported database types with their lowercase names; lightdb-a is the only constant.
 */
package com.wellebex.lightdb.motion.enums;

public enum DataBaseTypeEnum {

    LIGHTDB_A("lightdb-a");

    private final String name;

    DataBaseTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
