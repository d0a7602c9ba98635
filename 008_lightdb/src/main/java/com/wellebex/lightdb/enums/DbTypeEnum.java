/*
 * Gives each database type a display name through getName; LightDB is its only constant, named
 * "LightDB".
 */
package com.wellebex.lightdb.enums;

/**
 * Database types LEM manages.
 */
public enum DbTypeEnum {

    LightDB("LightDB");

    private final String name;

    DbTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
