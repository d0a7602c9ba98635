/*
 * Sends JSON bodies by HTTP POST through one pooled Apache HttpClient that the static initializer
 * builds once and every call shares. postJson builds the request in three steps (URL, then
 * headers, then body), executes it and reads the whole response as a UTF-8 string. The shared
 * RequestConfig sets the timeouts on both the client and each request. Every failure is logged and
 * turned into an empty-string result rather than thrown. A JVM shutdown hook closes the client
 * when the process ends.
 */
package com.wellebex.lightdb.unisql.utils;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.SocketConfig;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP 客户端
 *
 */
public class HttpClientUtils {
    private static final Logger log = LoggerFactory.getLogger(MessageUtil.class);
    

    /**
     * 空格
     */
    public static final String BLANK = " ";

    /**
     * 空字符串
     */
    public static final String EMPTY = "";

    /**
     * 字符集UTF-8
     */
    public static final String UTF_8 = "UTF-8";

    /**
     * MEDIA_TYPE
     */
    public static final String APPLICATION_JSON = "application/json";

    /**
     * 连接超时时间，单位毫秒
     */
    public static final int CONNECT_TIMEOUT = 60000;

    /**
     * 请求超时时间，单位毫秒
     */
    public static final int CONNECTION_REQUEST_TIMEOUT = 60000;

    /**
     * 传输超时时间，单位毫秒
     */
    public static final int SOCKET_TIMEOUT = 60000;

    /**
     * Created once in the static block and shared by all calls, so concurrent postJson calls reuse
     * pooled connections.
     */
    private static CloseableHttpClient httpClient;

    private static RequestConfig requestConfig;

    static {
        // Pool caps are 200 connections in all and 50 to any one route. A 51st concurrent request
        // to the same host and port waits for a free connection, for up to
        // CONNECTION_REQUEST_TIMEOUT.
        PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();
        //连接池的最大连接数
        connectionManager.setMaxTotal(200);
        //单个路由的最大连接数
        connectionManager.setDefaultMaxPerRoute(50);

        SocketConfig socketConfig = SocketConfig.custom()
                                                .setSoKeepAlive(true)
                                                .build();
        connectionManager.setDefaultSocketConfig(socketConfig);

        // Each of the three timeouts is 60000 ms: opening a connection, waiting for a pooled
        // connection, and silence between data packets while reading.
        requestConfig = RequestConfig.custom()
                                     .setConnectTimeout(CONNECT_TIMEOUT)
                                     .setConnectionRequestTimeout(CONNECTION_REQUEST_TIMEOUT)
                                     .setSocketTimeout(SOCKET_TIMEOUT)
                                     .build();
        httpClient = HttpClients.custom()
                                .setConnectionManager(connectionManager)
                                .setDefaultRequestConfig(requestConfig)
                                .build();
        // 进程关闭时，关闭httpClient释放资源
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
     * Http请求类型POST，请求报文格式JSON
     *
     * @param url    请求地址
     * @param json   不为null
     * @param header 请求头， 可为null
     * @return json格式字符串，非null
     */
    public static String postJson(String url, String json, Map<String, String> header) {
        // Stays empty when the response has no entity or when anything in the try throws, so
        // callers cannot tell an error from an empty body. The HTTP status code is not checked, so
        // a non-2xx body is returned like any other.
        String returnValue = EMPTY;
        HttpPost httpPost = null;
        try {
            if (log.isDebugEnabled()) {
                log.debug("开始发送请求：url:[{}] 请求体:[{}]", url, json);
            }
            // A null url throws in trim here and is caught below; httpPost then stays null, so the
            // finally block skips it.
            httpPost = initialHttpPost(url);
            setPostHeader(httpPost, header);
            setPostBody(httpPost, json);
            // 获取请求返回报文
            try (CloseableHttpResponse response = httpClient.execute(httpPost)) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    returnValue = EntityUtils.toString(entity, UTF_8);
                }

                if (log.isDebugEnabled()) {
                    log.debug("收到响应内容：url:[{}] 响应体:[{}]", url, returnValue);
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("发送http post请求出错，url=[{}] 请求body=[{}]", url, json, e);
            }
        } finally {
            if (httpPost != null) {
                // Runs after the response is closed, whether or not the request succeeded, and
                // hands the connection back to the pool.
                httpPost.releaseConnection();
            }
        }
        return returnValue;
    }

    /**
     * 设置HttpPost
     *
     * @param url 请求url
     * @return HttpPost 非null
     */
    private static HttpPost initialHttpPost(String url) {
        HttpPost httpPost = new HttpPost(url.trim().replaceAll(BLANK, EMPTY));
        httpPost.setConfig(requestConfig);
        return httpPost;
    }

    /**
     * 设置请求头
     *
     * @param httpPost HttpPost
     * @param header   Header
     */
    private static void setPostHeader(HttpPost httpPost, Map<String, String> header) {
        // Content-Type is set before the caller's headers, and setHeader replaces a header of the
        // same name, so a Content-Type entry in the map overrides application/json.
        httpPost.setHeader(HTTP.CONTENT_TYPE, APPLICATION_JSON);
        if (header == null) {
            return;
        }
        //设置header
        for (Map.Entry<String, String> entry : header.entrySet()) {
            httpPost.setHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 设置请求主体
     *
     * @param httpPost HttpPost
     * @param jsonBody Json格式请求主体
     */
    private static void setPostBody(HttpPost httpPost, String jsonBody) {
        //设置Body
        StringEntity requestEntity = new StringEntity(jsonBody, UTF_8);
        // A null jsonBody makes the StringEntity constructor throw IllegalArgumentException, which
        // postJson turns into an empty result. The entity's own text/plain type is not sent,
        // because HttpClient adds an entity content type only when the request has no Content-Type
        // header yet.
        requestEntity.setContentEncoding(UTF_8);
        httpPost.setEntity(requestEntity);
    }

}
