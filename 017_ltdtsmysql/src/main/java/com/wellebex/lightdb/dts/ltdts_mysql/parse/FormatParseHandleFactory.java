/*
 * Keeps a static registry from type name to parse handler. Handlers register themselves under a
 * name, callers look them up by that name, and an unregistered name gives null.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.parse;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 类型处理工厂
 */
public class FormatParseHandleFactory {

    private static Map<String, AbstractFormatParse> parseHandleMap = new HashMap<>();

    public static AbstractFormatParse getHandle(String type) {
        return parseHandleMap.get(type);
    }

    public static void regiestHandle(String type, AbstractFormatParse handle){
        if (type == null || handle == null) {
            return;
        }
        parseHandleMap.put(type, handle);
    }
}
