/*
 * Holds two process-wide ConcurrentHashMaps, one from string keys to object lists and one from
 * string keys to strings. Static getters expose them directly, so every caller shares and mutates
 * the same instances.
 */
package com.wellebex.lightdb.unisql.utils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SqlRuntimeHolder {

    private static ConcurrentHashMap<String, List<Object>> concurrentHashMap = new ConcurrentHashMap<>();

    private static ConcurrentHashMap<String, String> traceIdMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, List<Object>> getConcurrentHashMap() {
        return concurrentHashMap;
    }

    public static ConcurrentHashMap<String, String> getTraceIdMap() {
        return traceIdMap;
    }
}
