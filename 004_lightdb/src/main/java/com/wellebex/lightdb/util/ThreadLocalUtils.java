/*
 * Keeps one key-value map per thread, created empty the first time that thread uses it, so a value
 * set on one thread is never seen on another.
 */
package com.wellebex.lightdb.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept per thread under a key.
 */
public class ThreadLocalUtils {

    private static final ThreadLocal<Map<String, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

    public static void set(String key, Object value) {
        VALUES.get().put(key, value);
    }

    public static void remove(String key) {
        VALUES.get().remove(key);
    }
}
