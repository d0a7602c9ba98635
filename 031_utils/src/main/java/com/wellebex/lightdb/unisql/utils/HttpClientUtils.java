/*
 * Sends blocking HTTP POST requests with a JSON body and HTTP GET requests through one shared,
 * pooled Apache HttpClient, and returns each response body as a string. A static initializer
 * builds that client once: a pool of at most 200 connections and 50 per route, keep-alive sockets
 * and 60-second timeouts. It also registers a JVM shutdown hook that closes the client. postJson
 * and get each build a request with spaces stripped from the URL, set headers (and the body for
 * POST), execute it, read the body as UTF-8 and release the connection in finally. Failures are
 * logged and never thrown, so callers get an empty string instead.
 */
package com.wellebex.lightdb.unisql.utils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP 请求工具类，提供基于 Apache HttpClient 的 GET 和 POST 请求能力。
 *
 * 使用 PoolingHttpClientConnectionManager 实现连接池管理，
 * 支持连接复用，减少 TCP 连接建立/关闭的开销。
 *
 * 注意：请求URL中的空格会被去除，所有请求体和响应体字段为字符串格式。
 */
public class HttpClientUtils {

    /**
     * 日志记录器，记录 HTTP 请求的发送、响应和错误信息
     */
    private static final Logger log = LoggerFactory.getLogger(MessageUtil.class);

    /**
     * 空格字符常量
     */
    public final static String BLANK = " ";
    /**
     * 空字符串常量
     */
    public final static String EMPTY = "";

    /**
     * UTF-8 字符集编码常量
     */
    public final static String UTF_8 = "UTF-8";

    /**
     * JSON 内容类型常量
     */
    public final static String APPLICATION_JSON = "application/json";

    /**
     * 以下是设置请求超时相关参数常量
     */

    /**
     * 连接超时时间（毫秒），默认60秒
     */
    public final static int CONNECT_TIMEOUT = 60000;

    /**
     * 从连接池获取连接的超时时间（毫秒），默认60秒
     */
    public final static int CONNECTION_REQUEST_TIMEOUT = 60000;

    /**
     * Socket 读取超时时间（毫秒），默认60秒
     */
    public final static int SOCKET_TIMEOUT = 60000;

    /**
     * HTTP客户端，底层使用连接池管理连接
     */
    private static CloseableHttpClient httpClient;

    /**
     * 请求配置，包含超时参数
     */
    private static RequestConfig requestConfig;

    static {
        // 1、创建PoolingHttpClientConnectionManager
        // PoolingHttpClientConnectionManager 用于管理 HTTP 客户端连接池，支持连接复用，提升性能和资源利用率
        PoolingHttpClientConnectionManager poolingHttpClientConnectionManager = new PoolingHttpClientConnectionManager();
        // 设置最大连接数
        poolingHttpClientConnectionManager.setMaxTotal(200);
        // 设置单路由并发连接数，路由可以简单理解为一个请求地址，设置每个路由的最大连接数
        poolingHttpClientConnectionManager.setDefaultMaxPerRoute(50);

        // 2、设置socket配置
        // 设置 socket 配置，开启 keep-alive 保活机制
        SocketConfig.Builder builder = SocketConfig.custom();
        // 开启 socket 保活
        builder.setSoKeepAlive(true);

        // 保存socket配置 到连接池
        SocketConfig socketConfig = builder.build();
        // The socket config is set on the pool, so every connection the pool opens has
        // SO_KEEPALIVE enabled.
        poolingHttpClientConnectionManager.setDefaultSocketConfig(socketConfig);

        // 3、设置Request Config请求配置，包含连接超时、获取连接超时、读取超时等参数
        // 设置连接超时
        RequestConfig.Builder configBuilder = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT);
        // 设置从连接池获取连接实例的超时
        configBuilder.setConnectionRequestTimeout(CONNECTION_REQUEST_TIMEOUT);
        // 设置读取超时
        configBuilder.setSocketTimeout(SOCKET_TIMEOUT);
        // 构建 请求config
        requestConfig = configBuilder.build();

        // 4、通过HttpClients创建HttpClientBuilder并且设置相关参数
        HttpClientBuilder httpClientBuilder = HttpClients.custom();
        // 设置管理器
        httpClientBuilder.setConnectionManager(poolingHttpClientConnectionManager);
        // 设置请求配置对象
        httpClientBuilder.setDefaultRequestConfig(requestConfig);

        // 5、通过builder对象构建CloseableHttpClient对象
        httpClient = httpClientBuilder.build();

