/*
 * Posts a message as JSON to an endpoint derived from the configured push URL. The scheme, host
 * and port are kept and the path is replaced by a fixed upload path. If no URL is configured, the
 * send is skipped silently. The response is only written to the debug log, and nothing is returned
 * to the caller.
 */
package com.wellebex.lightdb.unisql.utils;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageInterfaceUtil {
    private static final Logger log = LoggerFactory.getLogger(MessageInterfaceUtil.class);
    /**
     * Read once at class initialization, so later changes to the properties are not seen. It is
     * null when the key is absent.
     */
    private static String multiUploadChangeDataUrl = MultiProperties.getQueryResultPushUrl();
    
    /**
     * 替换URL路径部分的常量
     */
    private static final String NEW_REQUEST_URI = "/em/comparison/interface/upload";
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    /**
     * The lengths 7 and 8 are used as search start indexes so the slashes of "//" in the scheme
     * are skipped.
     */
    private static final int HTTP_PREFIX_LENGTH = HTTP_PREFIX.length();
    private static final int HTTPS_PREFIX_LENGTH = HTTPS_PREFIX.length();

    /**
     * 发送变更数据
     * @param message 消息
     */
    public static void sendMessage(String message) {
        // 动态构建发送URL
        String targetUrl = buildTargetUrl();
        
        // 校验target url
        if (targetUrl == null || targetUrl.trim().isEmpty()) {
            // A null from buildTargetUrl means no URL is configured, and the message is dropped.
            return;
        }
        
        if (log.isDebugEnabled()) {
            log.debug("http发送消息到比对服务开始，服务端URL[{}] 消息体[{}]", targetUrl, message);
        }
        
        // The empty header map leaves only the default JSON Content-Type. A failed post shows up
        // as an empty response string.
        String response = HttpClientUtils.postJson(targetUrl, message, new HashMap<>(16));
        
        if (log.isDebugEnabled()) {
            log.debug("http发送消息到比对服务完成，是否成功需查看响应内容，服务端URL[{}] 消息体[{}] 响应内容[{}]",
                    targetUrl, message, response);
        }
    }
    
    /**
     * 构建目标URL
     * <p>将配置的URL路径替换为 /em/comparison/interface/upload 路径
     * 例如：http://203.0.113.10:18282/multi/my/uploadChangeData
     *      替换为：http://203.0.113.10:18282/em/comparison/interface/upload
     * @return 构建后的URL
     */
    private static String buildTargetUrl() {
        if (multiUploadChangeDataUrl == null || multiUploadChangeDataUrl.trim().isEmpty()) {
            return null;
        }
        
        String originUrl = multiUploadChangeDataUrl.trim();
        
        try {
            // 找到协议部分后的第一个 / 位置，获取协议+域名部分
            int hostEndIndex = -1;
            if (originUrl.startsWith(HTTPS_PREFIX)) {
                hostEndIndex = originUrl.indexOf('/', HTTPS_PREFIX_LENGTH);
            } else if (originUrl.startsWith(HTTP_PREFIX)) {
                hostEndIndex = originUrl.indexOf('/', HTTP_PREFIX_LENGTH);
            } else {
                // 不是http/https协议，直接返回原URL
                return originUrl;
            }
            
            // 构建新URL
            String targetUrl;
            if (hostEndIndex > 0) {
                // 有路径部分，替换为新路径
                String baseUrl = originUrl.substring(0, hostEndIndex);
                targetUrl = baseUrl + NEW_REQUEST_URI;
            } else {
                // 没有路径，直接拼接
                targetUrl = originUrl + NEW_REQUEST_URI;
            }
            
            if (log.isDebugEnabled()) {
                log.debug("URL路径替换完成，原始URL[{}] 替换后URL[{}]", originUrl, targetUrl);
            }
            
            return targetUrl;
        } catch (Exception e) {
            // 替换失败时，使用原始URL
            log.warn("URL路径替换失败，使用原始URL发送，异常原因:{}", e.getMessage());
            // Falls back to the unmodified URL, so the message is still sent.
            return originUrl;
        }
    }
}
