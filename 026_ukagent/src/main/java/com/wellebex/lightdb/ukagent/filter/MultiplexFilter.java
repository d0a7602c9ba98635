/*
 * Turns one HTTP request that carries a Ta-Hosts header into calls to every listed host, then
 * merges their replies into a single JSON response. Requests without Ta-Hosts pass straight down
 * the chain once their WaitFor and Ta-Timeout headers are parsed. A login request goes to each
 * host one after another, and the hosts that return credentials are stored in loginCache under a
 * key made from the first host. A business request looks up that cache and swaps in the cached
 * operator_code and timeStamp. It then sends the request to all hosts in parallel on
 * requestExecutor, each optionally retrying until the Expected conditions match. loginCache is
 * written by login requests, read by business requests, and pruned every minute by
 * cacheCleanExecutor, so a business request only works after a login for the same set of hosts.
 */
package com.wellebex.lightdb.ukagent.filter;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.wellebex.lightdb.ukagent.constant.MultiplexConstants;
import com.wellebex.lightdb.ukagent.constant.MultiplexErrorEnum;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.ContentCachingRequestWrapper;
import org.springframework.web.util.ContentCachingResponseWrapper;

/**
 * 多环境请求过滤器
 * 
 * <p>核心功能：</p>
 * <ul>
 *   <li>拦截携带Ta-Hosts请求头的请求，实现多环境转发</li>
 *   <li>登录请求：转发到所有环境并缓存operator_code/timeStamp</li>
 *   <li>业务请求：从缓存获取认证信息替换后并发转发，支持超时重试</li>
 *   <li>全局异常捕获：确保任何异常都能返回标准错误响应</li>
 * </ul>
 * 
 */
@WebFilter(urlPatterns = "/*")
public class MultiplexFilter extends OncePerRequestFilter {

    private static final Logger log = LoggerFactory.getLogger(MultiplexFilter.class);

    /**
     * 登录信息缓存（Key: host:operator_code, Value: LoginInfo列表）
     */
    private final ConcurrentHashMap<String, List<LoginInfo>> loginCache = new ConcurrentHashMap<>();

    /**
     * HTTP客户端
     */
    private final RestTemplate restTemplate;

    /**
     * 请求执行线程池
     * 
     * 线程池配置说明：
     * <ul>
     *   <li>corePoolSize = 10：核心线程数</li>
     *   <li>maximumPoolSize = 50：线程池扩张到50后，队列也满时执行任务溢出策略</li>
     *   <li>keepAliveTime = 60s：非核心线程空闲超过60s时，将会被销毁</li>
     *   <li>LinkedBlockingQueue(1000)：任务队列最大容量为1000</li>
     *   <li>自定义线程工厂：线程名为multiplex-request-序号</li>
     *   <li>CallerRunsPolicy：最大容量到达后，任务溢出策略</li>
     * </ul>
     */
    private final ExecutorService requestExecutor = new ThreadPoolExecutor(
            MultiplexConstants.CORE_POOL_SIZE,
            MultiplexConstants.MAX_POOL_SIZE,
            MultiplexConstants.KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(MultiplexConstants.QUEUE_CAPACITY),
            new ThreadFactory() {
                // Numbers the pool's threads from 1, because incrementAndGet runs before the name
                // is built. It is atomic because the pool may create threads from several
                // submitting threads at once.
                private final AtomicInteger counter = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("multiplex-request-" + counter.incrementAndGet());
                    return thread;
                }
            },