        // 6、添加JVM关闭钩子，确保 JVM 关闭时释放 httpClient 资源，防止连接泄漏
        Runtime.getRuntime().addShutdownHook(new Thread(() ->
                Optional.ofNullable(httpClient).ifPresent(hc ->
                        {
                            try {
                                // Runs only when the JVM shuts down; closing the client also
                                // releases the connections held by its pool.
                                httpClient.close();
                            } catch (IOException e) {
                                // A failure while closing is only logged, so shutdown carries on.
                                if (log.isErrorEnabled()) {
                                    log.error("\u8fdb\u7a0b\u5173\u95ed\uff0c\u5173\u95edhttpclient\u91ca\u653e\u8d44\u6e90\uff0c\u51fa\u73b0\u5f02\u5e38", e);
                                }
                            }
                        }
                )
        ));
    }

    /**
     * 发送同步请求POST请求。
     * 将指定的 JSON 字符串作为请求体发送到目标地址，并返回服务端响应的字符串内容。
     *
     * @param url 请求地址（其中的空格会被去除）
     * @param body 请求体（JSON 格式字符串）
     * @param headers 请求头参数集合
     * @return 服务端响应体字符串，失败时返回空字符串
     */
    public static String postJson(String url, String body, Map<String, String> headers) {
        // Stays EMPTY when the response is null, the response has no entity, or any exception is
        // thrown.
        String result = EMPTY; // 返回结果
        // Declared outside the try so finally can still release it if a later step throws.
        HttpPost httpPost = null; // 请求对象

        try {
            // 设置日志内容
            if (log.isDebugEnabled()) {
                // The whole request body is written to the debug log.
                log.debug("\u5f00\u59cb\u53d1\u9001\u8bf7\u6c42\uff1aurl:[{}] \u8bf7\u6c42\u4f53:[{}]", url, body);
            }
            // 初始化httppost对象
            httpPost = initialHttpPost(url);
            // 初始化httppost请求头
            setPostHeader(httpPost, headers);
            // 初始化httppost请求体
            setPostBody(httpPost, body);

            // 执行http请求
            try (CloseableHttpResponse response = httpClient.execute(httpPost)) {
                // 请求结果处理
                // 校验响应结果是否为空
                if (response == null) {
                    log.error("\u53d1\u9001http post\u8bf7\u6c42\u5931\u8d25\uff1aresponse\u4e3a\u7a7a\uff0curl=[{}]", url);
                    return result;
                }
                // http 响应体实例
                HttpEntity entity = response.getEntity();
                // A response without an entity, such as 204, leaves result empty; the status code
                // is not checked here, so a 500 error body is returned like a success.
                if (entity != null) {
                    // Reads the stream to the end, which lets the connection go back to the pool;
                    // UTF-8 is used when the response's Content-Type names no charset.
                    result = EntityUtils.toString(entity, UTF_8);
                }
                // 判断是否打印debug日志
                if (log.isDebugEnabled()) {
                    log.debug("\u6536\u5230\u54cd\u5e94\u5185\u5bb9\uff1aurl:[{}] \u54cd\u5e94\u4f53:[{}]", url, result);
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                // Every failure ends here: a null url (NPE from trim), a null body (StringEntity
                // rejects it), a malformed URL, an IOException or a timeout after 60 s.
                log.error("\u53d1\u9001http post\u8bf7\u6c42\u51fa\u9519\uff0curl=[{}] \u8bf7\u6c42body=[{}]",
                        new Object[]{url, body, e});
            }
        } finally {
            // Null only when initialHttpPost threw, so there is no request to release.
            if (httpPost != null) {
                // 重置请求
                httpPost.releaseConnection();
            }
        }
        return result;
    }

    /**
     * 初始化POST请求
     *
     * @param url 请求的地址
     * @return 初始化完成的请求
     */
    private static HttpPost initialHttpPost(String url) {
        // 将url中的空格去掉
        HttpPost httpPost = new HttpPost(url.trim().replaceAll(BLANK, EMPTY));
        // 设置请求配置
        httpPost.setConfig(requestConfig);
        return httpPost;
    }

    /**
     * 设置POST模式下请求头
     *
     * @param httpPost http请求对象
     * @param headers  请求头项的参数
     */
    private static void setPostHeader(HttpPost httpPost, Map<String, String> headers) {
        // 设置content-type属性，固定为json请求
        httpPost.setHeader(HTTP.CONTENT_TYPE, APPLICATION_JSON);
        // 设置请求头属性
        if (headers != null) {
            // Caller headers are applied after Content-Type with setHeader, which replaces
            // same-named headers, so a "Content-Type" entry overrides the JSON value.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpPost.setHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 设置请求体
     *
     * @param httpPost http请求对象
     * @param body     请求体内容
     */
    private static void setPostBody(HttpPost httpPost, String body) {
        // 指定请求编码方式
        StringEntity entity = new StringEntity(body, UTF_8);
        // The charset given to StringEntity is what encodes the body bytes; setContentEncoding
        // only makes HttpClient send a Content-Encoding header with this value.
        entity.setContentEncoding(UTF_8);
        // 将请求实体设置到httpPost对象中
        httpPost.setEntity(entity);
    }

    /**
     * 发送GET请求。
     * 用于从服务端获取数据，常见用于查询操作。
     *
     * @param url     请求地址（其中的空格会被去除）
     * @param headers 请求头参数
     * @return 响应字符串，失败或状态码非2xx时返回空字符串
     */
    public static String get(String url, Map<String, String> headers) {
        // Stays EMPTY on a null response, a non-2xx status, a missing entity or any exception.
        String result = EMPTY;  // 请求结果
        HttpGet httpGet = null; // http对象

        try {

            // 日志
            if (log.isDebugEnabled()) {
                // Only the URL is logged; headers are never logged.
                log.debug("\u5f00\u59cb\u53d1\u9001GET\u8bf7\u6c42\uff1aurl=[{}]", url);
            }
            // 构建GET请求
            httpGet = initialHttpGet(url);
            // 设置请求头
            setGetHeader(httpGet, headers);

            // 执行GET请求
            try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
                // Returning here still closes the response through try-with-resources.
                if (response == null) {
                    log.error("\u53d1\u9001GET\u8bf7\u6c42\u5931\u8d25\uff1aresponse\u4e3a\u7a7a\uff0curl=[{}]", url);
                    return result;
                }

                // Unlike postJson, the status is checked before the body is read.
                int statusCode = response.getStatusLine().getStatusCode();
                // 判断返回码
                if (statusCode < 200 || statusCode >= 300) {
                    // For example, a 404 is logged as a warning and returns an empty string
                    // without reading the entity; closing the response takes care of the
                    // connection.
                    log.warn("GET\u8bf7\u6c42\u54cd\u5e94\u5f02\u5e38\uff0curl=[{}] \u72b6\u6001\u7801=[{}]", url, statusCode);
                    return result;
                }

                // 请求结果处理
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // Same decoding as in postJson: UTF-8 unless the response declares another
                    // charset.
                    result = EntityUtils.toString(entity, UTF_8);
                }
                // 输出日志
                if (log.isDebugEnabled()) {
                    log.debug("GET\u54cd\u5e94\uff1aurl=[{}] \u54cd\u5e94\u4f53=[{}]", url, result);
                }
            }
        } catch (Exception e) {
            // Catches the URISyntaxException from initialHttpGet, an NPE for a null url, and I/O
            // or timeout errors from execute.
            log.error("\u53d1\u9001GET\u8bf7\u6c42\u5931\u8d25\uff0curl=[{}]", url, e);
        } finally {
            if (httpGet != null) {
                // Resets the request so its connection is freed even when execution stopped
                // part-way.
                httpGet.releaseConnection();
            }
        }
        return result;
    }

    /**
     * 初始化GET请求
     * @param url 请求的URL
     * @return 初始化完成的请求
     * @throws URISyntaxException 如果URL格式不正确，则抛出此异常
     */
    private static HttpGet initialHttpGet(String url) throws URISyntaxException {
        // 创建URIBuilder并设置URL
        URIBuilder uriBuilder = new URIBuilder(url.trim().replaceAll(BLANK, EMPTY));
        // 构建URI
        URI uri = uriBuilder.build();
        // 创建HTTPGetRequest
        HttpGet httpGet = new HttpGet(uri);
        // 设置请求配置
        httpGet.setConfig(requestConfig);
        // URIBuilder parses the cleaned text, so a malformed URL fails with URISyntaxException
        // before any network call.
        return httpGet;
    }

    /**
     * 设置get模式下的请求头
     * @param httpGet GET请求对象
     * @param headers 请求头项的参数
     */
    private static void setGetHeader(HttpGet httpGet, Map<String, String> headers) {
        // 设置accept属性
        httpGet.setHeader("Accept", APPLICATION_JSON);
        // 处理请求头
        if (headers != null && !headers.isEmpty()){
            // Accept is set first, so a caller entry named "Accept" replaces the JSON default; a
            // null or empty map adds nothing.
            Set<Map.Entry<String, String>> set = headers.entrySet();
            for(Map.Entry<String,String> entry : set){
                httpGet.setHeader(entry.getKey(),entry.getValue());
            }
        }

    }

}
