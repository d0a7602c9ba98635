/*
 * Immutable pair of two strings. toString renders it as key=value, so a null value prints as
 * key=null.
 */
package com.wellebex.lightdb.core;

/**
 * 键值对：对象名与其DDL/SQL（或结果状态与消息）
 */
public class KeyValuePair {

    private final String key;

    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
