package com.wellebex.lightdb.multiplex;

/**
 * <p>Description: 多发过滤器相关常量</p>
 *
 */
public final class MultiplexFilterConstants {
    /** 传递调用链 traceId 的请求头 */
    public static final String X_MSG_TRACE = "X-Msg-Trace";

    /** 用户自定义在http的请求头中传入：自定义用户名传递字段 */
    public static final String X_MULTIPLEX_USERNAME = "X-MULTIPLEX-USERNAME";
    // 自定义URL传递字段
    /**
     * 用于多发场景下传递自定义的 URL 路径。
     * <p>若请求头传递了自定义URL路径，会使用此URL路径作为 url 字段值</p>
     */
    public static final String X_MULTIPLEX_URL = "X-MULTIPLEX-URL";
    /**用于多发场景下传递自定义的 URL 事件字段。*/
    public static final String X_MULTIPLEX_URL_EVENT = "x_multiplex_url";
    /** rpc # attribute 管理自定义URL路径 */
    public static final String MULTIPLEX_URL_ATTR = "multiplex.url";
    // 自定义业务资源名传递字段
    /** 用于多发场景下传递自定义的业务资源。 */
    public static final String X_MULTIPLEX_BIZRES = "X-MULTIPLEX-BIZRES";
    /** 用于多发场景下传递自定义的业务资源事件字段。 */
    public static final String X_MULTIPLEX_BIZRES_EVENT = "x_multiplex_bizres";
    /** rpc # attribute 管理自定义业务资源名称 */
    public static final String MULTIPLEX_BIZRES_ATTR = "multiplex.bizres";
    // 自定义客户端 IP 传递字段
    /** 用于多发场景下传递自定义的客户端 IP。 */
    public static final String X_MULTIPLEX_CLIENT_IP = "X-MULTIPLEX-CLIENT-IP";
    /** 用于多发场景下传递自定义的客户端 IP 事件字段。 */
    public static final String X_MULTIPLEX_CLIENT_IP_EVENT = "x_multiplex_client_ip";
    /** rpc # attribute 管理自定义客户端 IP */
    public static final String MULTIPLEX_CLIENT_IP_ATTR = "multiplex.client.ip";
    /**
     * Separates the segments of the X-Msg-Trace header; String.split reads it as a regex, which is
     * harmless for ";".
     */
    public static final String SPAN_ID_DELIMITER = ";";
    /** Trace-Id值头部前缀 */
    public static final String TRACE_ID_HEADER_PREFIX = "Trace-Id=";

    /**
     * Outside compare mode only trace ids that start with this prefix are accepted from the
     * header.
     */
    public static final String TRACE_ID_PREFIX = "multi-";

    /**
     * Format of bizResponseHandleTime in the comparison result.
     */
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    // 私有构造函数，防止类被实例化
    private MultiplexFilterConstants() {
    }
}
