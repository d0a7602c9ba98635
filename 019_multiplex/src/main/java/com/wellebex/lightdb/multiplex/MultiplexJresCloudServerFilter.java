/*
 * Intercepts provider-side Dubbo calls that carry a T3 event. Before the business call it copies
 * trace and request details from the event and its JSON body into MultiplexContext, and clears
 * them afterwards. invoke drives the sequence: parseAttachmentAndSetContext fills the context and
 * reports whether the request is an entry request, then the invoker runs. Only for entry requests,
 * buildAndSendCompareResult reads the context back, builds a MultiInterfaceResultDTO holding the
 * serialized result or exception, and hands it to MultiplexContext.sendMessage. The finally block
 * in invoke removes every context field, so values set here do not outlive one call.
 */
package com.wellebex.lightdb.multiplex;

import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.protocol.t3.T3RpcInvocation;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.wellebex.jrescloud.common.t2.event.T3Event;
import com.wellebex.jrescloud.common.util.ConfigUtils;
import com.wellebex.jrescloud.trace.util.TraceAdapterUtil;
import com.wellebex.lightdb.unisql.model.MultiInterfaceResultDTO;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.model.MultiplexContext;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定义一个服务端过滤器，命名为：MultiplexJresCloudServerFilter；
 * 作用：在服务端 invoke方法前面，解析请求中的数据，赋值给 MultiplexContext，方便进行异构库分布式请求整体跟踪；
 */
