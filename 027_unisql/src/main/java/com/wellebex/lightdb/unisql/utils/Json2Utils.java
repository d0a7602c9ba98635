/*
 * Converts any object to a JSON string with fastjson2 and parses JSON text into a
 * ConnectionConfig. Parsing returns null for null, blank or malformed input instead of throwing.
 */
package com.wellebex.lightdb.unisql.utils;

import com.wellebex.lightdb.unisql.model.ConnectionConfig;

import multiplexshaded.com.alibaba.fastjson2.JSON;
import multiplexshaded.com.alibaba.fastjson2.JSONException;

/**
 * 描述： JSON工具类
 */
public class Json2Utils {

    /**
     * 将对象转换为JSON字符串
     * @param object 待转换的对象
     * @return JSON字符串
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 将JSON字符串转换为ConnectionConfig对象
     * @param config JSON字符串
     * @return ConnectionConfig对象
     */
    public static ConnectionConfig fromJson(String config) {
        // Whitespace-only text such as "   " counts as blank and yields null without calling the
        // parser.
        if (config == null || config.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(config, ConnectionConfig.class);
        } catch (JSONException e) {
            // 解析失败时返回null
            return null;
        }
    }

}
