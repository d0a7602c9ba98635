/*
 * Turns objects into JSON text and JSON text back into objects of a given class, using fastjson2.
 */
package com.wellebex.lightdb.comparison.util;

import com.alibaba.fastjson2.JSON;

/**
 * JSON (de)serialisation helpers.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T deserialize(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
