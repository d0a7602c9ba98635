/*
 * Thin wrappers over fastjson: serialization writes null lists as empty arrays, and parsing
 * converts JSON text into the requested class.
 */
package com.wellebex.lightdb.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JsonUtil {

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object, SerializerFeature.WriteNullListAsEmpty);
    }

    public static <T> T fromJson(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

}
