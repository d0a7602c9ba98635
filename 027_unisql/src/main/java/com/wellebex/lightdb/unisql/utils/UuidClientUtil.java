/*
 * Posts a message as JSON to a UUID service whose URL is read once from MultiProperties when the
 * class loads. When no URL is configured, the call does nothing and logs a warning only on its
 * first attempt.
 */
package com.wellebex.lightdb.unisql.utils;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UuidClientUtil {
	
    private static final Logger log = LoggerFactory.getLogger(UuidClientUtil.class);
    // UUID 服务地址，取自配置
    private static String multiUuidServiceUrl = MultiProperties.getUuidServicePushUrl();
    private static boolean warningPrinted = false;

    /**
     * 向 uuid 服务发送消息
     * @param message 要发送的消息内容
     */
    public static void sendMessage(String message) {

    	// The URL was fixed at class load, so later configuration changes are not seen here, and a
    	// blank string counts as unset.
    	if (multiUuidServiceUrl == null || multiUuidServiceUrl.trim().isEmpty()) {
    		// 未配置，不发送，仅一次warn提示，避免每次都报错
            if (!warningPrinted) {
                log.warn("未配置 multi.uuidServiceUrl，不向 UUID 服务发送消息");
                warningPrinted = true;
            }
        } else {
            // 正常发送逻辑
            if (log.isDebugEnabled()) {
                log.debug("http发送消息到 UUID 服务开始，服务端URL[{}] 消息体[{}]", multiUuidServiceUrl, message);
            }
            // Sent with an empty header map; the response is used only for debug logging and is
            // otherwise dropped.
            String response = HttpClientUtils.postJson(multiUuidServiceUrl, message, new HashMap<>(16));
            if (log.isDebugEnabled()) {
                log.debug("http发送消息到 UUID 服务完成，服务端URL[{}] 消息体[{}] 响应内容[{}]", multiUuidServiceUrl, message, response);
            }
        }

    }
}
