package com.wellebex.lightdb.unisql.utils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONException;
import com.wellebex.lightdb.unisql.model.ConnectionConfig;

public class JsonUtils {

    /**
     * 将 Java 对象转换为 JSON 字符串
     * @param object 需要序列化的对象
     * @return 对应的 JSON 字符串
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }



    /**
     * 将 JSON 字符串转换为 ConnectionConfig 对象
     * @param json 合法的 JSON 字符串
     * @return ConnectionConfig 对象，转换失败返回 null
     */
    public static ConnectionConfig fromJson(String json) {
        // Null, blank and unparsable input all return null, so a caller cannot tell a missing
        // config from a malformed one.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, ConnectionConfig.class);
        } catch (JSONException e) {
            return null;
        }
    }
}
