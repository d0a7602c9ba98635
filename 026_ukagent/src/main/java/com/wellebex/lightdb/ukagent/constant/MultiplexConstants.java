/*
 * Holds the static values shared by the multiplexed-request code and the data-sync module: header
 * and attribute names, separators, timeouts, thread-pool sizes, cache expiry and request parameter
 * names. There is no state and no behaviour here, so call order does not matter. In the code
 * shown, DataSyncController uses WAIT_FOR and TA_TIMEOUT as servlet request attribute keys.
 * AgentController uses MAX_POOL_SIZE as both the core and the maximum size of its pool. Changing a
 * header or parameter name here changes the wire format seen by callers.
 */
package com.wellebex.lightdb.ukagent.constant;

import java.util.regex.Pattern;

// 多路复用请求核心常量类
public class MultiplexConstants {
    ///////////////////////////////////////////////////////////////////////////
    // 0. SQL处理相关常量（数据同步模块接口参数）
    ///////////////////////////////////////////////////////////////////////////

    public static final String WAIT_FOR = "WaitFor";
    /**
     * DataSyncController falls back to this value when the WaitFor attribute is absent, and logs
     * it as "0(不重试)", meaning no retry.
     */
    public static final int WAIT_FOR_NO = 0;
    /**
     * Any WaitFor value other than WAIT_FOR_NO is logged as the raw number, so this value is
     * printed as 1.
     */
    public static final int WAIT_FOR_YES = 1;

    /**
     * A semicolon, identical in value to SPAN_ID_DELIMITER but kept as a separate constant for the
     * SQL side.
     */
    public static final String SQL_END_DELIMITER = ";";

    public static final long RETRY_INTERVAL_MS = 200L;  //重试间隔，单位：毫秒 = 200ms

    ///////////////////////////////////////////////////////////////////////////
    // 1. 请求头相关常量（前端请求头字段）
    ///////////////////////////////////////////////////////////////////////////
    /** 目标主机列表请求头（前端传入，多个IP:Port用逗号分隔） */
    public static final String TA_HOSTS = "Ta-Hosts";
    /** 预期结果请求头（格式：路径=期望值，多个条件用逗号分隔，路径支持嵌套如data.status） */
    public static final String TA_EXPECTED = "Expected";
    /** 超时时间请求头（前端传入，单位：毫秒） */
    public static final String TA_TIMEOUT = "Ta-Timeout";
    /** 追踪ID请求头（前端传入，用于数据同步） */
    public static final String X_MSG_TRACE = "X-Msg-Trace";
    /** 多路复用请求标识 */
    public static final String X_MULTIPLEX_URL = "X-MULTIPLEX-URL";
    public static final String LOGIN_PATH = "/tafund/submitLogin";  // 登录接口路径
    public static final Pattern HOST_PATTERN = Pattern.compile(
            "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}:\\d{1,5}$"  // IP:Port格式
    );


    ///////////////////////////////////////////////////////////////////////////
    // 2. 分隔符与拼接符（工具类常用格式）
    ///////////////////////////////////////////////////////////////////////////
    /** 预期结果条件分隔符（逗号分隔多个条件） */
    public static final String TA_EXPECTED_SPLIT_REGEX = ",";
    /** 路径-值分隔符（如data.status=SUCCESS中的=） */
    public static final String EQUAL = "=";
    /** URL参数分隔符（解析GET请求参数，如a=1&b=2） */
    public static final String PARAM_SPLIT_REGEX = "&";
    /** IP分隔符 */
    public static final String COMMA_SPLIT_REGEX = ",";
    /** 分号分隔符（用于spanId拼接，如123;456） */
    public static final String SPAN_ID_DELIMITER = ";";

    ///////////////////////////////////////////////////////////////////////////
    // 3. 请求处理相关常量
    ///////////////////////////////////////////////////////////////////////////
    /** 默认请求超时时间（毫秒） */
    public static final long DEFAULT_TIMEOUT = 3000;
    /** 线程池优雅关闭超时（秒） */
    public static final int TERMINATION_TIMEOUT = 5;
    /** 追踪ID前缀（生成uk_agent_xxx格式） */
    public static final String TRACE_ID_PREFIX = "uk_agent_";
    /** 追踪ID key */
    public static final String TRACE_ID_KEY = "Trace-Id=";
    public static final int INT_2 = 2;
    public static final int INT_1 = 1;

    ///////////////////////////////////////////////////////////////////////////
    // 4. 缓存相关常量（登录凭据缓存）
    ///////////////////////////////////////////////////////////////////////////
    /** 登录凭据缓存过期时间（毫秒，1小时= 3600000） */
    public static final long LOGIN_CACHE_EXPIRE_TIME = 3600000;

    ///////////////////////////////////////////////////////////////////////////
    // 5. HTTP相关常量（请求头、编码、参数名）
    ///////////////////////////////////////////////////////////////////////////
    /** 编码格式（UTF-8，用于请求/响应编解码） */
    public static final String UTF_8 = "UTF-8";
    /** JSON请求内容类型 */
    public static final String CONTENT_TYPE_JSON = "application/json;charset=UTF-8";
    /** 表单请求内容类型（登录用） */
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    ///////////////////////////////////////////////////////////////////////////
    // 6. 业务参数相关常量（登录参数、业务参数名）
    ///////////////////////////////////////////////////////////////////////////
    /** 登录请求-操作员代码参数名（operatorCode） */
    public static final String PARAM_OPERATOR_CODE = "operatorCode";
    /**
     * This is the snake_case operator code name carried by business requests, distinct from the
     * camelCase login parameter PARAM_OPERATOR_CODE. MISSING_OPERATOR_CODE reports this name.
     */
    public static final String PARAM_OPERATOR_CODE_BIZ = "operator_code";
    /** 登录请求-密码参数名（password） */
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_TIME_STAMP = "timeStamp";

    ///////////////////////////////////////////////////////////////////////////
    // 7. 线程池相关常量（核心线程数、最大线程数等）
    ///////////////////////////////////////////////////////////////////////////
    /** 核心线程数（长期存活） */
    public static final int CORE_POOL_SIZE = 10;
    /** 最大线程数（处理峰值请求） */
    public static final int MAX_POOL_SIZE = 50;
    /** 非核心线程空闲存活时间（秒） */
    public static final long KEEP_ALIVE_TIME = 60;
    /** 任务队列容量（超过核心线程后缓存待处理任务） */
    public static final int QUEUE_CAPACITY = 1000;
    /** 线程名称前缀 */
    public static final String THREAD_NAME_PREFIX = "multiplex-request-";

    ///////////////////////////////////////////////////////////////////////////
    // 8. 缓存清理相关常量
    ///////////////////////////////////////////////////////////////////////////
    /** 缓存清理线程名称（守护线程） */
    public static final String CACHE_CLEAN_THREAD_NAME = "login-cache-cleaner";

    ///////////////////////////////////////////////////////////////////////////
    // 9. 符号
    ///////////////////////////////////////////////////////////////////////////
    public static final String COLON = ":"; // 符号
    public static final String UNDERLINE= "_";
}
