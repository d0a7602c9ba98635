/*
 * Sends JSON POST and GET requests over one pooled Apache HttpClient that is built once when the
 * class loads and closed by a JVM shutdown hook. Each public call builds a request with the shared
 * timeouts, sets headers, executes it, reads the body as UTF-8 and returns the connection to the
 * pool in a finally block. Errors are logged and never thrown, so the caller gets an empty string.
 * For GET, an empty string can mean an error, a non-2xx status or no body. For POST, the body is
 * returned whatever the status code.
 */
package com.wellebex.lightdb.unisql.utils;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import multiplexshaded.org.apache.http.HttpEntity;
import multiplexshaded.org.apache.http.client.config.RequestConfig;
import multiplexshaded.org.apache.http.client.methods.CloseableHttpResponse;
import multiplexshaded.org.apache.http.client.methods.HttpGet;
import multiplexshaded.org.apache.http.client.methods.HttpPost;
import multiplexshaded.org.apache.http.config.SocketConfig;
import multiplexshaded.org.apache.http.entity.StringEntity;
import multiplexshaded.org.apache.http.impl.client.CloseableHttpClient;
import multiplexshaded.org.apache.http.impl.client.HttpClients;
import multiplexshaded.org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import multiplexshaded.org.apache.http.util.EntityUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClientUtils {
    private static final Logger log = LoggerFactory.getLogger(MessageUtil.class);
    /**
     * 空格
     */
    public static final String BLANK = " ";

    /**
     * 字符 ""
     */
    public static final String EMPTY = "";
    /**
     * 字符"UTF-8"
     */
    public static final String UTF_8 = "UTF-8";

    /**
     * 字符"application/json"
     */
    public static final String APPLICATION_JSON = "application/json";

    /**
     * 连接超时
     */
    public static final int CONNECT_TIMEOUT = 60000;

    /**
     * 请求超时
     */
    public static final int CONNECTION_REQUEST_TIMEOUT = 60000;
    /**
     * 读取超时
     */
    public static final int SOCKET_TIMEOUT = 60000;
    /**
     * Created once in the static block and shared by all threads and calls, so it must never be
     * closed except by the shutdown hook.
     */
    private static CloseableHttpClient httpClient;
    private static RequestConfig requestConfig;

    static {
        // 设置最大连接数 200,单个host最大连接数50
        PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();
        // When all 50 connections to one host are busy, further calls to that host wait for a free
        // one, up to the connection-request timeout.
        connectionManager.setMaxTotal(200);
        connectionManager.setDefaultMaxPerRoute(50);
        // Turns on TCP keep-alive probes for every socket the pool opens.
        SocketConfig socketConfig = SocketConfig.custom().setSoKeepAlive(true).build();
        connectionManager.setDefaultSocketConfig(socketConfig);

        // All three limits are 60000 ms, or 60 seconds. Connect bounds opening the TCP connection,
        // connection-request bounds waiting for a pooled connection, and socket bounds the silence
        // between packets while reading.
        requestConfig = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
                .setConnectionRequestTimeout(CONNECTION_REQUEST_TIMEOUT)
                .setSocketTimeout(SOCKET_TIMEOUT).build();
        // The same requestConfig is also set on each request by initialHttpPost and
        // initialHttpGet, so both paths use identical timeouts.
        httpClient = HttpClients.custom().setConnectionManager(connectionManager)
                .setDefaultRequestConfig(requestConfig).build();
        // Closing the client also shuts down the pool. A failure here is only logged, because the
        // JVM is already exiting.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (Optional.ofNullable(httpClient).isPresent()) {
                try {
                    httpClient.close();
                } catch (IOException e) {
                    if (log.isErrorEnabled()) {
                        log.error("进程关闭，关闭httpclient释放资源，出现异常", e);
                    }
                }
            }
        }));
    }

    /**
     * 发送http请求
     * @param url 请求地址
     * @param json 传输内容
     * @param header 请求头信息
     * @return 返回json字符串
     */
    public static String postJson(String url, String json, Map<String, String> header) {
        // This is the fallback result when the request fails or the response has no entity.
        String returnValue = "";
        HttpPost httpPost = null;
        try {
            if (log.isDebugEnabled()) {
                log.debug("开始发送请求：url:[{}] 请求体:[{}]", url, json);
            }
            // 设置httpPost请求
            httpPost = initialHttpPost(url);
            // 设置请求头信息
            setPostHeader(httpPost, header);
            // 设置请求body体内容
            setPostBody(httpPost, json);
            // Try-with-resources closes the response. The status code is not checked here, so an
            // error page body is returned just like a success body.
            try (CloseableHttpResponse response = httpClient.execute(httpPost)) {
                HttpEntity entity = response.getEntity();
                // EntityUtils.toString reads the whole body into memory and consumes the stream,
                // which lets the connection be reused.
                if (entity != null) {
                    // 按指定编码转换结果实体为String类型
                    returnValue = EntityUtils.toString(entity, UTF_8);
                }
                if (log.isDebugEnabled()) {
                    log.debug("收到响应内容：url:[{}] 响应体:[{}]", url, returnValue);
                }
            }
        } catch (Exception e) {
            // Any exception while building or sending the request is swallowed here, including an
            // invalid URL rejected by the HttpPost constructor. The request body is written to the
            // error log.
            if (log.isErrorEnabled()) {
                log.error("发送http post请求出错，url=[{}] 请求body=[{}]", url, json, e);
            }
        } finally {
            if (httpPost != null) {
                // This returns the connection to the pool even if reading failed. httpPost is null
                // only when initialHttpPost threw.
                httpPost.releaseConnection();
            }
        }
        return returnValue;
    }

    /**
     * 初始化httpPost对象，可配置超时
     * @param url 请求地址
     * @return 返回httpPost
     */
    private static HttpPost initialHttpPost(String url) {
        // 创建httppost
        HttpPost httpPost = new HttpPost(url.trim().replaceAll(BLANK, EMPTY));
        httpPost.setConfig(requestConfig);
        return httpPost;
    }

    /**
     * 拼接请求头内容
     * @param httpPost httppost对象
     * @param header 请求头内容
     */
    private static void setPostHeader(HttpPost httpPost, Map<String, String> header) {
        // 设置Content-Type，默认为application/json
        httpPost.setHeader("Content-Type", APPLICATION_JSON);
        // 加入传入的请求头内容
        for (Map.Entry<String, String> entry : header.entrySet()) {
            // setHeader replaces any existing value, so a caller's Content-Type entry overrides
            // the JSON default.
            httpPost.setHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 拼接请求body体内容格式：json
     * @param httpPost post请求参数
     * @param jsonBody json格式报文
     */
    private static void setPostBody(HttpPost httpPost, String jsonBody) {
        // 创建请求内容
        StringEntity requestEntity = new StringEntity(jsonBody, UTF_8);
        // The body bytes are already encoded as UTF-8 by the constructor. This also sets the
        // entity's content-encoding value to UTF-8.
        requestEntity.setContentEncoding(UTF_8);
        httpPost.setEntity(requestEntity);
    }

    /**
     * 发送GET请求
     * @param url 请求地址
     * @param header 请求头信息
     * @return 返回结果内容
     */
    public static String get(String url, Map<String, String> header) {
        String returnValue = "";
        HttpGet httpGet = null;
        try {
            if (log.isDebugEnabled()) {
                log.debug("开始发送GET请求：url=[{}]", url);
            }
            httpGet = initialHttpGet(url);
            setGetHeader(httpGet, header);

            try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
                int statusCode = response.getStatusLine().getStatusCode();
                // Unlike postJson, only 2xx counts as success here. A 404 or 500 logs a warning
                // and yields an empty string.
                if (statusCode < 200 || statusCode >= 300) {
                    log.warn("GET请求响应异常，url=[{}] 状态码=[{}]", url, statusCode);
                    // Returning inside the try still closes the response and runs the finally that
                    // releases the connection.
                    return returnValue;
                }
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    returnValue = EntityUtils.toString(entity, UTF_8);
                }
                if (log.isDebugEnabled()) {
                    log.debug("GET响应：url=[{}] 响应体=[{}]", url, returnValue);
                }
            }
        } catch (Exception e) {
            log.error("发送GET请求失败，url=[{}]", url, e);
        } finally {
            if (httpGet != null) {
                httpGet.releaseConnection();
            }
        }
        return returnValue;
    }

    /**
     * 初始化HttpGet对象
     * @param url 请求URL
     * @return 配置好的HttpGet对象
     */
    private static HttpGet initialHttpGet(String url) {
        // Performs the same trim and space removal as initialHttpPost before parsing the URL.
        HttpGet httpGet = new HttpGet(url.trim().replaceAll(BLANK, EMPTY));
        httpGet.setConfig(requestConfig);
        return httpGet;
    }

    /**
     * 设置GET请求头
     * @param httpGet HttpGet对象
     * @param header 请求头信息
     */
    private static void setGetHeader(HttpGet httpGet, Map<String, String> header) {
        // 设置Accept，默认为application/json
        httpGet.setHeader("Accept", APPLICATION_JSON);
        
        // 添加自定义请求头
        if (header != null && !header.isEmpty()) {
            // A null or empty map leaves only the Accept header. A caller's Accept entry replaces
            // the default.
            for (Map.Entry<String, String> entry : header.entrySet()) {
                httpGet.setHeader(entry.getKey(), entry.getValue());
            }
        }
    }
}
