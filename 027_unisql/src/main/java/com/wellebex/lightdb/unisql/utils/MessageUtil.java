/*
 * Posts a message as JSON to the configured push URL exactly as configured, with no path
 * rewriting. It skips the send when the URL is unset or blank and logs the response only at debug
 * level.
 */
package com.wellebex.lightdb.unisql.utils;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageUtil {
    private static final Logger log = LoggerFactory.getLogger(MessageUtil.class);
    /**
     * Read once when the class loads. Changing the properties afterwards has no effect on this
     * value.
     */
    private static String multiUploadChangeDataUrl = MultiProperties.getQueryResultPushUrl();

    /**
     * 发送变更数据
     * @param message 消息
     */
    public static void sendMessage(String message) {
        //校验target url
        if (multiUploadChangeDataUrl == null || multiUploadChangeDataUrl.trim().isEmpty()) {
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("http发送消息到比对服务开始，服务端URL[{}] 消息体[{}]", multiUploadChangeDataUrl, message);
        }
        // Failures are already swallowed by postJson, so this call never throws on network errors.
        // The response is an empty string instead.
        String response = HttpClientUtils.postJson(multiUploadChangeDataUrl, message, new HashMap<>(16));
        if (log.isDebugEnabled()) {
            log.debug("http发送消息到比对服务完成，是否成功需查看响应内容，服务端URL[{}] 消息体[{}] 响应内容[{}]",
                multiUploadChangeDataUrl, message, response);
        }
    }
}