@Activate(group = "provider", order = -2147483642)
public class MultiplexJresCloudServerFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(MultiplexJresCloudServerFilter.class);

    /**
     * 定义一个功能号
     */
    private static final String FUNCTION_ID_ATTR = "5";

    /**
     * 定义一个系统参数，指定的attribute，key
     */
    private static final String SYSTEM_INFO_ATTR = "80";

    /**
     * 系统参数的最小长度
     */
    private static final int SYSTEM_INFO_MIN_LENGTH = 14;

    /**
     * 系统参数中获取 clientIp 字段的索引位置
     */
    private static final int CLIENT_IP_INDEX = 13;

    /**
     * 从EventBody中JSON读取用户名字段
     */
    private static final String OPERATOR_CODE = "operator_code";

    /**
     * 日期时间格式化器
     */
    private static final DateTimeFormatter DATETIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    {
        // Instance initializer that logs once for each filter object constructed.
        log.info("MultiplexJresCloudServerFilter 实例化完成");
    }

    /**
     * Steps run in order: parse into the context, call the next invoker, send the comparison
     * message for entry requests, then clear the context even if the invoker throws. An exception
     * from invoker.invoke propagates unchanged, and the send step is skipped for it.
     */
    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        // 【入口判定】第一层判断：是否是 T3RpcInvocation
        if (!(invocation instanceof T3RpcInvocation)) {
            // Non-T3 invocations pass straight through without touching MultiplexContext.
            return invoker.invoke(invocation);
        }
        T3RpcInvocation t3Invocation = (T3RpcInvocation) invocation;

        // 第二层判断：是否是 T3Event
        if (!(t3Invocation.getEvent() instanceof T3Event)) {
            // An invocation whose event is not a T3Event also passes through untouched, which
            // guarantees the cast in parseAttachmentAndSetContext succeeds.
            return invoker.invoke(invocation);
        }

        // The try opens only after both type checks, so clearing happens only for calls that may
        // have written context fields.
        try {
            // 【入口判定】解析请求并标记是否是入口（有x_multiplex_url即为入口）
            boolean isIarEntrance = parseAttachmentAndSetContext(t3Invocation);

            // 执行业务逻辑
            Result result = invoker.invoke(invocation);

            // 【比对消息发送】仅入口请求时发送
            if (isIarEntrance) {
                // Runs after the business call so the value or exception stored in the Result can
                // be serialized; failures are caught inside, so a send error never replaces the
                // business result.
                buildAndSendCompareResult(t3Invocation, result);
            }

            return result;
        } finally {
            // 清空工作最后进行
            clearMultiplexContext();
        }
    }

    /**
     * 解析请求并设置MultiplexContext。
     * 标记是否是入口（有x_multiplex_url即为入口）
     *
     * @return 是否是入口请求
     */
    private boolean parseAttachmentAndSetContext(T3RpcInvocation t3Invocation) {
        // Used only to label the debug and error log lines.
        String threadName = Thread.currentThread().getName();
        String methodName = t3Invocation.getMethodName();
        boolean isIarEntrance = false;

        try {
            T3Event t3Event = (T3Event) t3Invocation.getEvent();

            // 1.【动态方式】从当前线程上下文获取 traceId
            String traceId = TraceAdapterUtil.getCurrentTraceId();
            // Only IDs with the "multi-" prefix are stored; for example "multi-abc" is kept, while
            // "abc" or a blank ID leaves the real trace ID unset.
            if (StringUtils.isNotBlank(traceId) && StringUtils.startsWith(traceId, "multi-")) {
                if (log.isDebugEnabled()) {
                    log.debug("线程[{}] 获取 traceId 成功 [{}]，方法为 [{}]", threadName, traceId, methodName);
                }
                MultiplexContext.setRealMultiplexTraceId(traceId);
            }

            // 2. 【静态方式】从当前应用获取 appName
            String appName = ConfigUtils.getAppName();
            // Taken from application configuration rather than from the request.
            MultiplexContext.setAppName(appName);

            // 3. 【静态方式】从T3Event获取 功能号
            String functionId = t3Event.getStringAttributeValue(FUNCTION_ID_ATTR);
            MultiplexContext.setFunctionId(functionId);

            // 4. 【静态方式】从T3Event获取 appHostIp
            try {
                // The IP is read at index 13, so the array needs at least 14 entries; a null or
                // shorter array sets no host IP. Any exception is only debug-logged and parsing
                // continues with step 5.
                String[] systemInfo = t3Event.getStringArrayAttributeValue(SYSTEM_INFO_ATTR);
                if (systemInfo != null && systemInfo.length >= SYSTEM_INFO_MIN_LENGTH) {
                    String clientIp = systemInfo[CLIENT_IP_INDEX];
                    if (StringUtils.isNotBlank(clientIp)) {
                        MultiplexContext.setMultiAppHostIp(clientIp);
                    }
                }
            } catch (Exception e) {
                if (log.isDebugEnabled()) {
                    log.debug("线程[{}] 获取 clientIp 失败", threadName, e);
                }
            }

            // 5. 【静态方式】从eventBody中解析 username、multiplexUrl、bizres、x_multiplex_client_ip
            try {
                // A blank body skips all of step 5, including the attribute fallbacks, so such a
                // request can never be marked as an entry.
                String eventBody = t3Event.getEventBody();
                if (StringUtils.isNotBlank(eventBody)) {
                    // Malformed JSON throws here into the inner catch, leaving username, URL,
                    // business resource and client IP unset while values from steps 1 to 4 remain.
                    JSONObject json = JSONObject.parseObject(eventBody);

                    String operatorCode = json.getString(OPERATOR_CODE);
                    if (StringUtils.isNotBlank(operatorCode)) {
                        MultiplexContext.setMultiUsername(operatorCode);
                    }

                    // 5.1 解析multiplexUrl（从eventBody中拿），并判定是否是入口
                    String multiplexUrl = json.getString("x_multiplex_url");
                    // A non-blank x_multiplex_url in the body wins; the "multiplex.url" event
                    // attribute is consulted only when it is blank. Either source marks the
                    // request as an entry, which later triggers the comparison message. If the
                    // attribute is not a String, the cast throws and the inner catch skips the
                    // remaining fields.
                    if (StringUtils.isNotBlank(multiplexUrl)) {
                        MultiplexContext.setMultiUrl(multiplexUrl);
                        isIarEntrance = true;
                    } else {
                        // 回退：从T3Event属性获取
                        multiplexUrl = (String) t3Event.getAttributeValue("multiplex.url");
                        if (StringUtils.isNotBlank(multiplexUrl)) {
                            MultiplexContext.setMultiUrl(multiplexUrl);
                            isIarEntrance = true;
                        }
                    }

                    // 5.2 解析multiBusinessResource（从eventBody中拿），优先eventBody
                    String bizres = json.getString("x_multiplex_bizres");
                    // Same priority as the URL: the body key first, the event attribute only when
                    // the body value is blank.
                    if (StringUtils.isNotBlank(bizres)) {
                        MultiplexContext.setMultiBusinessResource(bizres);
                    } else {
                        // 回退：从T3Event属性获取
                        bizres = (String) t3Event.getAttributeValue("multiplex.bizres");
                        if (StringUtils.isNotBlank(bizres)) {
                            MultiplexContext.setMultiBusinessResource(bizres);
                        }
                    }

                    // 5.3 解析clientRealIp（从eventBody中拿），优先eventBody
                    String multiplexClientIp = json.getString("x_multiplex_client_ip");
                    // Same body-first rule for the client IP; the attribute is read only when the
                    // body value is blank.
                    if (StringUtils.isNotBlank(multiplexClientIp)) {
                        MultiplexContext.setClientRealIp(multiplexClientIp);
                    } else {
                        // 回退：从T3Event属性获取
                        multiplexClientIp = (String) t3Event.getAttributeValue("multiplex.client.ip");
                        if (StringUtils.isNotBlank(multiplexClientIp)) {
                            MultiplexContext.setClientRealIp(multiplexClientIp);
                        }
                    }
                }
            } catch (Exception e) {
                if (log.isDebugEnabled()) {
                    log.debug("线程[{}] 从 eventBody 解析信息失败", threadName, e);
                }
            }

        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.debug("线程[{}] 解析请求参数时发生异常", threadName, e);
            }
        }

        // Stays false whenever an exception occurs before a URL is stored, because the flag is set
        // only right after setMultiUrl.
        return isIarEntrance;
    }

    /**
     * 组装并发送比对消息
     */
    private void buildAndSendCompareResult(T3RpcInvocation t3Invocation, Result result) {
        String currentTraceId = MultiplexContext.getCurrentTraceId();
        String threadName = Thread.currentThread().getName();

        // A blank trace ID, or one the context rejects, ends the method before any DTO is built,
        // so nothing is sent.
        if (StringUtils.isBlank(currentTraceId) || MultiplexContext.inValidTraceId(currentTraceId)) {
            log.debug("线程[{}]，过滤非法traceId无需发送接口数据比对消息，currentTraceId=[{}]", threadName, currentTraceId);
            return;
        }

        try {
            MultiInterfaceResultDTO multiResult = new MultiInterfaceResultDTO();
            multiResult.setTraceId(currentTraceId);
            multiResult.setUsername(MultiplexContext.getMultiUsername());
            multiResult.setUrl(MultiplexContext.getMultiUrl());
            // The source dialect uses name() and the target uses toString(), both lower-cased; a
            // null dialect becomes an empty string rather than null.
            multiResult.setSourceDialect(MultiplexContext.getSourceDialect() != null ? MultiplexContext.getSourceDialect().name().toLowerCase() : "");
            multiResult.setTargetDialect(MultiplexContext.getTargetDialect() != null ? MultiplexContext.getTargetDialect().toString().toLowerCase() : "");
            multiResult.setMultiTargetDialects(MultiplexContext.getMultiplexTargetDialectsLowerStr());

            // 处理返回结果和HTTP状态码
            String responseJson;
            // A Result holding an exception is reported with code "500" and a JSON of its class
            // and message; otherwise it gets "200" and the return value wrapped under data.
            if (result.hasException()) {
                multiResult.setHttpCode("500");
                responseJson = buildExceptionJson(result.getException());
            } else {
                multiResult.setHttpCode("200");
                responseJson = buildResponseJson(result.getValue());
            }
            multiResult.setMultiInterfaceResponse(responseJson);

            multiResult.setTenantName(MultiProperties.getMultiTenantName());
            multiResult.setAppName(MultiplexContext.getAppName());
            multiResult.setAppType(MultiProperties.getMultiAppType());
            // Records when the response was handled, in local time with the yyyy-MM-dd HH:mm:ss
            // pattern.
            String now = LocalDateTime.now().format(DATETIME_FORMAT);
            multiResult.setBizResponseHandleTime(now);

            // 发送比对消息
            MultiplexContext.sendMessage(multiResult);

            log.info("线程[{}]，组装并发送比对消息执行完成，发送成功！traceId=[{}]，方法=[{}]", threadName, currentTraceId, t3Invocation.getMethodName());
        } catch (Exception e) {
            // Any failure while building or sending is logged with its stack trace and swallowed,
            // so the caller still receives the business result.
            log.error("线程[{}]，组装并发送比对消息失败！traceId=[{}]，方法=[{}]", threadName, currentTraceId, t3Invocation.getMethodName(), e);
        }
    }

    /**
     * 构建响应JSON字符串
     */
    private String buildResponseJson(Object responseValue) {
        // A null return value is sent as an empty string instead of a JSON object.
        if (responseValue == null) {
            return "";
        }
        // 将返回值包装到data字段
        Map<String, Object> map = new HashMap<>(2);
        // Wrapping under a data key turns, for example, a return value of 5 into {"data":5}.
        map.put("data", responseValue);
        return JSONObject.toJSONString(map, new JSONWriter.Feature[0]);
    }

    /**
     * 构建异常JSON字符串
     */
    private String buildExceptionJson(Throwable exception) {
        // A null exception likewise yields an empty string.
        if (exception == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        // For example, an IllegalStateException with message "bad" yields
        // {"exceptionClass":"java.lang.IllegalStateException","message":"bad"}.
        json.put("exceptionClass", exception.getClass().getName());
        json.put("message", exception.getMessage());
        return json.toJSONString(new JSONWriter.Feature[0]);
    }

    /**
     * 清空当前线程的 MultiplexContext
     */
    private void clearMultiplexContext() {
        // Removes every field that parseAttachmentAndSetContext sets, plus the dialect fields that
        // this filter only reads. Any new context field must also be removed here, or it stays set
        // after the call ends.
        MultiplexContext.removeRealMultiplexTraceId();
        MultiplexContext.removeMultiUsername();
        MultiplexContext.removeMultiUrl();
        MultiplexContext.removeMultiBusinessResource();
        MultiplexContext.removeClientRealIp();
        MultiplexContext.removeAppName();
        MultiplexContext.removeFunctionId();
        MultiplexContext.removeMultiAppHostIp();
        MultiplexContext.removeSourceDialect();
        MultiplexContext.removeTargetDialect();
        MultiplexContext.removeMultiplexTargetDialects();
    }
}
