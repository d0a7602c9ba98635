/*
 * Lists the agent's error cases, each pairing a message template with a short reason category.
 * Several constants share one category; for example, five of them use "参数格式错误". Callers fill the
 * %s placeholders through formatMsg and can read the raw template or the category separately.
 */
package com.wellebex.lightdb.ukagent.constant;

/*
 * 多路复用错误枚举（统一异常字段描述）
 */
public enum MultiplexErrorEnum {
    // 参数校验类异常
    MISSING_OPERATOR_CODE("业务请求缺少operator_code参数", "参数缺失"),
    MISSING_LOGIN_PARAMS("登录请求缺少operatorCode或password参数", "参数缺失"),
    INVALID_TIMEOUT_FORMAT("Ta-Timeout格式非法，需为整数", "参数格式错误"),
    INVALID_TIMEOUT_VALUE("Ta-Timeout必须为正整数", "参数格式错误"),
    INVALID_TA_HOSTS_FORMAT("Ta-Hosts格式非法，主机：%s（需符合ip:port格式）", "参数格式错误"),
    INVALID_EXPECTED_FORMAT("请求头Expected格式非法，条件：%s（需符合\"路径=值\"格式，路径不能为空）", "参数格式错误"),
    INVALID_LOGIN_CACHE_PARAM("登录缓存中%s为空", "参数格式错误"),

    // 缓存验证类异常（登录态）
    NO_LOGIN_CACHE("主机[%s]无登录缓存信息，请先登录", "缓存不存在"),
    /**
     * Takes two arguments in order: the hosts from the request header first, then the cached
     * hosts.
     */
    HOST_MISMATCH("请求头ta-hosts中的主机信息[%s]与缓存的主机信息[%s]不同，请重新发起业务请求", "主机列表不一致"),
    LOGIN_CACHE_EXPIRED("主机[%s]登录缓存已失效，请重新登录", "缓存过期"),

    // 请求处理类异常
    LOGIN_FAILED("登录失败", "请求失败"),
    BUSINESS_REQUEST_FAILED("请求失败：%s", "请求失败"),
    REQUEST_TIMEOUT("请求处理超时", "超时异常"),
    REQUEST_EXCEPTION("请求处理异常：%s", "系统异常"),
    RESPONSE_NOT_EXPECTED("部分或全部主机响应不符合预期", "响应校验失败"),
    GLOBAL_PROCESS_EXCEPTION("处理请求异常: %s", "系统异常"),

    LOGIN_REQUEST_STATUS_ERROR("登录请求失败，状态码：%s", "请求失败");

    private final String msgTemplate;
    /**
     * A coarse category rather than a detailed message. It contains no placeholders, so it is
     * returned as is.
     */
    private final String errorReason;

    MultiplexErrorEnum(String msgTemplate, String errorReason) {
        this.msgTemplate = msgTemplate;
        this.errorReason = errorReason;
    }

    /**
     * 格式化错误消息
     * @param args 参数列表（如主机IP、条件等）
     */
    public String formatMsg(String... args) {
        // Arguments replace placeholders in order. formatMsg() on NO_LOGIN_CACHE leaves too few
        // arguments and String.format throws MissingFormatArgumentException. Extra arguments
        // passed to a template without %s, such as LOGIN_FAILED, are ignored.
        return String.format(msgTemplate, args);
    }

    public String getMsgTemplate() {
        return msgTemplate;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
