package com.wellebex.lightdb.comparison.util;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reads the task information that report-platform trace ids carry as Base64-encoded JSON.
 */
public class Base64Util {

    /**
     * Returns the decoded JSON object, or an empty one when the text is not Base64 JSON.
     */
    public static JSONObject decodeJsonObject(String text) {
        try {
            // Bad Base64, text that is not JSON and null input all throw runtime exceptions, and
            // each of them ends in an empty object below.
            JSONObject jsonObject = JSON.parseObject(new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8));
            // Callers never receive null.
            return jsonObject != null ? jsonObject : new JSONObject();
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }
}
