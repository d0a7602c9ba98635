package com.wellebex.lightdb.comparison.model;

/**
 * A drop-down option: the key sent back to the server and the name shown.
 */
public class KeyNamePair {
    private String key;

    private String name;

    public KeyNamePair() {
    }

    /**
     * Uses the key as the shown name too, for options whose label is the value itself.
     */
    public KeyNamePair(String key) {
        this(key, key);
    }

    public KeyNamePair(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
