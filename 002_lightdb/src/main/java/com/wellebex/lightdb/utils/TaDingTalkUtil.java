/*
 * Posts a text message to a DingTalk robot webhook. It signs the current timestamp with
 * HMAC-SHA256 keyed by the secret and adds the timestamp and signature to the URL. It then sends a
 * JSON body that mentions one mobile number, and throws when the reply isn't HTTP 200.
 */
package com.wellebex.lightdb.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.alibaba.fastjson.JSONObject;

/**
 * Sends a text message through a DingTalk robot webhook (signed with its secret), mentioning
 * the user by mobile number.
 */
public final class TaDingTalkUtil {

    private TaDingTalkUtil() {
    }

    public static void sendDingDing(String baseurl, String secret, String mobile, CharSequence content) throws Exception {
        long timestamp = System.currentTimeMillis();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The signed text is timestamp, newline, secret; the same millisecond value goes into the
        // URL, so both must come from this single read.
        byte[] signData = mac.doFinal((timestamp + "\n" + secret).getBytes(StandardCharsets.UTF_8));
        // Base64 output can hold "+", "/" and "=", hence the URL encoding.
        String sign = URLEncoder.encode(Base64.getEncoder().encodeToString(signData), "UTF-8");
        // Joins with "&" when baseurl already has a query string, otherwise with "?".
        String url = baseurl + (baseurl.contains("?") ? "&" : "?") + "timestamp=" + timestamp + "&sign=" + sign;

        JSONObject text = new JSONObject();
        text.put("content", content.toString());
        JSONObject at = new JSONObject();
        at.put("atMobiles", Collections.singletonList(mobile));
        JSONObject body = new JSONObject();
        body.put("msgtype", "text");
        body.put("text", text);
        body.put("at", at);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits, within the 10-second limits set above; any
        // status other than 200 becomes an IOException after the disconnect.
        int code = conn.getResponseCode();
        conn.disconnect();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("DingTalk answered HTTP " + code);
        }
    }
}
