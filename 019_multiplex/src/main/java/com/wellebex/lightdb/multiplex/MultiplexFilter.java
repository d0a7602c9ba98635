/*
 * Buffers each HTTP response in memory, records multiplex request headers into the static
 * MultiplexContext before the chain runs, and afterwards turns JSON responses into an
 * interface-result message. Control runs through parseRequestHeaderAndSetContext, then the chain
 * writing into a ResponseWrapper, then buildAndSendCompareResult, then (in filter-driver compare
 * mode) an end-of-call notification for the trace id, and finally clearMultiplexContext and
 * writeResponse, which copies the buffered bytes to the real response. The error path does the
 * same notification, cleanup and copy before rethrowing, so context values set for one request are
 * not left behind for the next.
 */
package com.wellebex.lightdb.multiplex;

import com.wellebex.lightdb.unisql.model.MultiDiagnosticCollectors;
import com.wellebex.lightdb.unisql.model.MultiInterfaceResultDTO;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.model.MultiplexContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.WriteListener;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Description: 多发过滤器，解析多发请求头并组装接口比对消息</p>
 */
@WebFilter(urlPatterns = "/*")
public class MultiplexFilter implements Filter {
    private static final Logger log = LoggerFactory.getLogger(MultiplexFilter.class);
    private static final String EQUAL = "=";
    /**
     * Required piece count when a "Trace-Id=value" part is split on "=": "Trace-Id=a=b" gives
     * three pieces and is rejected.
     */
    public static final int INT_2 = 2;
    public static final int INT_1 = 1;
    public static final String CONTENT_TYPE = "Content-Type";
    /**
     * Matched as a substring of the request Content-Type, so "multipart/form-data; boundary=x"
     * sets the batch flag to 1.
     */
    public static final String MULTIPART = "multipart";
    /**
     * A request URI with this suffix counts as JSON whatever the response Content-Type says.
     */
    private static final String JSON_SUFFIX = ".json";
    private static final String APPLICATION_JSON = "application/json";

    public MultiplexFilter() {
        log.info("MultiplexFilter 实例化完成");
    }