            new ThreadPoolExecutor.CallerRunsPolicy()
    );

    /**
     * 缓存清理线程池：单线程定时清理过期缓存
     * 
     * 线程池配置说明：
     * <ul>
     *   <li>单线程池（newSingleThreadScheduledExecutor）：缓存清理无需并发，单线程足够</li>
     *   <li>定时调度：每1分钟执行一次清理</li>
     * </ul>
     */
    private final ScheduledExecutorService cacheCleanExecutor = Executors.newSingleThreadScheduledExecutor(
            r -> {
                Thread thread = new Thread(r);
                thread.setName("login-cache-cleaner");
                // Daemon, so this scheduler thread alone does not keep the JVM running if destroy
                // is never called.
                thread.setDaemon(true);
                return thread;
            }
    );

    /**
     * 线程池优雅关闭超时时间（秒）
     * 
     * 使用场景：过滤器销毁时等待线程池任务完成
     */
    private static final int TERMINATION_TIMEOUT = 5;

    /**
     * A default RestTemplate uses its standard error handler, so a 4xx or 5xx reply from a host
     * surfaces as an exception from postForEntity rather than as a returned response.
     */
    public MultiplexFilter() {
        this.restTemplate = new RestTemplate();
    }

    /**
     * Called by GenericFilterBean after the filter configuration is applied. The super call keeps
     * the base setup, then the sweep is scheduled with zero initial delay, so it runs at once and
     * then every minute until destroy.
     */
    @Override
    public void initFilterBean() throws ServletException {
        super.initFilterBean();
        // 启动定时缓存清理任务：每1分钟执行一次
        cacheCleanExecutor.scheduleAtFixedRate(
                this::cleanExpiredCache,
                0,
                1,
                TimeUnit.MINUTES
        );
    }

    /**
     * 定时清理过期缓存
     * 
     * 清理逻辑：
     * 1. 遍历所有缓存项
     * 2. 对每个 List<LoginInfo> 中的对象，调用 isExpired() 判断是否过期
     * 3. 如果单个 LoginInfo 过期，仅从 List 中移除该对象
     * 4. 如果清理后 List 为空，移除整个缓存项（Key）
     */
    private void cleanExpiredCache() {
        // The whole sweep is wrapped so that any exception is only logged. With
        // scheduleAtFixedRate, an exception escaping one run would cancel every later run.
        try {
            // Iteration over a ConcurrentHashMap is weakly consistent: keys added during the sweep
            // may or may not be visited, and iterator.remove deletes the mapping from the live
            // map.
            Iterator<Map.Entry<String, List<LoginInfo>>> iterator = loginCache.entrySet().iterator();
            
            while (iterator.hasNext()) {
                Map.Entry<String, List<LoginInfo>> entry = iterator.next();
                String cacheKey = entry.getKey();
                List<LoginInfo> loginInfoList = entry.getValue();
                // A key whose list is null or empty carries no login data and is dropped at once.
                if (loginInfoList == null || loginInfoList.isEmpty()) {
                    log.info("清理空登录缓存列表，Key：{}", cacheKey);
                    iterator.remove();
                    continue;
                }
                // This is the same list object that business requests read from the cache, so
                // removing an entry here also changes what the next host-set check and expiry
                // check see for this key.
                Iterator<LoginInfo> listIterator = loginInfoList.iterator();
                while (listIterator.hasNext()) {
                    LoginInfo loginInfo = listIterator.next();
                    // isExpired compares the current time with the absolute expiry stamped when
                    // that host's login succeeded. Expiry is not extended by use.
                    if (loginInfo.isExpired()) {
                        log.info("清理缓存Key[{}]下的过期LoginInfo（主机：{}）", cacheKey, loginInfo.getHost());
                        listIterator.remove(); // 移除过期的 LoginInfo
                    }
                }                
                // Example: a key whose list holds entries for hosts a and b, both past expiry,
                // ends empty here and is removed. A later business request for a,b then fails with
                // the no-login-cache error instead of the expired-cache error.
                if (loginInfoList.isEmpty()) {
                    log.info("缓存Key[{}]下的LoginInfo已全部过期，移除整个缓存项", cacheKey);
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            log.error("清理过期登录缓存失败", e);
        }
    }

    /**
     * Runs once per request dispatch, as OncePerRequestFilter ensures. It picks between plain
     * pass-through and multiplex handling by whether Ta-Hosts is present and non-blank.
     */
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
                                    FilterChain filterChain) throws ServletException, IOException {

        // 检查是否携带Ta-Hosts请求头
        String taHosts = request.getHeader("Ta-Hosts");
        // The plain path still validates WaitFor and Ta-Timeout. An invalid value throws
        // IllegalArgumentException here, outside the try below, so it leaves the filter instead of
        // becoming the JSON error body.
        if (taHosts == null || taHosts.trim().isEmpty()) {
            //不需要多环境转发，将两个参数的解析值放入请求属性
            RequestHeaderConfig headerConfig = parseHeaderConfig(request);
            int waitFor = headerConfig.getWaitFor();
            long timeout = headerConfig.getTimeoutMs();
            // Stored as boxed Integer and Long under the header names, so code further down the
            // chain can read the parsed values without parsing again.
            request.setAttribute("WaitFor", waitFor);
            request.setAttribute("Ta-Timeout", timeout);
            log.debug("请求不包含Ta-Hosts头，直接放行，路径：{}", request.getRequestURI());
            // The original request and response are passed on, not wrappers, so the body stream is
            // still unread for downstream handlers.
            filterChain.doFilter(request, response);
            return;
        }

        // The body is read into the wrapper's cache before anything else. All parameter parsing
        // uses only the cached bytes, and every forwarding attempt parses them again.
        ContentCachingRequestWrapper wrappedRequest = wrapRequest(request);
        // All status, header and body writes from here on go into an in-memory buffer. Nothing
        // reaches the client until copyBodyToResponse in the finally block.
        ContentCachingResponseWrapper wrappedResponse = new ContentCachingResponseWrapper(response);
        // Declared outside the try so the catch can reuse the request's trace id whenever context
        // parsing got far enough to produce one.
        String traceId = null;

        // 全局异常处理：确保所有异常都能返回标准错误响应
        try {
            // Parses from the original request, which only needs headers, URI and method, so it
            // does not touch the cached body.
            RequestContext context = parseRequestContext(request, taHosts);
            // 后续直接使用context中的所有信息，无需重新读取
            traceId = context.getTraceId();

            if (context.isLoginRequest()) {
                handleLoginRequest(wrappedRequest, wrappedResponse, context);
            } else {
                handleBusinessRequest(wrappedRequest, wrappedResponse, context);
            }
        } catch (Exception e) {
            // If parseRequestContext itself threw, no trace id exists yet. A fresh one is made in
            // the same prefixed form that parseRequestContext generates when X-Msg-Trace has none.
            String finalTraceId = (traceId != null) ? traceId :  "Trace-Id=uk_agent_" + UUID.randomUUID().toString();
            handleGlobalException(wrappedResponse, e, finalTraceId);
        } finally {
            // Runs on every path, including error responses, to move the buffered status, headers
            // and JSON body to the real response. Without it the client would receive an empty
            // reply.
            wrappedResponse.copyBodyToResponse();
        }
    }

    /**
     * 包装请求（缓存请求体）
     * 
     * 设计说明：
     * <ul>
     *   <li>使用Spring的ContentCachingRequestWrapper缓存请求体</li>
     *   <li>主动读取一次请求体，确保数据被缓存（避免后续读取失败）</li>
     *   <li>适用于表单参数解析和请求转发场景</li>
     * </ul>
     *
     * @param request 原始HTTP请求
     * @return 包装后的请求
     */
    private ContentCachingRequestWrapper wrapRequest(HttpServletRequest request) {
        ContentCachingRequestWrapper wrappedRequest = new ContentCachingRequestWrapper(request);
        // A read failure is only logged and the wrapper is still returned. parseRequestParams then
        // sees whatever bytes were cached, possibly none, so the later parameter checks report the
        // login or operator_code parameters as missing.
        try {
            // 主动读取一次请求体，确保数据被缓存
            wrappedRequest.getInputStream().readAllBytes();
        } catch (IOException e) {
            log.warn("主动读取请求体输入流失败", e);
        }
        return wrappedRequest;
    }

    /**
     * 请求上下文（封装所有请求相关信息）
     */
    private static class RequestContext {
        /**
         * Raw result of splitting Ta-Hosts on commas. Entries are not trimmed here, which is why
         * every consumer calls trim() before using a host.
         */
        private String[] hosts;          // 目标主机列表
        /**
         * Kept as the trimmed header text and split again on every validateResponse call. The
         * format was already checked when the context was built.
         */
        private String taExpected;       // 包含预期条件信息
        /**
         * Used twice: as each host's retry window in wait mode, and as the overall wait for all
         * host tasks together.
         */
        private long timeout;            // 超时时间（毫秒）
        private boolean isLoginRequest;  // 是否为登录请求
        private String requestUri;       // 请求URI
        /**
         * Either the value extracted from X-Msg-Trace or a generated "Trace-Id=uk_agent_" plus
         * UUID string. It is sent downstream as the X-Msg-Trace header.
         */
        private String traceId;          // TraceId
        /**
         * Falls back to the method and URI separated by a space, for example "POST /x/y", when the
         * client does not send the header.
         */
        private String multiplexUrl;     // 多环境请求URL（用于X-MULTIPLEX-URL头）
        /**
         * Holds either WAIT_FOR_NO or WAIT_FOR_YES, because parseHeaderConfig rejects every other
         * value.
         */
        private int waitFor;

        public RequestContext(String[] hosts, String taExpected, long timeout,
                              boolean isLoginRequest, String requestUri, String traceId, String multiplexUrl, int waitFor) {
            this.hosts = hosts;
            this.taExpected = taExpected;
            this.timeout = timeout;
            this.isLoginRequest = isLoginRequest;
            this.requestUri = requestUri;
            this.traceId = traceId;
            this.multiplexUrl = multiplexUrl;
            this.waitFor = waitFor;
        }

        public int getWaitFor() {
            return waitFor;
        }

        // Getters
        public String[] getHosts() { return hosts; }
        public String getTaExpected() { return taExpected; }
        public long getTimeout() { return timeout; }
        public boolean isLoginRequest() { return isLoginRequest; }
        public String getRequestUri() { return requestUri; }
        public String getTraceId() { return traceId; }
        public String getMultiplexUrl() { return multiplexUrl; }

    }

    /**
     * 请求头配置（封装请求头的配置信息）
     */
    private static class RequestHeaderConfig {
        private final int waitFor;          // 等待机制标识：0=不等待、1=等待
        /**
         * Always positive once built by parseHeaderConfig, since zero and negative header values
         * are rejected there.
         */
        private final long timeoutMs;     // 超时时间（毫秒，默认3000ms）

        public RequestHeaderConfig(int waitFor, long timeoutMs) {
            this.waitFor = waitFor;
            this.timeoutMs = timeoutMs;
        }

        public int getWaitFor() { return waitFor; }
        public long getTimeoutMs() { return timeoutMs; }
    }

    /**
     * 解析请求头配置（WaitFor和Ta-Timeout）
     *
     * @param request HTTP请求
     * @return 包含配置信息的RequestHeaderConfig对象
     * @throws IllegalArgumentException 当WaitFor取值非法或Ta-Timeout格式错误时抛出
     */
    private RequestHeaderConfig parseHeaderConfig(HttpServletRequest request) {
        // 处理WaitFor请求头（默认0：不等待、单次请求无重试；1：等待、超时时间内自动重试）
        int waitFor = MultiplexConstants.WAIT_FOR_NO;
        // StringUtils.isNotBlank treats null, empty and whitespace-only alike, so any of those
        // keeps the default WAIT_FOR_NO.
        String waitForHeader = request.getHeader("WaitFor");
        if (StringUtils.isNotBlank(waitForHeader)) {
            try {
                // Trimmed before parsing: " 1 " parses as 1, "2" parses but fails the range check,
                // and "yes" raises NumberFormatException.
                waitFor = Integer.parseInt(waitForHeader.trim());
                if (waitFor != MultiplexConstants.WAIT_FOR_NO && waitFor != MultiplexConstants.WAIT_FOR_YES) {
                    // Thrown inside the try, but the catch only handles NumberFormatException, so
                    // this IllegalArgumentException propagates unchanged to the caller.
                    throw new IllegalArgumentException(MultiplexErrorEnum.INVALID_TIMEOUT_FORMAT.formatMsg("请求头WaitFor的值只能是0或1"));
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(MultiplexErrorEnum.INVALID_TIMEOUT_FORMAT.formatMsg("请求头WaitFor的值必须是数字0或1"));
            }
        }

        // 处理Ta-Timeout请求头（默认3秒）
        long timeoutMs = MultiplexConstants.DEFAULT_TIMEOUT;
        String timeoutHeader = request.getHeader("Ta-Timeout");
        // Same blank test written out by hand. For example "5000" gives 5000 ms, "0" and "-1" are
        // rejected as values, and "5s" is rejected as a format.
        if (timeoutHeader != null && !timeoutHeader.trim().isEmpty()) {
            try {
                timeoutMs = Long.parseLong(timeoutHeader.trim());
                if (timeoutMs <= 0) {
                    // As with WaitFor, this is raised inside the try and passes through the
                    // NumberFormatException catch untouched.
                    throw new IllegalArgumentException(MultiplexErrorEnum.INVALID_TIMEOUT_VALUE.getMsgTemplate());
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(MultiplexErrorEnum.INVALID_TIMEOUT_FORMAT.getMsgTemplate());
            }
        }

        return new RequestHeaderConfig(waitFor, timeoutMs);
    }

    /**
     * 解析请求上下文（一次性解析所有必要信息）
     *
     * @param request  HTTP请求
     * @param taHosts  Ta-Hosts参数
     * @return         解析后的请求上下文
     * @throws IllegalArgumentException 当参数格式错误时抛出
     */
    private RequestContext parseRequestContext(HttpServletRequest request, String taHosts) {
        // 解析Ta-Hosts参数并校验host格式
        String[] hosts = taHosts.split(",");
        // Every entry must match HOST_PATTERN after trimming. String.split drops trailing empty
        // items, so a trailing comma adds no host, while an empty item between two commas reaches
        // the pattern check as an empty string. Duplicate hosts are kept and would each be
        // contacted.
        for (String host : hosts) {
            String normalizedHost = host.trim();
            // 使用统一的主机格式正则表达式校验
            if (!MultiplexConstants.HOST_PATTERN.matcher(normalizedHost).matches()) {
                throw new IllegalArgumentException(MultiplexErrorEnum.INVALID_TA_HOSTS_FORMAT.formatMsg(normalizedHost));
            }
        }

        // 解析并校验Expected请求头格式（key=value）
        String taExpected = request.getHeader("Expected");
        // Expected is mandatory on the multiplex path. A missing or blank header skips this block
        // and reaches the throw at the end of the method.
        if (taExpected != null && !taExpected.trim().isEmpty()) {
            taExpected = taExpected.trim();
            String[] expectedConditions = taExpected.split(",");
            for (String condition : expectedConditions) {
                // A limit of 2 keeps any further '=' in the value: "msg=a=b" gives the path msg
                // and the value a=b. "code" with no '=', or "=1" with a blank key, is rejected.
                String[] pathValue = condition.split("=", 2);
                if (pathValue.length != 2 || StringUtils.isBlank(pathValue[0])) {
                    throw new IllegalArgumentException(MultiplexErrorEnum.INVALID_EXPECTED_FORMAT.formatMsg(condition));
                }
            }
            // 解析Ta-Timeout请求头（复用parseHeaderConfig方法）
            RequestHeaderConfig headerConfig = parseHeaderConfig(request);
            long timeout = headerConfig.getTimeoutMs();
            int waitFor = headerConfig.getWaitFor();

            // 一次性解析所有后续需要的信息
            boolean isLoginRequest = "/tafund/submitLogin".equals(request.getRequestURI());
            String requestUri = request.getRequestURI();
            String traceId = extractTraceId(request.getHeader("X-Msg-Trace"));
            // An extracted id is the bare value after "Trace-Id=", whereas a generated id keeps
            // the "Trace-Id=" prefix. What is sent as X-Msg-Trace therefore differs in form
            // between the two cases.
            if (StringUtils.isBlank(traceId)) {
                traceId = "Trace-Id=uk_agent_" + UUID.randomUUID().toString();
            }
            String multiplexUrl = request.getHeader("X-MULTIPLEX-URL");
            if (StringUtils.isBlank(multiplexUrl)) {
                multiplexUrl = request.getMethod() + " " + request.getRequestURI();
            }

            log.info("开始处理多环境请求，路径：{}，是否为登录请求：{}，目标主机数：{}，预期条件：{}，超时时间：{}ms，TraceId：{}",
                    requestUri, isLoginRequest, hosts.length, taExpected, timeout, traceId);
            log.info("解析到请求头{}={}，模式：{}，TraceId：{}",
                    "WaitFor",
                    waitFor,
                    (waitFor == MultiplexConstants.WAIT_FOR_NO ? "不等待、单次请求无重试" : "等待、超时时间内自动重试"),
                    traceId);
            return new RequestContext(hosts, taExpected, timeout, isLoginRequest, requestUri,
                    traceId, multiplexUrl, waitFor);
        }
        // Reached only when the Expected header is missing or blank.
        log.warn("请求头Expected为空");
        throw new IllegalArgumentException(MultiplexErrorEnum.INVALID_EXPECTED_FORMAT.formatMsg(
                "请求头Expected没有对应内容"));
    }

    /**
     * 从X-Msg-Trace头中提取traceId（格式：以分号分隔，包含Trace-Id=yyy）
     */
    private String extractTraceId(String traceIdStr) {
        // Example: "Span-Id=1;Trace-Id=abc" splits into two parts, and the second starts with the
        // prefix and yields "abc". A part with a leading space does not match startsWith.
        // "Trace-Id=" splits to one element and "Trace-Id=a=b" to three, so both are skipped, and
        // null results when no part qualifies.
        if (StringUtils.isNotBlank(traceIdStr)) {
            final String spanIdDelimiter = ";";
            final String traceIdPrefix = "Trace-Id=";
            String[] parts = traceIdStr.split(spanIdDelimiter);
            for (String part : parts) {
                if (part.startsWith(traceIdPrefix)) {
                    String[] split = part.split("=");
                    if (split.length == 2) {
                        return split[1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * 处理登录请求：转发到所有主机并缓存登录信息
     */
    private void handleLoginRequest(ContentCachingRequestWrapper wrappedRequest,
                                    ContentCachingResponseWrapper wrappedResponse,
                                    RequestContext context) throws IOException {
        // The Ta-Hosts list is reported as-is in every response, while per-host work below uses
        // trimmed names.
        String[] hosts = context.getHosts();
        List<String> ipHosts = Arrays.asList(hosts);
        List<String> failedHosts = new ArrayList<>();
        // 1. 解析并验证登录参数（使用ContentCachingRequestWrapper解析表单）
        MultiValueMap<String, String> loginParams = parseRequestParams(wrappedRequest);
        // Login form fields are camelCase (operatorCode, password), unlike business requests,
        // which are keyed by operator_code.
        String operatorCode = loginParams.getFirst("operatorCode");
        String password = loginParams.getFirst("password");
        // Only absence is checked. A body such as "password=" parses to an empty string and
        // passes.
        if (operatorCode == null || password == null) {
            log.error(MultiplexErrorEnum.MISSING_LOGIN_PARAMS.getMsgTemplate());
            MultiplexResponse errorResponse = MultiplexResponse.fail(
                    MultiplexErrorEnum.MISSING_LOGIN_PARAMS.getMsgTemplate(),
                    context.getTraceId(),
                    Collections.emptyList(),
                    ipHosts,
                    Collections.emptyList(),
                    MultiplexErrorEnum.MISSING_LOGIN_PARAMS.getErrorReason()
            );
            sendResponse(wrappedResponse, HttpStatus.BAD_REQUEST.value(), errorResponse);
            return;
        }

        // 2. 依次转发登录请求到所有主机
        List<Object> results = new ArrayList<>();
        List<LoginInfo> cacheLoginInfoList = new ArrayList<>();
        // Hosts are contacted one after another on the request thread, in header order, so total
        // login time is the sum of every host's round trip. No timeout header applies here.
        for (int i = 0; i < hosts.length; i++) {
            String host = hosts[i];
            String normalizedHost = host.trim();
            try {
                LoginInfo loginInfo = forwardLoginRequest(normalizedHost, loginParams, context);

                if (loginInfo != null) {
                    // A reply that parsed but lacks operator_code or timeStamp counts as a failed
                    // host, and its raw body is still reported in results.
                    if (StringUtils.isBlank(loginInfo.getOperatorCode()) || StringUtils.isBlank(loginInfo.getTimeStamp())) {
                        failedHosts.add(normalizedHost);
                        results.add(loginInfo.getOriginalResponse());
                        log.info("节点{}登录失败，失败响应为{}", normalizedHost, loginInfo.getOriginalResponse());
                    } else {
                        // The cache key comes only from the first host in header order. The same
                        // list object is stored, and later hosts' entries are appended to it, so
                        // one key ends up holding the login data of every successful host. If the
                        // first host fails, this login puts nothing into the cache.
                        if(i == 0) {
                            String cacheKey = normalizedHost + ":" + loginInfo.getOperatorCode();
                            log.info("节点{}登录成功，已缓存（key：{}）", normalizedHost, cacheKey);
                            // The map holds the list reference before any entry is added, so later
                            // adds are visible through the cache without another put.
                            loginCache.put(cacheKey, cacheLoginInfoList);
                            cacheLoginInfoList.add(loginInfo);
                        }else{
                            cacheLoginInfoList.add(loginInfo);
                        }
                        results.add(loginInfo.getOriginalResponse());
                    }
                }
            } catch (Exception e) {
                // A thrown forwarding error only marks this host as failed, and the loop continues
                // with the remaining hosts.
                failedHosts.add(normalizedHost);
                MultiplexResponse errorItem = MultiplexResponse.fail(
                        MultiplexErrorEnum.LOGIN_FAILED.getMsgTemplate(),
                        context.getTraceId(),
                        Collections.emptyList(),
                        Collections.singletonList(normalizedHost),
                        Collections.singletonList(normalizedHost),
                        MultiplexErrorEnum.LOGIN_FAILED.getErrorReason()
                );
                results.add(errorItem);
                log.error("节点{}登录失败", normalizedHost, e);
            }
        }

        // 3. 判断是否所有主机都登录成功（无失败主机）
        boolean allSuccess = failedHosts.isEmpty();
        // With no failed host, every host returned credentials, so the first list element belongs
        // to the first host. Its JSON is sent back unchanged with status 200.
        if (allSuccess) {
            // 全部成功：返回第一个主机的原始响应
            log.info("本次登录都成功了，主机信息={}，trace_id={}",ipHosts, context.getTraceId());
            sendResponse(wrappedResponse, HttpStatus.OK.value(), cacheLoginInfoList.get(0).getOriginalResponse());
        } else {
            // 部分失败：构建标准多环境错误响应
            MultiplexResponse finalResponse = MultiplexResponse.fail(
                    MultiplexErrorEnum.RESPONSE_NOT_EXPECTED.getMsgTemplate(),
                    context.getTraceId(),
                    results,
                    ipHosts,
                    failedHosts,
                    MultiplexErrorEnum.RESPONSE_NOT_EXPECTED.getErrorReason()
            );
            // On any failure the client gets 400, with every host's raw reply or error item in
            // header order. Successful hosts stay cached if the first host succeeded.
            sendResponse(wrappedResponse, HttpStatus.BAD_REQUEST.value(), finalResponse);
        }
    }

    /**
     * Compares two comma-separated host lists as sets, ignoring order, surrounding spaces, empty
     * items and repeats. Example: "a:1, b:2" against "b:2,a:1,a:1" gives {a:1,b:2} on both sides
     * and returns true, while "a:1" against "a:1,b:2" returns false. Two blank inputs count as
     * equal, and exactly one blank input counts as unequal.
     */
    private boolean isLooseEqual(String str1, String str2) {
        // 1. 处理null/空字符串场景（直接判定为相等）
        if (StringUtils.isAllBlank(str1, str2)) {
            return true;
        }
        // 2. 处理单个null/空字符串场景（直接判定为不相等）
        if (StringUtils.isBlank(str1) || StringUtils.isBlank(str2)) {
            return false;
        }

        // 3. 拆分str1的IP并存入HashSet（逗号分割，去空）
        Set<String> set1 = new HashSet<>();
        Arrays.stream(str1.split(","))
                .map(String::trim) // 去除IP两端空格
                .filter(StringUtils::isNotBlank) // 过滤空IP
                .forEach(set1::add);

        // 4. 拆分str2的IP并存入HashSet（逗号分割，去空）
        Set<String> set2 = new HashSet<>();
        Arrays.stream(str2.split(","))
                .map(String::trim)
                .filter(StringUtils::isNotBlank)
                .forEach(set2::add);

        // 5. 核心比较：直接判断两个HashSet是否相同（size相同 + 元素完全一致）
        return set1.equals(set2);
    }

    /**
     * 处理业务请求：从缓存获取登录信息并转发（支持超时重试）
     */
    private void handleBusinessRequest(ContentCachingRequestWrapper wrappedRequest,
                                       ContentCachingResponseWrapper wrappedResponse,
                                       RequestContext context) throws IOException {
        // failedHosts and results are shared with the worker tasks and read after the wait. A
        // RuntimeException from loadAndValidateLoginCache is not caught here and reaches
        // doFilterInternal, which answers with the 500 global error body.
        String[] hosts = context.getHosts();
        List<String> ipHosts = Arrays.asList(hosts);
        List<String> failedHosts = new ArrayList<>();
        List<Object> results = new ArrayList<>();

        // 1. 参数解析与operator_code校验
        String operatorCode = parseAndValidateOperatorCode(wrappedRequest, ipHosts, wrappedResponse, context);
        // Null means a 400 body has already been written to the buffered response. Returning here
        // keeps a second body from being appended.
        if (operatorCode == null) {
            return; // 错误已在方法内处理并返回
        }

        // 2. 加载并校验登录缓存
        List<LoginInfo> loginInfoList = loadAndValidateLoginCache(hosts, operatorCode, ipHosts);

        // 3. 转换登录缓存为Map(主机名=》登录缓存)，相同的主机名，取第一个
        Map<String, LoginInfo> loginInfoMap = convertLoginInfoListToMap(loginInfoList);

        // 4. 并发提交转发任务
        List<CompletableFuture<Void>> futures = submitParallelForwardTasks(
                hosts, wrappedRequest, context, loginInfoMap, failedHosts, results);

        // 5. 等待并发任务完成
        if (!waitForTasksCompletion(futures, context, ipHosts, failedHosts, results, wrappedResponse)) {
            // The timeout or exception response has already been written, so nothing more is sent.
            return; // 超时异常已处理
        }
        // 6. 构建并返回最终响应
        buildFinalResponse(context, ipHosts, failedHosts, results, wrappedResponse);
    }

    /**
     * 解析请求参数并验证operator_code存在性
     * @return 若成功返回operator_code；若失败已发送错误响应并返回null
     */
    private String parseAndValidateOperatorCode(
            ContentCachingRequestWrapper wrappedRequest,
            List<String> ipHosts,
            ContentCachingResponseWrapper wrappedResponse,
            RequestContext context) throws IOException {
        
        // operator_code is required only to locate the cache key. Each forwarded call overwrites
        // it with the value the host returned at login.
        MultiValueMap<String, String> params = parseRequestParams(wrappedRequest);
        // getFirst picks the first occurrence when the body repeats the key. An empty value still
        // counts as present.
        String operatorCode = params.getFirst("operator_code");
        if (operatorCode == null) {
            log.error(MultiplexErrorEnum.MISSING_OPERATOR_CODE.getMsgTemplate());
            MultiplexResponse errorResponse = MultiplexResponse.fail(
                    MultiplexErrorEnum.MISSING_OPERATOR_CODE.getMsgTemplate(),
                    context.getTraceId(),
                    Collections.emptyList(),
                    ipHosts,
                    Collections.emptyList(),
                    MultiplexErrorEnum.MISSING_OPERATOR_CODE.getErrorReason()
            );
            sendResponse(wrappedResponse, HttpStatus.BAD_REQUEST.value(), errorResponse);
            return null;
        }
        return operatorCode;
    }

    /**
     * 加载登录缓存并验证主机一致性、缓存有效性
     * @return 若验证通过返回缓存信息；否则抛出RuntimeException
     */
    private List<LoginInfo> loadAndValidateLoginCache(String[] hosts, String operatorCode, List<String> ipHosts) {
        List<LoginInfo> loginInfoList = null;
        // Joins the untrimmed entries. isLooseEqual trims both sides before comparing, so spaces
        // in the header do not cause a mismatch.
        String ipHostsStr = StringUtils.join(ipHosts, ",");

        // 查询缓存（遍历所有注册主机）
        for (String host : hosts) {
            // Any requested host may hold the key, and the first one with a non-empty list wins.
            // Because logins are keyed by their first host only, a business request may list the
            // same hosts in a different order than the login did.
            String normalizedHost = host.trim();
            String cacheKey = normalizedHost + ":" + operatorCode;
            loginInfoList = loginCache.get(cacheKey);
            if(loginInfoList != null && !loginInfoList.isEmpty()) {
                break;
            }
        }
        // 缓存不存在：拼接所有传入的主机名
        if (loginInfoList == null || loginInfoList.isEmpty()) {
            throw new RuntimeException(
                    MultiplexErrorEnum.NO_LOGIN_CACHE.formatMsg(ipHostsStr)
            );
        }

        // 缓存存在但主机不匹配：拼接缓存主机名 + 传入的所有主机名
        String loginHostsStr = loginInfoList.stream()
                .map(LoginInfo::getHost)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.joining(","));
        // The requested host set must equal the set of hosts that logged in successfully. Example:
        // a login to a,b where b failed caches only a under "a:op". A business request for a,b
        // then finds that list, but {a} differs from {a,b}, so HOST_MISMATCH is thrown.
        if (!isLooseEqual(loginHostsStr, ipHostsStr)) {
            throw new RuntimeException(
                    MultiplexErrorEnum.HOST_MISMATCH.formatMsg(ipHostsStr, loginHostsStr)
            );
        }

        // 缓存存在但过期：拼接所有传入的主机名
        boolean hasExpired = loginInfoList.stream().anyMatch(LoginInfo::isExpired);
        // A single expired entry rejects the whole set, even if the scheduled sweep has not
        // removed it yet.
        if (hasExpired) {
            throw new RuntimeException(
                    MultiplexErrorEnum.LOGIN_CACHE_EXPIRED.formatMsg(ipHostsStr)
            );
        }
        return loginInfoList;
    }


    /**
     * Keys each entry by host name and drops blank hosts. On duplicates the first entry is kept,
     * because the merge function returns the existing value; without a merge function toMap would
     * throw IllegalStateException. Login stores trimmed names, which matches the trimmed lookups
     * made by the forwarding tasks.
     */
    private Map<String, LoginInfo> convertLoginInfoListToMap(List<LoginInfo> loginInfoList) {
        return loginInfoList.stream()
                .filter(li -> StringUtils.isNotBlank(li.getHost()))
                .collect(Collectors.toMap(
                        LoginInfo::getHost,
                        Function.identity(),
                        (existing, replacement) -> existing
                ));
    }

    /**
     * 并发提交后端转发任务
     */
    private List<CompletableFuture<Void>> submitParallelForwardTasks(
            String[] hosts,
            ContentCachingRequestWrapper wrappedRequest,
            RequestContext context,
            Map<String, LoginInfo> loginInfoMap,
            List<String> failedHosts,
            List<Object> results) {
        List<CompletableFuture<Void>> futures = new ArrayList<>();

        for (String host : hosts) {
            // Assigned once per iteration, so the lambda can capture it as effectively final.
            String normalizedHost = host.trim();
            // Each host gets its own task on requestExecutor. When the pool and its queue are
            // full, CallerRunsPolicy runs the task on the request thread itself, and submission of
            // the remaining hosts waits until that host finishes.
            CompletableFuture<Void> future = CompletableFuture.runAsync(() -> {
                try {
                    // The set check in loadAndValidateLoginCache ensures every trimmed requested
                    // host has an entry in the map.
                    LoginInfo loginInfo = loginInfoMap.get(normalizedHost);
                    HostResponse hostResponse = forwardBusinessRequestWithRetry(
                            normalizedHost, wrappedRequest, loginInfo, context);
                    log.info("后端服务响应日志 - 主机：{}，状态码：{}，响应体：{}，TraceId：{}",
                            normalizedHost,
                            hostResponse.getStatusCode(),
                            JSON.toJSONString(hostResponse.getBody()),
                            context.getTraceId());
                    // results is a plain ArrayList shared by all tasks, so every add is made under
                    // that list's own monitor. Entries appear in completion order, not header
                    // order.
                    synchronized (results) {
                        results.add(hostResponse.getBody());
                    }
                } catch (Exception e) {
                    // Every failure, including an unmatched Expected or a forwarding exception,
                    // becomes an error item and a failed host. The future itself always completes
                    // normally, so allOf is never completed exceptionally by a task's Exception.
                    log.error("节点{}业务请求最终失败（超时/多次重试均不符合预期），TraceId：{}",
                            normalizedHost, context.getTraceId(), e);

                    MultiplexResponse errorItem = MultiplexResponse.fail(
                            MultiplexErrorEnum.BUSINESS_REQUEST_FAILED.formatMsg(e.getMessage()),
                            context.getTraceId(),
                            Collections.emptyList(),
                            Collections.singletonList(normalizedHost),
                            Collections.singletonList(normalizedHost),
                            MultiplexErrorEnum.BUSINESS_REQUEST_FAILED.getErrorReason()
                    );
                    synchronized (results) {
                        results.add(errorItem);
                    }
                    // Guarded by failedHosts' own monitor, which is the same lock the timeout
                    // snapshot takes.
                    synchronized (failedHosts) {
                        failedHosts.add(normalizedHost);
                    }
                }
            }, requestExecutor);
            futures.add(future);
        }
        return futures;
    }

    /**
     * 转发业务请求到指定主机（含重试机制）
     */
    private HostResponse forwardBusinessRequestWithRetry(String host,
                                                         ContentCachingRequestWrapper request,
                                                         LoginInfo loginInfo,
                                                         RequestContext context) throws Exception {
        // The window starts when the task actually runs, not when the client request arrived, so a
        // task that waited in the queue still gets its full timeout.
        long timeoutMs = context.getTimeout();
        long startTime = System.currentTimeMillis();
        int retryCount = 0;
        int waitFor = context.getWaitFor();

        // ===== 模式0：不等待 → 无重试、仅校验1次，校验失败直接抛出异常 =====
        if (waitFor == MultiplexConstants.WAIT_FOR_NO) {
            // No-wait mode makes exactly one call and one check. A mismatch throws immediately,
            // and the calling task reports it as a failed host.
            retryCount++;
            HostResponse hostResponse = forwardBusinessRequest(host, request, loginInfo, context);
            log.info("主机{} 【不等待模式】单次请求完成，重试次数={}，响应状态码={}，后端原始响应体={}，TraceId：{}",
                    host, retryCount, hostResponse.getStatusCode(),
                    JSON.toJSONString(hostResponse.getBody()),
                    context.getTraceId());

            boolean isExpected = validateResponse(hostResponse.getBody(), context.getTaExpected());
            if (isExpected) {
                log.info("主机{} 【不等待模式】单次请求校验通过 ✅，TraceId：{}", host, context.getTraceId());
                return hostResponse;
            } else {
                throw new RuntimeException(MultiplexErrorEnum.RESPONSE_NOT_EXPECTED.formatMsg(
                        String.format("主机%s【不等待模式】单次请求校验不通过，不符合预期条件:%s，后端原始响应体=%s",
                                host, context.getTaExpected(), JSON.toJSONString(hostResponse.getBody()))));
            }
        }

        // ===== 模式1：等待 → 超时时间内自动重试 =====
        while (System.currentTimeMillis() - startTime < timeoutMs) {
            // Wait mode keeps starting attempts while the elapsed time is below the timeout. An
            // attempt that starts just before the deadline can finish after it. Each attempt
            // parses the body again and replaces the credentials.
            retryCount++;
            HostResponse hostResponse = forwardBusinessRequest(host, request, loginInfo, context);
            log.info("主机{} 【等待模式】请求完成，重试次数={}，响应状态码={}，后端原始响应体={}，TraceId：{}",
                    host, retryCount, hostResponse.getStatusCode(),
                    JSON.toJSONString(hostResponse.getBody()),
                    context.getTraceId());

            boolean isExpected = validateResponse(hostResponse.getBody(), context.getTaExpected());
            if (isExpected) {
                log.info("主机{} 【等待模式】第{}次请求校验通过 ✅，耗时：{}ms，TraceId：{}",
                        host, retryCount, System.currentTimeMillis() - startTime, context.getTraceId());
                return hostResponse;
            }

            log.warn("主机{} 【等待模式】第{}次请求校验不通过 ❌，预期条件：{}，后端原始响应体：{}，准备重试，剩余超时时间：{}ms，TraceId：{}",
                    host, retryCount, context.getTaExpected(),
                    JSON.toJSONString(hostResponse.getBody()),
                    timeoutMs - (System.currentTimeMillis() - startTime),
                    context.getTraceId());

            // Sleeps RETRY_INTERVAL_MS between attempts. An interrupt, such as shutdownNow from
            // destroy, raises InterruptedException, which the task turns into a failed host. Once
            // the window closes, one more forwarding call is made only to put its body into the
            // error message; if that call throws, its exception is raised instead.
            Thread.sleep(MultiplexConstants.RETRY_INTERVAL_MS); // 等待模式重试间隔 200ms
        }

        // ===== 等待模式超时：再请求一次，将其响应体写入错误信息后抛出异常 =====
        throw new RuntimeException(MultiplexErrorEnum.RESPONSE_NOT_EXPECTED.formatMsg(
                String.format("主机%s【等待模式】在%sms超时时间内，重试%d次均不符合预期条件:%s，最后一次响应体=%s",
                        host, timeoutMs, retryCount,
                        context.getTaExpected(),
                        JSON.toJSONString(forwardBusinessRequest(host, request, loginInfo, context).getBody()))));
    }

    /**
     * 等待所有主机请求完成
     * @return 是否未超时
     */
    private boolean waitForTasksCompletion(
            List<CompletableFuture<Void>> futures,
            RequestContext context,
            List<String> ipHosts,
            List<String> failedHosts,
            List<Object> results,
            ContentCachingResponseWrapper wrappedResponse) throws IOException {
        
        try {
            // Waits up to the same timeout, counted from this point. In wait mode a host that
            // never matches loops for about the whole window and then makes one more call, so this
            // overall wait can expire first and produce a 408. Tasks are not cancelled and keep
            // running after the reply.
            CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
                    .get(context.getTimeout(), TimeUnit.MILLISECONDS);
            return true;
        } catch (TimeoutException e) {
            log.error(MultiplexErrorEnum.REQUEST_TIMEOUT.getMsgTemplate());
            // Copies both lists under their locks, so serialising the reply does not iterate lists
            // that unfinished tasks are still appending to.
            List<Object> resultsSnapshot;
            synchronized (results) {
                resultsSnapshot = new ArrayList<>(results);
            }
            List<String> failedHostsSnapshot;
            synchronized (failedHosts) {
                failedHostsSnapshot = new ArrayList<>(failedHosts);
            }
            MultiplexResponse timeoutResponse = MultiplexResponse.fail(
                    MultiplexErrorEnum.REQUEST_TIMEOUT.getMsgTemplate(),
                    context.getTraceId(),
                    resultsSnapshot,
                    ipHosts,
                    failedHostsSnapshot,
                    MultiplexErrorEnum.REQUEST_TIMEOUT.getErrorReason()
            );
            sendResponse(wrappedResponse, HttpStatus.REQUEST_TIMEOUT.value(), timeoutResponse);
            return false;
        } catch (Exception e) {
            // Covers other failures of get, such as interruption of the waiting thread. Exceptions
            // thrown inside a task are caught by the task itself and never reach here.
            log.error(MultiplexErrorEnum.REQUEST_EXCEPTION.getMsgTemplate(), e);
            MultiplexResponse exceptionResponse = MultiplexResponse.fail(
                    MultiplexErrorEnum.REQUEST_EXCEPTION.formatMsg(e.getMessage()),
                    context.getTraceId(),
                    results,
                    ipHosts,
                    failedHosts,
                    MultiplexErrorEnum.REQUEST_EXCEPTION.getErrorReason()
            );
            sendResponse(wrappedResponse, HttpStatus.INTERNAL_SERVER_ERROR.value(), exceptionResponse);
            return false;
        }
    }

    /**
     * 构建并返回最终响应
     */
    private void buildFinalResponse(
            RequestContext context,
            List<String> ipHosts,
            List<String> failedHosts,
            List<Object> results,
            ContentCachingResponseWrapper wrappedResponse) throws IOException {
        
        // Both outcomes return HTTP 200. A failure is distinguished only by code 1 in the body,
        // and the success path sends the first host reply rather than this wrapper.
        boolean allExpected = failedHosts.isEmpty();
        MultiplexResponse finalResponse = allExpected
                ? MultiplexResponse.success("所有主机响应符合预期", context.getTraceId(), results, ipHosts)
                : MultiplexResponse.fail(MultiplexErrorEnum.RESPONSE_NOT_EXPECTED.getMsgTemplate(),
                        context.getTraceId(), results, ipHosts, failedHosts,
                        MultiplexErrorEnum.RESPONSE_NOT_EXPECTED.getErrorReason());

        if (allExpected) {
            // 全部符合预期：返回第一个环境的响应并添加成功标志
            log.info("✅ 所有后端环境返回结果：符合预期条件+无失败主机，WaitFor={}，返回第一个环境响应并添加code=0，TraceId：{}",
                    context.getWaitFor(),context.getTraceId());
            // Every host succeeded, so results holds one reply per host. get(0) is the first reply
            // to finish, not necessarily the first host in Ta-Hosts.
            Object firstResult = results.get(0);
            JSONObject responseJson;
            // JSON.parse produces a JSONObject for object bodies, which is used directly. Any
            // other shape goes through a JSON string round trip.
            if (firstResult instanceof JSONObject) {
                responseJson = (JSONObject) firstResult;
            } else {
                responseJson = JSON.parseObject(JSON.toJSONString(firstResult));
            }
            // Adds or overwrites the top-level code field with 0. When the body was already a
            // JSONObject, this changes the stored result object itself.
            responseJson.put("code", 0);
            log.info("所有后端环境结果一致且符合预期，返回第一个环境响应并添加code=0，TraceId：{}", context.getTraceId());
            sendResponse(wrappedResponse, HttpStatus.OK.value(), responseJson);
        } else {
            log.warn("❌ 不满足返回条件：存在失败主机 或 结果内容不一致，TraceId：{}", context.getTraceId());
            sendResponse(wrappedResponse, HttpStatus.OK.value(), finalResponse);
        }
    }

    /**
     * 转发登录请求到指定主机
     */
    private LoginInfo forwardLoginRequest(String host, MultiValueMap<String, String> params, RequestContext context) {
        try {
            //去掉请求的hostname，加上真实的请求
            String url = "http://" + host + context.getRequestUri();

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            // Only content type and the two trace headers are sent on login. Unlike business
            // calls, the client's own headers are not copied.
            headers.add("X-Msg-Trace", context.getTraceId());
            headers.add("X-MULTIPLEX-URL", context.getMultiplexUrl());

            // RestTemplate's form converter writes the parameter map back out as a urlencoded
            // body.
            HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(params, headers);
            ResponseEntity<String> response = restTemplate.postForEntity(url, request, String.class);

            // The default error handler already throws for 4xx and 5xx, so this check acts on
            // other non-2xx codes such as redirects.
            if (!response.getStatusCode().is2xxSuccessful()) {
                throw new RuntimeException(MultiplexErrorEnum.LOGIN_REQUEST_STATUS_ERROR.formatMsg(
                        String.valueOf(response.getStatusCodeValue())));
            }
            JSONObject result = JSON.parseObject(response.getBody());

            // Records the submitted credentials together with the operator_code, timeStamp and
            // sessionId the host returned. Expiry is fixed at login time plus
            // LOGIN_CACHE_EXPIRE_TIME.
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setHost(host); // 保存主机名
            loginInfo.setLoginOperatorCode(params.getFirst("operatorCode"));
            loginInfo.setLoginPassword(params.getFirst("password"));
            loginInfo.setOperatorCode(result.getString("operator_code"));
            loginInfo.setTimeStamp(result.getString("timeStamp"));
            loginInfo.setSessionId(result.getString("sessionId"));
            loginInfo.setOriginalResponse(result);
            loginInfo.setExpireTime(System.currentTimeMillis() + MultiplexConstants.LOGIN_CACHE_EXPIRE_TIME);

            return loginInfo;
        } catch (Exception e) {
            log.error("转发登录请求到{}失败", host, e);
            // Wraps only the message in a new RuntimeException. handleLoginRequest catches it and
            // records the host as failed.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 转发业务请求到指定主机
     */
    private HostResponse forwardBusinessRequest(String host,
                                                ContentCachingRequestWrapper request,
                                                LoginInfo loginInfo,
                                                RequestContext context) throws Exception {
        //去掉请求的hostname，加上真实的请求
        String url = "http://" + host + request.getRequestURI();
        log.debug("开始转发业务请求，目标URL：{}", url);

        // Parsed again from the cached bytes on every attempt, so each retry starts from the
        // client's original values before replacement.
        MultiValueMap<String, String> params = parseRequestParams(request);
        replaceParams(params, loginInfo);

        HttpHeaders headers = new HttpHeaders();
        Enumeration<String> headerNames = request.getHeaderNames();
        // Copies every incoming header except Ta-Hosts, Expected and Ta-Timeout, matched
        // case-insensitively, taking only the first value of each through getHeader. WaitFor and
        // other headers pass through unchanged.
        while (headerNames.hasMoreElements()) {
            String headerName = headerNames.nextElement();
            if (!"Ta-Hosts".equalsIgnoreCase(headerName)
                    && !"Expected".equalsIgnoreCase(headerName)
                    && !"Ta-Timeout".equalsIgnoreCase(headerName)) {
                headers.add(headerName, request.getHeader(headerName));
            }
        }
        // add, not set: if the client already sent X-Msg-Trace or X-MULTIPLEX-URL, the copied
        // value stays and this one is appended as a second value.
        headers.add("X-Msg-Trace", context.getTraceId());
        headers.add("X-MULTIPLEX-URL", context.getMultiplexUrl());

        // Replaces any copied Content-Type, because the body is always re-encoded as a form.
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String>> httpEntity = new HttpEntity<>(params, headers);

        ResponseEntity<String> response = restTemplate.postForEntity(url, httpEntity, String.class);
        // JSON.parse returns an object, an array or a scalar depending on the body. The status
        // code is used only in log lines.
        return new HostResponse(response.getStatusCodeValue(), JSON.parse(response.getBody()));
    }


    /**
     * 解析请求参数（只依赖缓存的请求体，避免流关闭问题）
     * 
     * 说明：
     * <ul>
     *   <li>只使用 ContentCachingRequestWrapper 的缓存字节数组</li>
     *   <li>不调用 getParameterMap() 或 getParameter()，因为这些方法在流已读取时会返回空值</li>
     *   <li>确保请求体被正确缓存后再进行解析</li>
     * </ul>
     *
     * @param request 缓存请求（ContentCachingRequestWrapper，已主动读取一次请求体确保缓存）
     * @return 请求参数Map
     */
    private MultiValueMap<String, String> parseRequestParams(ContentCachingRequestWrapper request) {
        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();

        // 仅使用缓存字节数组解析参数
        byte[] contentBytes = request.getContentAsByteArray();
        // An empty cache yields an empty map, and callers then report operator_code or the login
        // fields as missing.
        if (contentBytes.length == 0) {
            log.debug("请求体缓存字节数组为空，返回空参数");
            return params;
        }

        String content;
        try {
            // 使用请求指定的编码，默认UTF-8
            String charset = request.getCharacterEncoding();
            // The String constructor that takes a charset name throws UnsupportedEncodingException
            // for an unknown name, which falls back to UTF-8.
            content = new String(contentBytes, charset != null ? charset : "UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.warn("使用指定编码解析请求体失败，默认使用UTF-8", e);
            content = new String(contentBytes, StandardCharsets.UTF_8);
        }

        // 解析表单参数
        String[] pairs = content.split("&");
        for (String pair : pairs) {
            if (pair.trim().isEmpty()) {
                continue;
            }
            // Example: "a=1&b=x%3Dy&c&&d=" gives a=1, b=x=y, c empty and d empty, skipping the
            // empty pair. Repeated keys collect several values.
            String[] keyValue = pair.split("=", 2);
            try {
                // URL decoding always uses UTF-8, regardless of the request charset used to build
                // the string, and '+' becomes a space.
                String key = URLDecoder.decode(keyValue[0], "UTF-8");
                String value = keyValue.length == 2 ? URLDecoder.decode(keyValue[1], "UTF-8") : "";
                params.add(key, value);
            } catch (UnsupportedEncodingException e) {
                // 解码失败时使用原始值
                log.warn("参数解码失败，使用原始值：{}", pair, e);
                String key = keyValue[0];
                String value = keyValue.length == 2 ? keyValue[1] : "";
                params.add(key, value);
            }
        }
        return params;
    }

    /**
     * 用缓存的operator_code和timeStamp替换请求参数
     */
    private void replaceParams(MultiValueMap<String, String> params, LoginInfo loginInfo) {
        // 校验 operator_code
        if (StringUtils.isNotBlank(loginInfo.getOperatorCode())) {
            // set replaces every value of the key, so the client's operator_code is dropped in
            // favour of the one the host returned at login. timeStamp is added even if the client
            // sent none.
            params.set("operator_code", loginInfo.getOperatorCode());
        } else {
            throw new IllegalArgumentException(
                    MultiplexErrorEnum.INVALID_LOGIN_CACHE_PARAM.formatMsg("operator_code")
            );
        }
        // 校验 timeStamp
        if (StringUtils.isNotBlank(loginInfo.getTimeStamp())) {
            params.set("timeStamp", loginInfo.getTimeStamp());
        } else {
            throw new IllegalArgumentException(
                    MultiplexErrorEnum.INVALID_LOGIN_CACHE_PARAM.formatMsg("timeStamp")
            );
        }
    }

    /**
     * 校验响应是否符合预期条件
     * <p>功能：校验响应体与Expected请求头指定的预期条件是否完全匹配</p>
     * <p>业务规则：</p>
     * <ul>
     *   <li>预期条件格式：key1=value1,key2=value2（多个条件用逗号分隔）</li>
     *   <li>所有预期条件必须全部满足才算校验通过</li>
     *   <li>单个条件不匹配则立即返回false，不再校验后续条件</li>
     * </ul>
     *
     * @param responseBody 后端响应体对象（原始Object类型，需转换为JSONObject解析）
     * @param taExpected   预期条件字符串（来自Expected请求头，格式：key=value，多个用逗号分隔）
     * @return boolean     true=所有条件校验通过；false=任意条件不匹配
     */
    private boolean validateResponse(Object responseBody, String taExpected) {
        // 1. 前置校验：预期条件为空直接返回false
        if (taExpected == null || taExpected.trim().isEmpty()) {
            log.error("预期条件Expected为空，不符合校验要求");
            return false;
        }

        // 2. 转换响应体为JSONObject便于解析
        JSONObject responseJson = JSON.parseObject(JSON.toJSONString(responseBody));

        // 3. 拆分所有预期条件（支持多个条件逗号分隔）
        String[] expectedConditions = taExpected.split(",");

        // 4. 逐个解析并校验每个预期条件
        for (String condition : expectedConditions) {
            // 4.1 检查条件格式是否合法（必须包含=分隔符）
            String[] pathValue = condition.split("=", 2);
            // Blank paths are not rejected here, since parseRequestContext already refuses them
            // before any forwarding happens.
            if (pathValue.length != 2) {
                log.error("无效的预期条件格式：{}，校验失败", condition);
                return false;
            }

            // The path is trimmed here and the value later, so "code = 0" compares the path "code"
            // with "0".
            String path = pathValue[0].trim();
            String expectedValue = pathValue[1];

            // 4.2 从响应体中获取指定层级的值（支持嵌套路径）
            Object actualValue = getValueByPath(responseJson, path);

            // 4.3 处理实际值为null的场景
            if (actualValue == null) {
                // A JSON null and an absent key both end here and fail the condition.
                log.error("预期条件校验失败：响应中不存在路径{}，无法匹配预期值{}", path, expectedValue);
                return false;
            }

            // 4.4 统一转换为字符串比较（消除类型差异，如数字/布尔值)
            String actualStr = actualValue.toString().trim();
            // Comparison uses string form: a numeric 0 matches "code=0" and a boolean true matches
            // "ok=true". Example: "code=0,data_0_status=OK" against
            // {"code":0,"data":[{"status":"OK"}]} passes both conditions.
            String expectedStr = expectedValue.trim();

            // 4.5 值不匹配立即返回false，后续条件不再校验
            if (!actualStr.equals(expectedStr)) {
                log.error("预期条件不满足，路径：{}，预期值：{}，实际值：{}",
                        path,
                        expectedStr.isEmpty() ? "[空串]" : expectedStr,
                        actualStr.isEmpty() ? "[空串]" : actualStr
                );
                return false;
            }
        }

        // 5. 所有条件均校验通过，返回true
        log.info("所有预期条件校验通过");
        return true;
    }

    /**
     * 从JSON对象中获取指定层级的值（支持嵌套路径，如"data_0_name"）
     * <p>路径格式：使用下划线分隔层级，支持数组下标（数字开头的片段表示数组索引）</p>
     * <p>示例：</p>
     * <ul>
     *   <li>路径"code" → 获取顶层code字段的值</li>
     *   <li>路径"data_0_name" → 获取data数组第0个元素的name字段值</li>
     * </ul>
     *
     * @param json JSON对象（响应体解析后的对象，非空）
     * @param path 字段路径（如"code"、"data_0_name"，分隔符为下划线）
     * @return Object 获取到的值（null表示路径不存在或数组索引超出范围）
     */
    private Object getValueByPath(JSONObject json, String path) {
        // 1. 按下划线分割路径为层级片段（如"data_0_name"→["data","0","name"]）
        String[] segments = path.split("_");
        // Starts at the root object and narrows one segment at a time. For example "data_1_id"
        // visits data, then list index 1, then id.
        Object current = json;

        // 2. 逐层级获取值
        for (String segment : segments) {
            // 处理数组下标（数字开头的片段）
            if (Character.isDigit(segment.charAt(0))) { // 仅判断首字符
                try {
                    // "1x" starts with a digit but fails parseInt and yields null. "2" on a
                    // three-element list selects the third element.
                    int index = Integer.parseInt(segment);
                    // 2.1 当前节点非List类型，路径不存在
                    if (!(current instanceof List)) {
                        return null;
                    }
                    // 2.2 数组下标越界，返回null
                    List<?> list = (List<?>) current;
                    if (index < 0 || index >= list.size()) {
                        return null;
                    }
                    current = list.get(index);
                } catch (NumberFormatException e) {
                    // 片段以数字开头但不是合法整数，路径不存在
                    return null;
                }
            }
            // 处理对象层级
            else {
                // fastjson2 parses nested objects as JSONObject and arrays as JSONArray, which is
                // a List, and these instanceof checks rely on that.
                if (!(current instanceof JSONObject)) {
                    return null;
                }
                // 获取对象字段值（fastjson2的JSONObject可直接通过key获取值）
                current = ((JSONObject) current).get(segment);
            }
        }

        // A missing key at any level gives null. The final value may itself be an object or a
        // list, and it is compared by its toString.
        return current;
    }


    /**
     * 全局异常处理（确保所有异常都能返回标准错误响应）
     */
    private void handleGlobalException(ContentCachingResponseWrapper wrappedResponse, Exception e, String traceId) throws IOException {
        log.error("多环境请求处理流程异常", e);
        // Host lists are empty because the context may not have been built. The status is always
        // 500, and the message carries the exception's text.
        MultiplexResponse errorResponse = MultiplexResponse.fail(
                MultiplexErrorEnum.GLOBAL_PROCESS_EXCEPTION.formatMsg(e.getMessage()),
                traceId,
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyList(),
                MultiplexErrorEnum.GLOBAL_PROCESS_EXCEPTION.getErrorReason()
        );
        sendResponse(wrappedResponse, HttpStatus.INTERNAL_SERVER_ERROR.value(), errorResponse);
    }

    /**
     * 发送JSON响应（统一响应格式输出）
     */
    private void sendResponse(ContentCachingResponseWrapper response, int status, Object responseBody) throws IOException {
        // Writes through the caching wrapper, so status, type and body stay buffered until
        // doFilterInternal copies them out. Callers return right after each send so that only one
        // body is written.
        response.setStatus(status);
        response.setCharacterEncoding("UTF-8");
        response.setContentType(MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8");
        String jsonStr = JSON.toJSONString(responseBody);
        response.getWriter().write(jsonStr);
    }

    /**
     * 多环境请求结果封装类（标准错误响应格式）
     */
    private static class MultiplexResponse implements Serializable {
        //序列化版本号
        private static final long serialVersionUID = 1L;
        /**
         * Set to 0 by success and to 1 by fail. The other fields are serialised by fastjson2
         * through their getters.
         */
        private int code;                  // 错误码：0=成功，1=失败
        private String msg;              // 用户可读错误提示
        private String traceId;          // 链路追踪ID
        /**
         * Mixes raw host reply bodies with nested MultiplexResponse error items for failed hosts.
         */
        private List<Object> results;    // 各主机响应结果
        private List<String> ipHosts;    // 生效节点列表
        private List<String> failedHosts;// 失败节点列表
        private String errorReason;      // 错误原因

        // Getters and Setters
        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public String getTraceId() { return traceId; }
        public void setTraceId(String traceId) { this.traceId = traceId; }
        public List<Object> getResults() { return results; }
        public void setResults(List<Object> results) { this.results = results; }
        public List<String> getIpHosts() { return ipHosts; }
        public void setIpHosts(List<String> ipHosts) { this.ipHosts = ipHosts; }
        public List<String> getFailedHosts() { return failedHosts; }
        public void setFailedHosts(List<String> failedHosts) { this.failedHosts = failedHosts; }
        public String getErrorReason() { return errorReason; }
        public void setErrorReason(String errorReason) { this.errorReason = errorReason; }

        // 构造函数
        public MultiplexResponse() {}
        public MultiplexResponse(int code, String msg, String traceId, List<Object> results,
                                 List<String> ipHosts, List<String> failedHosts, String errorReason) {
            this.code = code;
            this.msg = msg;
            this.traceId = traceId;
            this.results = results;
            this.ipHosts = ipHosts;
            this.failedHosts = failedHosts;
            this.errorReason = errorReason;
        }

        // 静态工厂方法
        public static MultiplexResponse success(String msg, String traceId, List<Object> results, List<String> ipHosts) {
            // A successful response always has an empty failed-host list and a null error reason.
            return new MultiplexResponse(0, msg, traceId, results, ipHosts, Collections.emptyList(), null);
        }

        public static MultiplexResponse fail(String msg, String traceId, List<Object> results,
                                             List<String> ipHosts, List<String> failedHosts, String errorReason) {
            return new MultiplexResponse(1, msg, traceId, results, ipHosts, failedHosts, errorReason);
        }
    }

    /**
     * 登录信息缓存类
     */
    private static class LoginInfo {
        private String loginOperatorCode;  // 登录请求的operator_code（原始请求值）
        private String loginPassword;      // 登录请求的password（原始请求值）

        private String operatorCode;       // 登录返回的operator_code（多环境统一）
        private String timeStamp;          // 登录返回的timeStamp
        private String sessionId;          // 登录返回的sessionId
        /**
         * Absolute time in epoch milliseconds after which isExpired reports true.
         */
        private long expireTime;           // 缓存过期时间
        /**
         * Parsed JSON of the host's login reply. On a full success the first host's copy is
         * returned to the client unchanged.
         */
        private Object originalResponse;   // 原始登录响应

        /**
         * Trimmed host name set at login. It is the key used by convertLoginInfoListToMap and in
         * the host-set comparison.
         */
        private String host; // 保存主机名

        //getter 和 setter方法 + 是否过期的判断

        public String getHost() { return host; }
        public void setHost(String host) { this.host = host; }

        /**
         * True when both credentials submitted at login were recorded.
         */
        public boolean hasValidCredentials() {
            return loginOperatorCode != null && loginPassword != null;
        }

        public boolean isExpired() {
            // Strictly greater than, so an entry is still valid at exactly its expiry millisecond.
            return System.currentTimeMillis() > expireTime;
        }

        public String getLoginOperatorCode() {
            return loginOperatorCode;
        }

        public void setLoginOperatorCode(String loginOperatorCode) {
            this.loginOperatorCode = loginOperatorCode;
        }

        public String getLoginPassword() {
            return loginPassword;
        }

        public void setLoginPassword(String loginPassword) {
            this.loginPassword = loginPassword;
        }

        public String getOperatorCode() {
            return operatorCode;
        }

        public void setOperatorCode(String operatorCode) {
            this.operatorCode = operatorCode;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public Object getOriginalResponse() {
            return originalResponse;
        }

        public void setOriginalResponse(Object originalResponse) {
            this.originalResponse = originalResponse;
        }
    }

    /**
     * 主机响应封装类
     */
    private static class HostResponse {
        private int statusCode;
        private Object body;

        public HostResponse(int statusCode, Object body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() { return statusCode; }
        public Object getBody() { return body; }
    }

    /**
     * 线程池销毁方法（优雅关闭）
     * 过滤器销毁时各等待5秒让任务完成，超时后强制关闭
     * 
     * 说明：
     * <ul>
     *   <li>同时关闭请求执行线程池和缓存清理线程池</li>
     * </ul>
     */
    public void destroy() {
        // Both pools stop accepting work first, then each gets up to TERMINATION_TIMEOUT seconds
        // in turn, so this can block for about twice that in total.
        requestExecutor.shutdown();
        cacheCleanExecutor.shutdown();
        try {
            if (!requestExecutor.awaitTermination(TERMINATION_TIMEOUT, TimeUnit.SECONDS)) {
                // shutdownNow interrupts running tasks, which ends any sleeping retry loop through
                // InterruptedException.
                requestExecutor.shutdownNow();
            }
            if (!cacheCleanExecutor.awaitTermination(TERMINATION_TIMEOUT, TimeUnit.SECONDS)) {
                cacheCleanExecutor.shutdownNow();
            }
        } catch (InterruptedException e) {
            // If this thread is interrupted while waiting, both pools are forced down at once.
            requestExecutor.shutdownNow();
            cacheCleanExecutor.shutdownNow();
        }
    }
}