    /**
     * The casts require an HTTP servlet container; a non-HTTP request fails with
     * ClassCastException before anything is buffered or stored in the context.
     */
    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) servletRequest;
        HttpServletResponse httpResponse = (HttpServletResponse) servletResponse;
        // 包装响应对象，用于后续获取响应数据
        ResponseWrapper responseWrapper = new ResponseWrapper(httpResponse);
        // Declared outside the try so the notification block below can log it; the catch always
        // rethrows, so the assignment inside the try is enough to make it definitely assigned
        // there.
        String currentTraceId;
        try {
            // 从请求头中获取 traceid
            this.parseRequestHeaderAndSetContext(httpRequest);
            // 请求头解析已完成，继续后续的过流程
            filterChain.doFilter(httpRequest, responseWrapper);
            // 组装并发送比对消息已内部捕获异常，此处仅打印日志，并不会影响正常业务流程
            this.buildAndSendCompareResult(httpRequest, responseWrapper);

            currentTraceId = StringUtils.EMPTY;
        } catch (Throwable e) {
            // Starts empty so the warning below still has a value if reading the trace id throws.
            String traceIdOnError = StringUtils.EMPTY;
            try {
                // 单驱动比对模式下，通知生成报告
                if (MultiProperties.isFilterDriverCompareMode()) {
                    traceIdOnError = MultiplexContext.getCurrentTraceId();
                    // 过滤无效traceId，无需生成报告
                    if (StringUtils.isNotBlank(traceIdOnError) && !MultiplexContext.inValidTraceId(traceIdOnError)) {
                        MultiplexContext.doFunctionCallEndNotify(traceIdOnError);
                    }
                }
            } catch (Exception e1) {
                log.warn("通知{}生成报告异常", traceIdOnError);
            }
            // Cleanup and the copy to the client run before the original throwable is rethrown
            // unchanged, so any body the chain had already buffered still reaches the client.
            this.clearMultiplexContext();
            writeResponse(httpResponse, responseWrapper);
            throw e;
        }
        // Runs only after the compare message step; a failure here is logged and never changes the
        // response.
        try {
            // 单驱动比对模式下，通知生成报告
            if (MultiProperties.isFilterDriverCompareMode()) {
                currentTraceId = MultiplexContext.getCurrentTraceId();
                // 过滤无效traceId，无需生成报告
                if (StringUtils.isNotBlank(currentTraceId) && !MultiplexContext.inValidTraceId(currentTraceId)) {
                    MultiplexContext.doFunctionCallEndNotify(currentTraceId);
                }
            }
        } catch (Exception e) {
            log.warn("通知{}生成报告异常", currentTraceId);
        }
        this.clearMultiplexContext();
        writeResponse(httpResponse, responseWrapper);
    }

    /**
     * The URL must be stored before the diagnostics call at the end, which reads it back from the
     * context, and the trace id must be stored before the chain runs so later steps can fetch it.
     */
    private void parseRequestHeaderAndSetContext(HttpServletRequest httpRequest) {
        String traceIdHeader = httpRequest.getHeader(MultiplexFilterConstants.X_MSG_TRACE);
        // 解析出正确的traceId值
        String traceId = this.extractTraceId(traceIdHeader);
        // 单驱动比对模式下，总是生成一个以multi-开头的新traceId；否则仅接受以multi-开头的请求头traceId
        if (MultiProperties.isFilterDriverCompareMode()) {
            // Example result: "multi-" followed by the 32 hex digits of a random UUID with its
            // dashes removed; any trace id in the header is discarded in this mode.
            traceId = MultiplexFilterConstants.TRACE_ID_PREFIX + UUID.randomUUID().toString().replace("-", "");
            if (log.isDebugEnabled()) {
                log.debug("线程 [{}] 请求头无traceId，自动生成traceId [{}]，请求地址为 [{}]", Thread.currentThread().getName(), traceId, httpRequest.getRequestURI());
            }
            MultiplexContext.setRealMultiplexTraceId(traceId);
        } else if (StringUtils.isNotBlank(traceId) && StringUtils.startsWith(traceId, MultiplexFilterConstants.TRACE_ID_PREFIX)) {
            if (log.isDebugEnabled()) {
                log.debug("线程 [{}] 从请求头获取的 traceId 成功 [{}]，请求地址为 [{}] traceId [{}]", Thread.currentThread().getName(), traceIdHeader, httpRequest.getRequestURI(), traceId);
            }
            // Header ids without the "multi-" prefix, such as "abc123", are dropped and no trace
            // id is stored for the request.
            MultiplexContext.setRealMultiplexTraceId(traceId);
        }
        // 从请求头中获取 username
        String username = httpRequest.getHeader(MultiplexFilterConstants.X_MULTIPLEX_USERNAME);
        if (StringUtils.isNotBlank(username)) {
            if (log.isDebugEnabled()) {
                log.debug("线程 [{}] 成功获取 username，请求地址为 [{}] 用户名 [{}]", Thread.currentThread().getName(), httpRequest.getRequestURI(), username);
            }
            MultiplexContext.setMultiUsername(username);
        }

        // 从请求头中获取 url
        String url = httpRequest.getHeader(MultiplexFilterConstants.X_MULTIPLEX_URL);
        // 未传入时使用请求方法和URI
        if (StringUtils.isNotBlank(url)) {
            MultiplexContext.setMultiUrl(url);
        } else {
            if (log.isDebugEnabled()) {
                log.debug("线程 [{}] 未获取到 {}，使用请求地址 URI [{}]", Thread.currentThread().getName(), MultiplexFilterConstants.X_MULTIPLEX_URL, httpRequest.getRequestURI());
            }
            // Fallback value such as "GET /api/orders" when the header is absent or blank.
            MultiplexContext.setMultiUrl(httpRequest.getMethod() + " " + httpRequest.getRequestURI());
        }

        // 从请求头中获取 business_resource
        String bizres = httpRequest.getHeader(MultiplexFilterConstants.X_MULTIPLEX_BIZRES);
        if (StringUtils.isNotBlank(bizres)) {
            try{
                // A malformed escape such as a lone "%" throws here; the catch keeps the undecoded
                // header value.
                bizres = URLDecoder.decode(bizres, StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                if (log.isDebugEnabled()) {
                    log.debug("线程 [{}] URL解码 business_resource 失败，使用原始值", Thread.currentThread().getName(), e);
                }
                // 解码失败则使用原始值
            }
        }
        // Stored unconditionally, so a missing or blank header is stored as that null or blank
        // value.
        MultiplexContext.setMultiBusinessResource(bizres);

        // 从请求头中获取 clientip
        String clientIp = httpRequest.getHeader(MultiplexFilterConstants.X_MULTIPLEX_CLIENT_IP);
        if (StringUtils.isNotBlank(clientIp)) {
            if (log.isDebugEnabled()) {
                log.debug("线程 [{}] 未获取到 {}，使用请求地址 [{}]", Thread.currentThread().getName(), MultiplexFilterConstants.X_MULTIPLEX_CLIENT_IP, clientIp);
            }
            MultiplexContext.setClientRealIp(clientIp);
        }
        try {
            // Statistics errors are swallowed so usage counting never blocks the request.
            MultiDiagnosticCollectors.getMultiplexUrlRequestInstance().recordRequest(MultiplexContext.getMultiUrl());
        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.debug("线程 [{}] 统计多发使用信息时发生异常", Thread.currentThread().getName(), e);
            }
        }

        // 检查请求头中的Content-Type是否为文件类型
        String contentType = httpRequest.getHeader(CONTENT_TYPE);
        // Any other Content-Type, or none, resets the flag to 0 rather than leaving an earlier
        // value.
        if (StringUtils.isNotBlank(contentType) && contentType.contains(MULTIPART)) {
            // 设置批操作标记
            MultiplexContext.setBatchFlag(INT_1);
        } else {
            // 设置批操作标记
            MultiplexContext.setBatchFlag(0);
        }
    }

    /**
     * Formats the handle time to the second, with no zone or offset.
     */
    private static final DateTimeFormatter DATETIME_PATTERN = DateTimeFormatter.ofPattern(MultiplexFilterConstants.DATETIME_PATTERN);

    // JSON相关常量
    private static final String JSON_OBJECT_START = "{";
    private static final String JSON_OBJECT_END = "}";
    private static final String JSON_ARRAY_START = "[";
    private static final String JSON_ARRAY_END = "]";


    /**
     * 简单检查字符串是否为合法JSON
     * @param jsonStr 待检查的JSON字符串
     * @return 是否为合法JSON
     */
    private boolean isValidJson(String jsonStr) {
        // Only checks the outer bracket shape after trimming: "  [1,2] " and "{abc}" pass, "null"
        // and "\"x\"" fail; the content is never parsed.
        if (StringUtils.isBlank(jsonStr)) {
            return false;
        }
        String trimmed = jsonStr.trim();
        // 检查JSON是否以{或[开头，}或]结尾
        if ((trimmed.startsWith(JSON_OBJECT_START) && trimmed.endsWith(JSON_OBJECT_END)) ||
                (trimmed.startsWith(JSON_ARRAY_START) && trimmed.endsWith(JSON_ARRAY_END))) {
            return true;
        }
        return false;
    }

    /**
     * 解析响应头和响应数据，并组装为比对消息发送
     * <p>
     * 响应类型：
     * - JSON数据：组装比对消息
     * - 非JSON数据：跳过处理，不发送比对消息
     *
     * @param httpRequest     HTTP请求对象
     * @param responseWrapper 响应包装器
     */
    private void buildAndSendCompareResult(HttpServletRequest httpRequest, ResponseWrapper responseWrapper) {
        // Exits early unless the context holds a usable trace id, the URI is present and the
        // response looks like JSON; everything after is inside a catch-all so message errors never
        // reach doFilter.
        String currentTraceId = MultiplexContext.getCurrentTraceId();
        String threadName = Thread.currentThread().getName();

        // ==================== 核心过滤逻辑 ====================
        // 过滤条件1：traceId为空白或无效 - 不发送比对消息
        if (StringUtils.isBlank(currentTraceId) || MultiplexContext.inValidTraceId(currentTraceId)) {
            log.debug("线程[{}]，过滤非法traceId无需发送接口数据比对消息，currentTraceId=[{}]", threadName, currentTraceId);
            return;
        }

        try {
            // 获取请求URI
            String requestURI = httpRequest.getRequestURI();
            if (StringUtils.isBlank(requestURI)) {
                log.debug("线程[{}]，请求URI为空无需发送接口数据比对消息，traceId=[{}]", threadName, currentTraceId);
                return;
            }

            // ==================== 响应类型检查 ====================
            boolean isJsonUriSuffix = requestURI.endsWith(JSON_SUFFIX);
            String contentType = responseWrapper.getContentType();

            // Lower-cased substring test, so "Application/JSON;charset=UTF-8" counts as JSON.
            boolean isJsonContentType = StringUtils.isNotBlank(contentType) && contentType.toLowerCase().contains(APPLICATION_JSON);

            // 过滤：既不是JSON Content-Type，也不是JSON后缀，无需发送比对消息
            boolean shouldSkipProcessing = !isJsonContentType && !isJsonUriSuffix;

            // The body is checked only when the Content-Type says JSON and the URI lacks ".json";
            // a ".json" URI is accepted without reading the body.
            if (!shouldSkipProcessing) {
                // ==================== 额外验证：反向查验非JSON数据 ====================
                // 如果Content-Type声明是JSON但实际不是，也跳过处理
                // 注意：这个检查只在Content-Type声明为JSON但后缀不是.json时触发
                if (isJsonContentType && !isJsonUriSuffix) {
                    // 获取响应体进行JSON格式验证
                    String responseBody = responseWrapper.getResponseBody();
                    // 简单检查是否为合法JSON
                    if (!this.isValidJson(responseBody)) {
                        log.warn("线程[{}]，响应Content-Type为application/json但响应体非合法JSON格式，跳过处理，traceId=[{}]，requestURI=[{}]，responseBody=[{}]",
                                threadName, currentTraceId, requestURI, responseBody);
                        // Example: Content-Type application/json with body "OK" fails the bracket
                        // check and no message is built.
                        return;
                    }
                }
            }

            // 如果被标记为跳过（非JSON响应），直接返回
            if (shouldSkipProcessing) {
                log.debug("线程[{}]，响应非JSON类型无需发送接口数据比对消息，traceId=[{}]，requestURI=[{}]，contentType=[{}]，isJsonUriSuffix=[{}]，isJsonContentType=[{}]",
                        threadName, currentTraceId, requestURI, contentType, isJsonUriSuffix, isJsonContentType);
                return;
            }

            // ==================== 构建比对消息 ====================
            String responseBody = responseWrapper.getResponseBody();
            // Reads the status the chain set on the wrapper; the real response does not get it
            // until writeResponse.
            int statusCode = responseWrapper.getStatus();

            // 构建接口执行结果对象
            MultiInterfaceResultDTO result = new MultiInterfaceResultDTO();

            // 设置基本信息
            result.setTraceId(currentTraceId);
            result.setUsername(MultiplexContext.getMultiUsername());
            result.setUrl(MultiplexContext.getMultiUrl());

            // 设置方言信息
            result.setSourceDialect(MultiplexContext.getSourceDialect() != null ?
                    MultiplexContext.getSourceDialect().name().toLowerCase() : "");
            // Null dialects become empty strings so the message never carries null for either
            // field.
            result.setTargetDialect(MultiplexContext.getTargetDialect() != null ?
                    MultiplexContext.getTargetDialect().toString().toLowerCase() : "");
            result.setMultiTargetDialects(MultiplexContext.getMultiplexTargetDialectsLowerStr());

            // 设置响应信息
            result.setHttpCode(String.valueOf(statusCode));
            result.setMultiInterfaceResponse(responseBody);

            // 设置租户信息
            result.setTenantName(MultiProperties.getMultiTenantName());
            result.setAppName(MultiplexContext.getAppName());
            result.setAppType(MultiProperties.getMultiAppType());

            // 设置响应处理时间
            String now = LocalDateTime.now().format(DATETIME_PATTERN);
            // Records when the response was processed here, in the JVM's default time zone.
            result.setBizResponseHandleTime(now);

            // 如果不是单驱动比对模式，则发送消息
            if (!MultiProperties.isFilterDriverCompareMode()) {
                // ==================== 发送比对消息 ====================
                MultiplexContext.sendMessage(result);
            }

            // Logged in both modes, including filter-driver compare mode, where the message is
            // built but not handed to sendMessage.
            log.info("线程[{}]，组装并发送比对消息执行完成，发送成功！traceId=[{}]，请求URI=[{}]，响应状态码=[{}]",
                    threadName, currentTraceId, requestURI, statusCode);

        } catch (Exception e) {
            // 异常捕获，确保不影响主流程
            log.error("线程[{}]，组装并发送比对消息失败！traceId=[{}]，请求URI=[{}]",
                    threadName, currentTraceId, httpRequest.getRequestURI(), e);
        }
    }

    /**
     * Removes nine context values, including the dialect values this filter never sets; both exit
     * paths of doFilter call it before writing the response.
     */
    private void clearMultiplexContext() {
        MultiplexContext.removeRealMultiplexTraceId();
        MultiplexContext.removeMultiUsername();
        MultiplexContext.removeMultiUrl();
        MultiplexContext.removeBatchFlag();
        MultiplexContext.removeMultiBusinessResource();
        MultiplexContext.removeClientRealIp();
        MultiplexContext.removeSourceDialect();
        MultiplexContext.removeTargetDialect();
        MultiplexContext.removeMultiplexTargetDialects();
    }

    /**
     * 提取 Trace-Id
     *
     * @param traceIdStr  包含 Trace-Id 的完整字符串
     * @return 提取的 Trace-Id 值，如果未找到则返回 null
     */
    private String extractTraceId(String traceIdStr) {
        // Example: "Span-Id=1;Trace-Id=multi-abc" yields "multi-abc". Parts are not trimmed, so ";
        // Trace-Id=x" does not match, and "Trace-Id=" with no value splits to one piece because
        // split drops trailing empty strings, so it is skipped; the first valid part wins.
        if (StringUtils.isNotBlank(traceIdStr)) {
            // 使用分号分割字符串
            String[] parts = traceIdStr.split(MultiplexFilterConstants.SPAN_ID_DELIMITER);

            // 遍历每个部分
            for (String part : parts) {
                // 检查是否以 "Trace-Id=" 开头
                if (part.startsWith(MultiplexFilterConstants.TRACE_ID_HEADER_PREFIX)) {
                    // 使用等号分割 Trace-Id 及其值
                    String[] idParts = part.split(EQUAL);
                    // 如果分割后只有两部分，则返回值部分
                    if (idParts.length == INT_2) {
                        return idParts[1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * 响应包装类，用于获取响应数据
     */
    private static class ResponseWrapper extends HttpServletResponseWrapper {
        /**
         * Holds everything the chain writes through either the stream or the writer; nothing
         * reaches the client until writeResponse copies it.
         */
        private final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        private PrintWriter printWriter;

        public ResponseWrapper(HttpServletResponse response) {
            super(response);
        }

        /**
         * A new stream is returned on every call, but all of them write into the same buffer; only
         * the single-byte write is overridden, so array writes go through it one byte at a time.
         */
        @Override
        public ServletOutputStream getOutputStream() throws IOException {
            return new ServletOutputStream() {
                @Override
                public boolean isReady() {
                    // 返回当前流是否准备好进行非阻塞写入操作，这里简单返回true
                    return true;
                }

                @Override
                public void setWriteListener(WriteListener listener) {
                    // 不支持异步写入监听
                }

                @Override
                public void write(int b) throws IOException {
                    byteArrayOutputStream.write(b);
                }
            };
        }

        @Override
        public PrintWriter getWriter() throws IOException {
            if (printWriter == null) {
                // Created once so repeated getWriter calls share one encoder; it always encodes
                // UTF-8 and autoflushes only on println.
                printWriter = new PrintWriter(new OutputStreamWriter(byteArrayOutputStream, StandardCharsets.UTF_8), true);
            }
            return printWriter;
        }

        public byte[] getResponseBytes() {
            // The OutputStreamWriter keeps encoded text in its own buffer, so without this flush
            // the tail of text written via print would be missing from the returned bytes.
            if (printWriter != null) {
                printWriter.flush();
            }
            return byteArrayOutputStream.toByteArray();
        }

        public String getResponseBody() {
            byte[] responseBytes = getResponseBytes();
            // Decodes as UTF-8, matching the writer's encoding; bytes written through the stream
            // in another charset would decode incorrectly.
            return new String(responseBytes, StandardCharsets.UTF_8);
        }
    }

    /**
     * 将响应内容写回实际的客户端
     */
    private void writeResponse(HttpServletResponse originalResponse, ResponseWrapper wrapper) throws IOException {
        // 设置原始响应的状态码
        originalResponse.setStatus(wrapper.getStatus());

        // 设置原始响应的内容类型
        originalResponse.setContentType(wrapper.getContentType());

        // 设置字符编码
        originalResponse.setCharacterEncoding(StandardCharsets.UTF_8.name());

        // 获取响应内容
        byte[] responseBytes = wrapper.getResponseBytes();

        // 将响应内容写回实际的客户端
        if (responseBytes != null && responseBytes.length > 0) {
            // Status, content type and UTF-8 encoding are set beforehand so they precede the body;
            // an empty buffer writes nothing.
            originalResponse.getOutputStream().write(responseBytes);
            originalResponse.getOutputStream().flush();
        }
    }
}
