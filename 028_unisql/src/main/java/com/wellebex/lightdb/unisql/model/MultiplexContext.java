/*
 * Holds the per-thread context of one multiplexed request and drives how a business SQL runs on
 * the source database while it is compared against target databases. Thread-local setters and
 * getters carry the trace id, user, URL, dialects, app name, function id and IPs; the getters that
 * read external context look in the thread-local value, a reflective lookup and a configured
 * default in a fixed order. createMultiQueryResult gathers that context into a MultiQueryResultDTO
 * and takes the next per-trace SQL sequence number. The execute family then classifies the SQL
 * through doDml2Dql, runs it, wraps DML with before and after queries, sends results, and for
 * multiplexing also runs every target statement on a per-target thread pool and waits for it. The
 * remaining helpers expand prepared SQL into literal SQL and send compare or row-sync messages.
 */
package com.wellebex.lightdb.unisql.model;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.googlecode.concurrentlinkedhashmap.EvictionListener;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.constant.CompareKindEnum;
import com.wellebex.lightdb.unisql.constant.CompareReportStateEnum;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.golang.PreparedParameter;
import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.SqlState;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.golang.VariableParameter;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlPreparedStatement;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlStatement;
import com.wellebex.lightdb.unisql.utils.DbTypeSerializeUtil;
import com.wellebex.lightdb.unisql.utils.JsonUtils;
import com.wellebex.lightdb.unisql.utils.MessageInterfaceUtil;
import com.wellebex.lightdb.unisql.utils.MultiJdbcUtils;
import com.wellebex.lightdb.unisql.utils.SqlInfo;
import com.wellebex.lightdb.unisql.utils.SqlParserExtractor;
import com.wellebex.lightdb.unisql.utils.UnisqlCommonUtils;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实现多发过程中必要的一些功能方法
 *
 */
@SuppressFBWarnings("SQL_INJECTION_JDBC")
public class MultiplexContext {
    private final static Logger log = LoggerFactory.getLogger(MultiplexContext.class);

    /**
     * 当无法获取真正的traceId时 生成的自动UUID 包含此前缀
     */
    public final static String INVALID_TRACE_ID_PREFIX = "invalid-";

    /**
     * 默认用作验证连接的查询语句
     */
    private static final Set<String> VALIDATION_QUERIES = new HashSet<>();

    /**
     * Each ThreadLocal holds a value only for the thread that set it and keeps it until the
     * matching remove call. On pooled threads, a request that skips remove leaves its value
     * visible to the next task that runs on the same thread.
     */
    private static ThreadLocal<String> realMultiplexTraceId = new ThreadLocal<>();
    private static ThreadLocal<String> multiUsername = new ThreadLocal<>();
    private static ThreadLocal<String> multiUrl = new ThreadLocal<>();
    private static ThreadLocal<DbType> sourceDialect = new ThreadLocal<>();
    private static ThreadLocal<DbDialect> targetDialect = new ThreadLocal<>();
    private static ThreadLocal<Set<DbDialect>> multiplexTargetDialects = new ThreadLocal<>();
    private static ThreadLocal<String> multiAppName = new ThreadLocal<>();
    private static ThreadLocal<String> multiFunctionId = new ThreadLocal<>();
    private static ThreadLocal<String> multiAppHostIp = new ThreadLocal<>();
    private static ThreadLocal<String> clientRealIp = new ThreadLocal<>();
    private static ThreadLocal<String> multiBusinessResource = new ThreadLocal<>();
    private static ThreadLocal<Integer> batchFlag = new ThreadLocal<>();

    private static UuidClient uuidClient = null;
    private static boolean  uuidClientInitialized = false;

    /**
     * 目标数据库的线程池
     */
    private static final ConcurrentHashMap<String, ExecutorService> TARGET_THREAD_POOL_EXECUTOR_MAP = new ConcurrentHashMap<>();

    /**
     * Class, method and key names that the getters below resolve by reflection, so that these
     * classes need not be on the classpath at compile time or at run time; when a lookup fails,
     * the getter falls back to a thread-local or configured value.
     */
    public static final String COM_ALIBABA_DUBBO_RPC_RPC_CONTEXT = "com.alibaba.dubbo.rpc.RpcContext";
    public static final String GET_CONTEXT = "getContext";
    public static final String GET = "get";
    public static final String INVOKE_EVENT = "invoke.event";
    public static final String COM_WELLEBEX_JRESCLOUD_COMMON_T_2_EVENT_T_3_EVENT = "com.wellebex.jrescloud.common.t2.event.T3Event";
    public static final String GET_STRING_ATTRIBUTE_VALUE = "getStringAttributeValue";
    /**
     * Attribute keys passed to the event's getStringAttributeValue: "5" yields the function id as
     * a String, and "80" yields a String array whose element at index 13 is the host IP, hence the
     * minimum length of 14.
     */
    public static final String ATTR_INDEX_80 = "80";
    public static final String ATTR_INDEX_5 = "5";
    public static final int ATTR_LENGTH_14 = 14;
    public static final String COM_WELLEBEX_JRESCLOUD_TRACE_UTIL_TRACE_ADAPTER_UTIL = "com.wellebex.jrescloud.trace.util.TraceAdapterUtil";
    public static final String GET_CURRENT_TRACE_ID = "getCurrentTraceId";
    public static final String COM_WELLEBEX_JRESCLOUD_COMMON_UTIL_CONFIG_UTILS = "com.wellebex.jrescloud.common.util.ConfigUtils";
    public static final String GET_APP_NAME = "getAppName";
    public static final String EVENT_BODY = "eventBody";
    public static final String OPERATOR_CODE = "operator_code";


    static {
        // 默认支持这几种类型
        VALIDATION_QUERIES.add("SELECT 1");
        // Only these two exact texts count as connection-validation queries; isValidationQuery
        // compares them ignoring case but without trimming, so "select 1" matches while "SELECT 1
        // " with a trailing space or "SELECT 1;" does not.
        VALIDATION_QUERIES.add("SELECT 1 FROM DUAL");
    }


    /**
     * Linear scan over the small set. A null query returns false because equalsIgnoreCase(null) is
     * false, so callers may pass null business SQL safely to this check.
     */
    public static boolean isValidationQuery(String query) {
        for (String validQuery : VALIDATION_QUERIES) {
            if (validQuery.equalsIgnoreCase(query)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns one executor per target key, created on first use inside computeIfAbsent, so
     * concurrent first callers with the same key share a single pool. Pools are never removed from
     * the map or shut down by this code, so the number of pools grows with the number of distinct
     * keys.
     */
    public static ExecutorService getOrCreateTargetPool(String targetKey) {
        return TARGET_THREAD_POOL_EXECUTOR_MAP.computeIfAbsent(targetKey, k -> {
            // Core and maximum sizes are equal, so the pool stays at a fixed thread count and the
            // 60-second keep-alive has no effect unless core threads are allowed to time out. When
            // the bounded queue is full, CallerRunsPolicy runs the task on the submitting thread,
            // which then blocks that caller instead of rejecting the task.
            return new ThreadPoolExecutor(
                    MultiProperties.MULTI_TARGET_THREAD_POOL_SIZE,
                    MultiProperties.MULTI_TARGET_THREAD_POOL_SIZE,
                    60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(MultiProperties.MULTI_TARGET_THREAD_POOL_QUEUE_SIZE),
                    new TargetKeyThreadFactory(targetKey),
                    new ThreadPoolExecutor.CallerRunsPolicy()
            );
        });
    }

    /**
     * True only for ids built by getCurrentTraceId's fallback, e.g. "invalid-" followed by a
     * random UUID; null, blank or real ids return false.
     */
    public static boolean inValidTraceId(String traceId) {
        return StringUtils.isNotBlank(traceId) && traceId.startsWith(INVALID_TRACE_ID_PREFIX);
    }


    /**
     * 设置真多发过程中每次请求的唯一id
     *
     * @return
     */
    public static String setRealMultiplexTraceId() {
        // An empty string counts as blank, so this overload always lets the next method generate a
        // fresh id when the compare service is on.
        return setRealMultiplexTraceId("");
    }

    /**
     * 设置真多发过程中每次请求的唯一id
     *
     * @return
     */
    public static String setRealMultiplexTraceId(String traceId) {
        // Only when the compare service is enabled is an id stored on the thread; otherwise
        // nothing is stored and the argument comes back unchanged, possibly blank, so
        // getCurrentTraceId will not find it later.
        if (MultiProperties.getSendCompareService()) {
            if (StringUtils.isBlank(traceId)) {
                // A 32-character hex id without dashes, unlike the "invalid-" fallback id, which
                // keeps its dashes.
                traceId = UUID.randomUUID().toString().replace("-", "");

            }
            realMultiplexTraceId.set(traceId);
            if (log.isDebugEnabled()) {
                log.debug("\u771f\u591a\u53d1\u8bbe\u7f6e traceId [{}]", traceId);
            }
            return traceId;
        }
        // Compare service off: the caller's value is returned as given and the thread-local is
        // left untouched.
        return traceId;
    }

    /**
     * 移除上下文中的 traceId
     */
    public static void removeRealMultiplexTraceId() {
        realMultiplexTraceId.remove();
    }

    /**
     * 移除上下文中的 userNnme
     */
    public static void removeMultiUsername() {
        multiUsername.remove();
    }

    /**
     * 设置上下文中的 userNnme
     */
    public static void setMultiUsername(String username) {
        multiUsername.set(username);
    }

    /**
     * 获取上下文中的 userNnme
     */
    public static String getMultiUsername() {
        // Lookup order: when not in real-multiplex mode, the operator code in the current Dubbo
        // RPC event body; then the thread-local username if not blank; then the configured
        // username. In real-multiplex mode the reflective step is skipped entirely.
        final boolean realMultiplex = MultiProperties.realMultiplex();
        if (!realMultiplex) {
            try {
                Class<?> clazz = Class.forName(COM_ALIBABA_DUBBO_RPC_RPC_CONTEXT);
                final Method method = clazz.getMethod(GET_CONTEXT);
                final Object invoke = method.invoke(null);
                // The context object's class name must equal RpcContext exactly; any other class,
                // including a subclass, falls through to the thread-local value without reading
                // the event.
                if (!COM_ALIBABA_DUBBO_RPC_RPC_CONTEXT.equals(invoke.getClass().getName())) {
                } else {
                    Method getMehod = clazz.getMethod(GET, String.class);
                    Object event = getMehod.invoke(invoke, INVOKE_EVENT);
                    // A missing event or an event of another class also falls through to the
                    // thread-local value.
                    if (event == null || !event.getClass().getName().equals(COM_WELLEBEX_JRESCLOUD_COMMON_T_2_EVENT_T_3_EVENT)) {

                    } else {
                        // Reads the event's declared eventBody field directly, bypassing access
                        // checks, because no getter is used for it; a missing field throws and
                        // lands in the catch below.
                        final Field eventBody = event.getClass().
                                getDeclaredField(EVENT_BODY);
                        eventBody.setAccessible(true);
                        final Object eventBodyValue = eventBody.get(event);
                        // The body's toString is parsed as a JSON object and operator_code is
                        // returned as is, so a body without that key returns null here rather than
                        // falling back to the thread-local value.
                        final JSONObject object = JSON.parseObject(eventBodyValue.toString());
                        final String operatorCode = object.getString(OPERATOR_CODE);
                        return operatorCode;
                    }
                }
            } catch (Exception e) {
                // Every failure, such as the class being absent, a null context or bad JSON, ends
                // here; the shared reflectLogPrinted flag means only the first reflective failure
                // across all getters is logged.
                if (!reflectLogPrinted && log.isDebugEnabled()) {
                    log.debug(ErrorMessages.format(ErrorMessages.LTU0011), e.getMessage());
                    reflectLogPrinted = true;
                }
            }

        }

        // Reached in real-multiplex mode, or when the RPC context did not yield an event; a blank
        // stored name is treated as absent.
        String username = multiUsername.get();
        if (StringUtils.isNotBlank(username)) {
            if (log.isDebugEnabled()) {
                log.debug("\u7ebf\u7a0b [{}] \u83b7\u53d6 username [{}]", Thread.currentThread().getName(), username);
            }
            return username;
        }
        // Last resort when neither the RPC event nor the thread-local supplied a name.
        return MultiProperties.getMultiUsername();
    }

    /**
     * 移除上下文中的 multiUrl
     */
    public static void removeMultiUrl() {
        multiUrl.remove();
    }

    /**
     * 设置上下文中的 multiUrl
     */
    public static void setMultiUrl(String url) {
        multiUrl.set(url);
    }

    /**
     * 获取上下文中的 multiUrl
     */
    public static String getMultiUrl() {
        return multiUrl.get();
    }

    public static DbType getSourceDialect() {
        return sourceDialect.get();
    }

    public static void setSourceDialect(DbType dbType) {
        sourceDialect.set(dbType);
    }

    public static void removeSourceDialect() {
        sourceDialect.remove();
    }

    public static DbDialect getTargetDialect() {
        return targetDialect.get();
    }

    public static void setTargetDialect(DbDialect dbDialect) {
        targetDialect.set(dbDialect);
    }

    public static void removeTargetDialect() {
        targetDialect.remove();
    }

    public static void setMultiplexTargetDialects(Set<DbDialect> dbDialects) {
        multiplexTargetDialects.set(dbDialects);
    }

    /**
     * 多发目标方言，小写逗号分隔，未设置时为空串
     */
    public static String getMultiplexTargetDialectsLowerStr() {
        // An unset thread-local gives "", otherwise each dialect's toString in lower case, joined
        // by commas in the set's iteration order; for example a set holding ORACLE and MYSQL could
        // give "oracle,mysql".
        Set<DbDialect> dialects = multiplexTargetDialects.get();
        if (dialects == null) {
            return "";
        }
        return dialects.stream().map(d -> d.toString().toLowerCase()).collect(Collectors.joining(","));
    }

    public static void removeMultiplexTargetDialects() {
        multiplexTargetDialects.remove();
    }

    public static void setAppName(String appName) {
        multiAppName.set(appName);
    }

    public static void removeAppName() {
        multiAppName.remove();
    }

    public static void setFunctionId(String functionId) {
        multiFunctionId.set(functionId);
    }

    public static void removeFunctionId() {
        multiFunctionId.remove();
    }

    public static void setMultiAppHostIp(String ip) {
        multiAppHostIp.set(ip);
    }

    public static void removeMultiAppHostIp() {
        multiAppHostIp.remove();
    }

    public static String getClientRealIp() {
        return clientRealIp.get();
    }

    public static void setClientRealIp(String ip) {
        clientRealIp.set(ip);
    }

    public static void removeClientRealIp() {
        clientRealIp.remove();
    }

    public static String getMultiBusinessResource() {
        return multiBusinessResource.get();
    }

    public static void setMultiBusinessResource(String businessResource) {
        multiBusinessResource.set(businessResource);
    }

    public static void removeMultiBusinessResource() {
        multiBusinessResource.remove();
    }

    public static Integer getBatchFlag() {
        return batchFlag.get();
    }

    public static void setBatchFlag(Integer flag) {
        batchFlag.set(flag);
    }

    public static void removeBatchFlag() {
        batchFlag.remove();
    }

    /**
     * 一次功能调用（请求）结束：该 traceId 的各方言SQL序列号不再需要，从缓存中移除
     */
    public static void doFunctionCallEndNotify(String traceId) {
        // Blank ids are ignored so that an empty prefix cannot match, and so clear, every key in
        // the cache.
        if (StringUtils.isBlank(traceId)) {
            return;
        }
        // Sequence keys are traceId followed by the target dialect name, so a prefix match removes
        // the counters for all dialects of this trace in one pass.
        traceId2SqlSequenceIdCache.keySet().removeIf(key -> key.startsWith(traceId));
    }

    /**
     * DML 转前后查询：targetSql 为目标端SQL，sourceSql 为源端业务SQL；转换异常时返回 null
     */
    public static ReturnParameter getReturnParameter(String targetSql, String sourceSql, DbType sourceDbType, DbDialect targetDbDialect) {
        // Builds a transformer request in multiplex mode that also carries the target dialect's
        // version, and returns the transformer's before/after query result; a null dialect or
        // dialect type throws before the try, while transformer exceptions are logged and turned
        // into a null return.
        VariableParameter variableParameter = new VariableParameter();
        // The target-side SQL goes into the transformer's source SQL slot and the business SQL
        // into its biz SQL slot, matching how doDml2Dql fills the same fields.
        variableParameter.setSourceSql(targetSql);
        variableParameter.setBizSql(sourceSql);
        variableParameter.setSourceDialect(sourceDbType.name());
        variableParameter.setTargetDialect(targetDbDialect.getType().name());
        variableParameter.setTargetDatabaseVersion(targetDbDialect.getVersion());
        variableParameter.setMode(Mode.MULTIPLEX.getValue());
        try {
            return Transformer.getDqlByDml(variableParameter);
        } catch (Exception e) {
            log.error("DML转前后查询失败 SQL [{}]", targetSql, e);
            return null;
        }
    }


    /**
     * 初始化MultiQueryResultDTO
     *
     * @param currentTraceId
     * @param sourceDbType
     * @param targetDbType
     * @return
     */
    public static MultiQueryResultDTO createMultiQueryResult(String currentTraceId,
                                                             DbType sourceDbType, DbType targetDbType, String schemaName, Set<DbType> multiDbTypes,ConnectionInfoDTO dataBaseInfo) {
        // Every call consumes one sequence number for this trace and target dialect, so callers
        // that then discard the SQL, as the validation-query path does, must roll it back.
        MultiQueryResultDTO queryResultDTO = MultiQueryResultDTO.createForTraceId(currentTraceId);
        queryResultDTO.setRealMultiplex(MultiProperties.realMultiplex());
        queryResultDTO.setTraceId(currentTraceId);
        queryResultDTO.setAppName(MultiplexContext.getAppName());
        queryResultDTO.setAppType(MultiProperties.getMultiAppType());
        queryResultDTO.setUsername(MultiplexContext.getMultiUsername());
        queryResultDTO.setFunctionId(MultiplexContext.getFunctionId());
        queryResultDTO.setMultiAppHostIp(MultiplexContext.getMultiAppHostIp());
        queryResultDTO.setTenantName(MultiProperties.getMultiTenantName());
        queryResultDTO.setUrl(MultiplexContext.getMultiUrl());
        queryResultDTO.setSourceDialect(sourceDbType.name());
        queryResultDTO.setTargetDialect(targetDbType.name());
        // The key is traceId plus the target dialect name; e.g. trace "abc" and dialect "ORACLE"
        // use counter "abcORACLE", so the first result for that pair gets 1 and the next gets 2.
        queryResultDTO.setBizSqlSequence(MultiplexContext.nextSqlSequenceId(currentTraceId, queryResultDTO.getTargetDialect()));
        queryResultDTO.setSchemaName(schemaName);
        // Stored as a set of enum names; a null multiDbTypes set would throw here.
        queryResultDTO.setMultiTargetDialects(multiDbTypes.stream().map(Enum::name).collect(Collectors.toSet()));
        queryResultDTO.setSyncConnectionInfo(dataBaseInfo);
        queryResultDTO.setBusinessResource(multiBusinessResource.get());
        queryResultDTO.setClientRealIp(clientRealIp.get());
        return queryResultDTO;
    }


    /**
     * 反射动态获取上下文中的traceId
     * 如果获取不到 则使用自身生成的UUID
     *
     * @return
     */
    public static String getCurrentTraceId() {
        //真多发开启了 就不用转换成 currentTraceId
        final boolean realMultiplex = MultiProperties.realMultiplex();
        // Lookup order: when not in real-multiplex mode, the external trace adapter's id if not
        // blank; then the id stored by setRealMultiplexTraceId; otherwise a freshly generated
        // "invalid-" id. A generated id is not stored, so two calls on the same thread without a
        // stored id return two different ids.
        if (!realMultiplex) {
            try {
                Class<?> traceAdapterUtil = Class.forName(COM_WELLEBEX_JRESCLOUD_TRACE_UTIL_TRACE_ADAPTER_UTIL);
                Method method = traceAdapterUtil.getMethod(GET_CURRENT_TRACE_ID);
                String traceId = (String) method.invoke(null);
                if (StringUtils.isNotBlank(traceId)) {
                    return traceId;
                }
            } catch (Exception e) {
                if (!reflectLogPrinted && log.isDebugEnabled()) {
                    log.debug(ErrorMessages.format(ErrorMessages.LTU0011), e);
                    reflectLogPrinted = true;
                }
            }
        }
        // Reached in real-multiplex mode, or when the adapter is absent, fails or returns blank.
        String realMultiplexTraceId = MultiplexContext.realMultiplexTraceId.get();
        if (StringUtils.isNotBlank(realMultiplexTraceId)) {
            if (log.isDebugEnabled()){
                log.debug("\u7ebf\u7a0b [{}] \u83b7\u53d6 traceId [{}]", Thread.currentThread().getName(), realMultiplexTraceId);
            }
            return realMultiplexTraceId;
        }
        // 如果自身获取不到 TraceId 则生成一个
        String uuid = INVALID_TRACE_ID_PREFIX + UUID.randomUUID().toString();
        if (log.isDebugEnabled()) {
            log.debug("\u7ebf\u7a0b [{}] \u65e0\u6cd5\u83b7\u53d6 traceId\uff0c\u4f7f\u7528\u81ea\u52a8\u751f\u6210\u7684 UUID [{}]", Thread.currentThread().getName(), uuid);
        }
        // The fallback id is "invalid-" plus a dashed 36-character UUID, which inValidTraceId
        // recognises by its prefix.
        return uuid;
    }

    /**
     * Shared by every reflective getter and never reset, so after the first logged failure later
     * failures stay silent for the life of the class. It is a plain static field, so threads may
     * not see each other's update at once and can each log one failure.
     */
    private static boolean reflectLogPrinted = false;

    /**
     * 反射动态获取上下文中的appName
     *
     * @return
     */
    public static String getAppName() {
        // A non-blank thread-local name wins before any reflection; otherwise the external config
        // class is asked when not in real-multiplex mode, and the configured app name is the final
        // fallback.
        if (StringUtils.isNotBlank(multiAppName.get())) {
            return multiAppName.get();
        }
        final boolean realMultiplex = MultiProperties.realMultiplex();
        if (!realMultiplex) {
            try {
                Class<?> clz = Class.forName(COM_WELLEBEX_JRESCLOUD_COMMON_UTIL_CONFIG_UTILS);
                Method getAppName = clz.getMethod(GET_APP_NAME);
                final String appName = (String) getAppName.invoke(null);
                if (StringUtils.isNotBlank(appName)) {
                    return appName;
                }
            } catch (Exception e) {
                if (!reflectLogPrinted) {
                    log.debug(ErrorMessages.format(ErrorMessages.LTU0011), e.getMessage());
                    reflectLogPrinted = true;
                }
            }
        }
        // Reached when the thread-local is blank and reflection is skipped, fails or yields a
        // blank name.
        return MultiProperties.getMultiAppName();
    }


    /**
     * 反射动态获取上下文中的functionId
     *
     * @return
     */
    public static String getFunctionId() {
        // Same lookup shape as the other getters: thread-local first, then the RPC event's
        // attribute "5" when not in real-multiplex mode, and an empty string when neither gives a
        // value; there is no configured default.
        if (StringUtils.isNotBlank(multiFunctionId.get())) {
            return multiFunctionId.get();
        }
        final boolean realMultiplex = MultiProperties.realMultiplex();
        if (!realMultiplex) {
            try {
                Class<?> clazz = Class.forName(COM_ALIBABA_DUBBO_RPC_RPC_CONTEXT);
                final Method method = clazz.getMethod(GET_CONTEXT);
                final Object invoke = method.invoke(null);
                if (!COM_ALIBABA_DUBBO_RPC_RPC_CONTEXT.equals(invoke.getClass().getName())) {
                } else {
                    Method getMehod = clazz.getMethod(GET, String.class);
                    Object event = getMehod.invoke(invoke, INVOKE_EVENT);
                    if (event == null || !event.getClass().getName().equals(COM_WELLEBEX_JRESCLOUD_COMMON_T_2_EVENT_T_3_EVENT)) {

                    } else {
                        final Method getStringAttributeValue = event.getClass().getMethod(GET_STRING_ATTRIBUTE_VALUE, String.class);
                        // Returned even when null, so an event lacking the attribute yields null
                        // rather than the empty-string fallback.
                        final String functionId = (String) getStringAttributeValue.invoke(event, ATTR_INDEX_5);
                        return functionId;
                    }
                }
            } catch (Exception e) {
                if (!reflectLogPrinted && log.isDebugEnabled()) {

                    log.debug(ErrorMessages.format(ErrorMessages.LTU0011), e.getMessage());
                    reflectLogPrinted = true;
                }
            }
        }
        // The empty string is the no-function-id value, distinct from the null that the event path
        // above can return.
        return "";
    }


    /**
     * 反射动态获取上下文中的ip
     *
     * @return
     */
    public static String getMultiAppHostIp() {
        // Thread-local first, then index 13 of the RPC event's attribute "80" array, and finally
        // the host's first available IP.
        if (StringUtils.isNotBlank(multiAppHostIp.get())) {
            return multiAppHostIp.get();
        }
        final boolean realMultiplex = MultiProperties.realMultiplex();
        if (!realMultiplex) {
            try {
                Class<?> clazz = Class.forName(COM_ALIBABA_DUBBO_RPC_RPC_CONTEXT);
                final Method method = clazz.getMethod(GET_CONTEXT);
                final Object invoke = method.invoke(null);
                if (!COM_ALIBABA_DUBBO_RPC_RPC_CONTEXT.equals(invoke.getClass().getName())) {
                } else {
                    Method getMehod = clazz.getMethod(GET, String.class);
                    Object event = getMehod.invoke(invoke, INVOKE_EVENT);
                    if (event == null || !event.getClass().getName().equals(COM_WELLEBEX_JRESCLOUD_COMMON_T_2_EVENT_T_3_EVENT)) {

                    } else {
                        final Method getStringAttributeValue = event.getClass().getMethod(GET_STRING_ATTRIBUTE_VALUE, String.class);
                        final String[] systemInfo = (String[]) getStringAttributeValue.invoke(event, ATTR_INDEX_80);
                        // When the event exists but its array is null or shorter than 14 elements,
                        // this returns null directly instead of using the local-IP fallback below.
                        return null != systemInfo && systemInfo.length >= ATTR_LENGTH_14 ? systemInfo[13] : null;
                    }
                }
            } catch (Exception e) {
                if (!reflectLogPrinted && log.isDebugEnabled()) {
                    log.debug(ErrorMessages.format(ErrorMessages.LTU0011), e.getMessage());
                    reflectLogPrinted = true;
                }
            }
        }
        // Reached in real-multiplex mode, when no event is present, or after a reflective failure.
        return Utils.getFirstAvailableIp();
    }

    /**
     * 存放 traceId 与 SQL 执行序列 的映射 域：内存
     * 使用 ConcurrentLinkedHashMap 控制 traceId 对齐的总数量，避免无限扩张
     */
    static EvictionListener<String, AtomicInteger> listener = (key, value) -> {
        // Called by the cache when it evicts an entry because capacity was exceeded; it only logs
        // the trace key and the counter's current value.
        log.info("\u4ece\u7f13\u5b58\u4e2d\u6e05\u9664 traceId \u5bf9\u5e94\u7684SQL\u5e8f\u5217\u53f7\uff0ctraceId=" + key + ", \u5e8f\u5217\u53f7=" + value.get());
    };
    /**
     * Per trace and dialect SQL counters. With the library's default weight of one per entry, the
     * capacity bounds the map to about one million keys and evicts the least recently used ones
     * beyond that, so very long-lived traces can lose their counter and restart at 1.
     * doFunctionCallEndNotify removes entries explicitly when a request ends.
     */
    static ConcurrentMap<String, AtomicInteger> traceId2SqlSequenceIdCache = new ConcurrentLinkedHashMap.Builder<String, AtomicInteger>()
            .maximumWeightedCapacity(1000000).listener(listener).build();

    /**
     * 目标数据库方言到序列系列的映射
     */
    static Map<String, String> TARGET_DIALECT_SERIAL_MAPPING = new HashMap<>();
    static {
        // Groups dialect names into the sequence family used by getTargetDialectSerial; e.g.
        // GAUSSDB_ORACLE and DM both map to ORACLE, and OCEAN_BASE_MYSQL maps to MYSQL. The map is
        // filled once here and only read afterwards.
        TARGET_DIALECT_SERIAL_MAPPING.put(DbType.ORACLE.name(), DbType.ORACLE.name());
        TARGET_DIALECT_SERIAL_MAPPING.put(DbType.GAUSSDB_ORACLE.name(), DbType.ORACLE.name());
        TARGET_DIALECT_SERIAL_MAPPING.put(DbType.GAUSSDB500_ORACLE.name(), DbType.ORACLE.name());
        TARGET_DIALECT_SERIAL_MAPPING.put(DbType.DM.name(), DbType.ORACLE.name());
        TARGET_DIALECT_SERIAL_MAPPING.put(DbType.OCEAN_BASE_ORACLE.name(), DbType.ORACLE.name());
        TARGET_DIALECT_SERIAL_MAPPING.put(DbType.LIGHTDB_ORACLE.name(), DbType.ORACLE.name());
        TARGET_DIALECT_SERIAL_MAPPING.put(DbType.LIGHTDB_MYSQL.name(), DbType.ORACLE.name());

        TARGET_DIALECT_SERIAL_MAPPING.put(DbType.MYSQL.name(), DbType.MYSQL.name());
        TARGET_DIALECT_SERIAL_MAPPING.put(DbType.OCEAN_BASE_MYSQL.name(), DbType.MYSQL.name());
    }

    /**
     * 获取下一个序列号
     */
    public static int nextSqlSequenceId(String traceId, String targetDialect) {
        // The counter starts at 1 and getAndAdd returns the old value, so successive calls for the
        // same trace and dialect return 1, 2, 3 and so on; computeIfAbsent and the atomic counter
        // keep concurrent callers from receiving the same number.
        return traceId2SqlSequenceIdCache.computeIfAbsent(traceId + targetDialect, k -> new AtomicInteger(1))
                .getAndAdd(1);
    }

    /**
     * 回滚并获取序列号，保证下一个序列号不变
     */
    public static int rollbackSqlSequenceId(String traceId, String targetDialect) {
        // Returns the current counter value and then decrements it. After nextSqlSequenceId has
        // handed out 1, the counter holds 2; rollback returns 2 and leaves 1, so the next
        // nextSqlSequenceId hands out 1 again. With no counter present, it creates 1 and leaves 0.
        return traceId2SqlSequenceIdCache.computeIfAbsent(traceId + targetDialect, k -> new AtomicInteger(1))
                .getAndDecrement();
    }


    /**
     * dml 转 dql
     *
     * @param queryResult
     */
    public static SqlInfo doDml2Dql(MultiQueryResultDTO queryResult) {
        // Classifies the business SQL and, for DML, asks the transformer for before and after
        // queries; it returns a SqlInfo and also writes operation type, table name, state and
        // error details into queryResult. A null bound SQL throws at the trim call below.
        final String sourceSql = queryResult.getBizBindVarReplacedSql();
        final SqlInfo sqlInfo = new SqlInfo();
        sqlInfo.setBizSql(sourceSql);
        // The first whitespace-separated word after trimming, e.g. "  update T set a=1" gives
        // "update" and an operation type of "UPDATE". An empty SQL string gives "", which is not
        // SELECT and not DML, so it goes to IdentifySqlType.
        final String firstToken = sourceSql.trim().split("\\s+")[0];

        final VariableParameter variableParameter = new VariableParameter();
        variableParameter.setSourceSql(sourceSql);
        variableParameter.setSourceDialect(queryResult.getSourceDialect());
        variableParameter.setTargetDialect(queryResult.getTargetDialect());
        variableParameter.setMode(Mode.MULTIPLEX.getValue());

        // The transformer receives both the bound business SQL as source SQL and the raw bound
        // business SQL as biz SQL.
        variableParameter.setBizSql( queryResult.getRawBizBindVarReplacedSql());
        // 首次 set
        sqlInfo.setBizSqlOperationType(firstToken.toUpperCase());
        // 首次 set
        queryResult.setBizSqlOperationType(firstToken.toUpperCase());
        boolean needDml2Dql = false;
        // A literal leading SELECT skips both the transformer's type check and DML conversion, so
        // such a query is never sent to IdentifySqlType.
        if (!"SELECT".equalsIgnoreCase(firstToken)) {
            if (needDml2Dql(firstToken)) {
                needDml2Dql = true;
            } else {
                // Statements not starting with a known DML word, such as a WITH clause or a CALL,
                // are classified by the transformer, and the type it reports then decides whether
                // conversion is needed.
                final ReturnParameter returnParameter = Transformer.IdentifySqlType(variableParameter);
                if (!SqlState.SUCCESS.getState().equals(returnParameter.getState())) {
                    String msg = String.format("\u901a\u8fc7IdentifySqlType\u89e3\u6790SQL\u8bed\u53e5\u7c7b\u578b\u5931\u8d25\uff0ctraceId [%s] \u6e90SQL [%s] \u9519\u8bef\u539f\u56e0 [%s]",
                            queryResult.getTraceId(), variableParameter.getSourceSql(), returnParameter.getMessage());
                    if (log.isInfoEnabled()) {
                        log.info(msg);
                    }
                    // On a classification failure the state, reason and compare kind are recorded
                    // and the method returns early, before table name or before/after SQL are set;
                    // the recorded error reason is what sendMessageBeforeQuery later checks to
                    // send the failure and skip the extra queries.
                    queryResult.setState(CompareReportStateEnum.UNISQL_PARSE_FAIL.name());
                    queryResult.addErrorReason(msg);
                    queryResult.setCompareKind(CompareKindEnum.BEFORE_QUERY.name());
                    return sqlInfo;
                } else {
                    sqlInfo.setBizSqlOperationType(returnParameter.getSqlType());
                    needDml2Dql = needDml2Dql(sqlInfo.getBizSqlOperationType());
                }
            }
        }

        // The table name is taken for every classified statement, including queries, and stored
        // lower-cased; a null name stays null.
        final String tableName = StringUtils.lowerCase(Transformer.getTableName(variableParameter));
        sqlInfo.setBizSqlTableName(tableName);
        sqlInfo.setNeedDml2Dql(needDml2Dql);
        if (needDml2Dql) {
            // Produces the before and after queries; on failure the state becomes
            // DML2DQL_PARSE_FAIL and the early return leaves the before and after SQL unset and
            // the table name off queryResult.
            final ReturnParameter returnParameter = Transformer.getDqlByDml(variableParameter);
            if (!SqlState.SUCCESS.getState().equals(returnParameter.getState())) {
                String msg = String.format("\u901a\u8fc7getDqlByDml\u83b7\u53d6\u524d\u540e\u67e5\u8be2\u5931\u8d25\uff0ctraceId [%s] \u6e90SQL [%s] \u9519\u8bef\u539f\u56e0 [%s]",
                        queryResult.getTraceId(), variableParameter.getSourceSql(), returnParameter.getMessage());
                if (log.isErrorEnabled()) {
                    log.error(msg);
                }
                queryResult.setState(CompareReportStateEnum.DML2DQL_PARSE_FAIL.name());
                queryResult.addErrorReason(msg);
                queryResult.setCompareKind(CompareKindEnum.BEFORE_QUERY.name());
                return sqlInfo;
            } else {
                // 第二次 set
                queryResult.setBizSqlOperationType(sqlInfo.getBizSqlOperationType());
                sqlInfo.setBeforeSql(returnParameter.getBefore());
                sqlInfo.setAfterSql(returnParameter.getAfter());
            }
        } else {
            // 第二次 set
            queryResult.setBizSqlOperationType("SELECT");
        }
        // Only reached on success paths; a statement that needs no conversion is reported to
        // queryResult as SELECT even when its first word was something else.
        queryResult.setBizSqlTableName(sqlInfo.getBizSqlTableName());
        return sqlInfo;
    }


    /**
     * 取目标数据库序列
     *
     * @param targetDialect 目标数据库
     */
    public static String getTargetDialectSerial(String targetDialect) {
        // Unmapped names return themselves, so a name "X" not in the map gives "X", and a null
        // name gives null.
        return TARGET_DIALECT_SERIAL_MAPPING.getOrDefault(targetDialect, targetDialect);
    }


    private static boolean needDml2Dql(String firstToken) {
        // Case-insensitive check of a single word; e.g. "Merge" gives true while "SELECT" or
        // "WITH" gives false.
        return "INSERT".equalsIgnoreCase(firstToken) ||
                "UPDATE".equalsIgnoreCase(firstToken) ||
                "DELETE".equalsIgnoreCase(firstToken) ||
                "REPLACE".equalsIgnoreCase(firstToken) ||
                "MERGE".equalsIgnoreCase(firstToken);
    }


    public static boolean execute(Connection connection, Statement delegate, String delegateSql, MultiQueryResultDTO multiQueryResult, List<MultiCompletableFuture> multiFutures, Boolean sourceQuery) throws SQLException {
        // Convenience overload without row-sync data, so the DML path below never runs
        // doReturningDataSync.
        return execute(connection, delegate, delegateSql, multiQueryResult, multiFutures, sourceQuery, null);
    }



    /**
     * Runs one business statement on the source connection and feeds the comparison. A validation
     * query runs as is; a query also gets a compare query via MultiJdbcUtils; a DML is wrapped by
     * before and after queries; anything else runs directly. SQLExceptions caught from the query
     * or DML paths are rethrown at the end inside a new SQLException whose message holds the
     * result as JSON.
     */
    public static boolean execute(Connection connection, Statement delegate, String delegateSql, MultiQueryResultDTO multiQueryResult, List<MultiCompletableFuture> multiFutures, Boolean sourceQuery, SyncDataParamater syncData) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("\u8bf7\u6c42\u8fdb\u5165execute(String sql) traceId [{}] currentTimeMillis [{}]", getCurrentTraceId(),System.currentTimeMillis());
        }
        // 记录实际执行的SQL
        MultiSqlMonitor.getInstance(multiQueryResult.getTraceId()).addActualExecutedSql(delegateSql);
        // Start time in nanoseconds, used only for the elapsed microseconds logged by the before
        // and after query helpers.
        long start = System.nanoTime();
        boolean execute = false;
        SQLException exceptionOccur = null;
        // 判定 SQL 类型并生成前后查询
        final SqlInfo sqlInfo = doDml2Dql(multiQueryResult);

        // Checked after doDml2Dql has already run, so the result fields are set even for
        // validation queries; the check uses the raw business SQL, and the delegate then runs
        // delegateSql itself.
        if (isValidationQuery(multiQueryResult.getBizSql())) {
            // 过滤掉 连接检查的SQL
            if (log.isDebugEnabled()) {
                log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u8fc7\u6ee4\u6389\u8fde\u63a5\u68c0\u67e5\u8bed\u53e5\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]"
                        , multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
            }
            // Undoes the sequence number that createMultiQueryResult took, so connection checks do
            // not leave gaps in the per-trace numbering.
            rollbackSqlSequenceId(multiQueryResult.getTraceId(), multiQueryResult.getTargetDialect());
            return delegate.execute(delegateSql);
        }

        // For a query only the business SQL matters; it is run with the transformed text, while
        // the compare query built afterwards uses the bound business text.
        if (sqlInfo.isDql()) {
            // 查询只处理业务查询
            try {
                multiQueryResult.setBizSqlExecutionTime(new Date());
                multiQueryResult.setCompareKind(CompareKindEnum.RAW_BIZ_QUERY.name());
                multiQueryResult.setMultiQuerySql(multiQueryResult.getBizBindVarReplacedSql());
                if (log.isDebugEnabled()) {
                    log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u5f00\u59cb\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]"
                            , multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
                }
                // The delegate runs the SQL converted for the target dialect rather than
                // delegateSql.
                execute = delegate.execute(multiQueryResult.getTransformedBizSql());
                if (log.isDebugEnabled()) {
                    log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u7ed3\u675f\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]"
                            , multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
                }
                // Appends any asynchronous work it starts to multiFutures, which the multiplex
                // callers wait on later.
                MultiJdbcUtils.doPreparedQuery(connection, multiQueryResult.getBizBindVarReplacedSql(), multiQueryResult, multiFutures, sourceQuery);
            } catch (Exception e) {
                // Only SQLExceptions are kept to be rethrown; any other exception is recorded and
                // sent as a failed result, after which the method returns normally.
                if (e instanceof SQLException) {
                    exceptionOccur = (SQLException) e;
                }
                multiQueryResult.setState(CompareReportStateEnum.BIZ_SQL_EXECUTE_FAIL.name());
                multiQueryResult.addErrorReason(String.format("\u591a\u53d1\u6e90\u7aef[%s]\u5230\u76ee\u6807[%s]\u4e1a\u52a1SQL\u6267\u884c\u5931\u8d25,traceId [%s],\u4e1a\u52a1SQL[%s],\u5f02\u5e38\u4fe1\u606f[%s]",
                        multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql(), ExceptionUtils.getStackTrace(e)));
                MultiplexContext.sendMessage(multiQueryResult);
            }

        } else if (sqlInfo.isDml()) {

            // 业务改为前后查询 在里异步执行以及发送结果

            doMultiBeforeQuery(connection, multiQueryResult, start, sqlInfo, multiFutures, sourceQuery);

            // The after-query result is a deep copy taken after the before-query step, so the two
            // queries report through separate objects and later changes to one do not reach the
            // other.
            final MultiQueryResultDTO multiQueryResultAfter = MultiQueryResultDTO.deepCopyFrom(multiQueryResult);
            try {
                // 立即 set 为 复用 source
                multiQueryResultAfter.resetForAfterQuery(sqlInfo);

                if (log.isDebugEnabled()) {
                    log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u5f00\u59cb\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]"
                            , multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
                }
                // The DML itself runs with delegateSql, not the transformed SQL used on the query
                // path.
                execute =  delegate.execute(delegateSql);
                if (log.isDebugEnabled()) {
                    log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u7ed3\u675f\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]"
                            , multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
                }
                // Row sync works on its own deep copy so that filling in returned rows does not
                // alter the before or after results.
                if(syncData != null) {
                    final MultiQueryResultDTO syncResult = MultiQueryResultDTO.deepCopyFrom(multiQueryResult);
                    doReturningDataSync(syncData, delegate, syncResult);
                }
                // Uses the delegate's update count and the after SQL; skipped with a message sent
                // instead if an error reason is already recorded.
                doMultiAfterQuery(connection, delegate, multiQueryResultAfter, start, sqlInfo, multiFutures, sourceQuery);
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u6267\u884c\u5931\u8d25\uff0ctraceId [{}] \u591a\u53d1\u6d88\u606f [{}] \u9519\u8bef\u4fe1\u606f [{}]", multiQueryResultAfter.getSourceDialect(), multiQueryResultAfter.getTargetDialect(), multiQueryResultAfter.getTraceId(), JsonUtils.toJson(multiQueryResultAfter), ExceptionUtils.getStackTrace(e));
                }
                // For a failed DML statement, the original result is reset for the after query as
                // well, so the JSON embedded in the rethrown exception describes the after-query
                // stage.
                if (e instanceof SQLException) {
                    // 执行DML异常，原结果也重置为后查询
                    exceptionOccur = (SQLException) e;
                    multiQueryResult.resetForAfterQuery(sqlInfo);
                }
                multiQueryResultAfter.setState(CompareReportStateEnum.BIZ_SQL_EXECUTE_FAIL.name());
                multiQueryResultAfter.addErrorReason(String.format("\u591a\u53d1\u6e90\u7aef[%s]\u5230\u76ee\u6807[%s]\u4e1a\u52a1SQL\u6267\u884c\u5931\u8d25,traceId [%s],\u4e1a\u52a1SQL[%s],\u5f02\u5e38\u4fe1\u606f[%s]",
                        multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql(), ExceptionUtils.getStackTrace(e)));
                MultiplexContext.sendMessage(multiQueryResultAfter);
            }
        } else {

            // Other statement kinds run with the transformed SQL and no comparison; their
            // exceptions are not caught here and reach the caller unchanged.
            if (log.isDebugEnabled()) {
                log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u5f00\u59cb\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]"
                        , multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
            }
            // 其他的直接发给目标数据库 由目标库来判定
            execute = delegate.execute(multiQueryResult.getTransformedBizSql());
            if (log.isDebugEnabled()) {
                log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u7ed3\u675f\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]"
                        , multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
            }
        }
        // Only the query and DML paths can set this; the wrapper keeps the original stack trace
        // only as text in the message, not as a cause.
        if (Objects.nonNull(exceptionOccur)) {
            // 执行进来的 抛出该异常,否则 由目标库进行异常抛出
            throw new SQLException(String.format("\u591a\u53d1\u6e90\u7aef[%s]\u5230\u76ee\u6807[%s]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u5931\u8d25\uff0ctraceId [%s] \u591a\u53d1\u6d88\u606f [%s] \u9519\u8bef\u4fe1\u606f [%s]"
                    , multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), JsonUtils.toJson(multiQueryResult), ExceptionUtils.getStackTrace(exceptionOccur)));
        }
        return execute;
    }


    /**
     * Runs the business SQL on the source first and synchronously, then submits the same business
     * SQL to each target statement on that target's pool, and waits for every future, including
     * those the source step added, before returning the source's execute result.
     */
    public static boolean executeMultiplex(Connection connection, Statement delegate, List<UnisqlStatement> delegateMulti, MultiQueryResultDTO multiQueryResult) throws SQLException {
        List<MultiCompletableFuture> multiFutures = new ArrayList<>();
        // The source passes Boolean.TRUE for sourceQuery and executes the transformed business
        // SQL.
        boolean execute = execute(connection, delegate, multiQueryResult.getTransformedBizSql(), multiQueryResult, multiFutures, Boolean.TRUE);
        final String traceId = multiQueryResult.getTraceId();
        for (UnisqlStatement statement : delegateMulti) {
            // Pool key built from the source and target dialect names, so all statements for the
            // same dialect pair share one pool across requests.
            String targetKey = statement.getSourceDialect().name() + "2" + statement.getTargetDialect().name() + "\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c";

            // 获取目标库对应的线程池
            ExecutorService pool = getOrCreateTargetPool(targetKey);

            // 构建任务链并提交到对应线程池
            CompletableFuture<String> future = CompletableFuture.supplyAsync(() -> {
                // Each task catches its own exceptions and returns a status string, so a failing
                // target never fails its future and never affects the source result.
                try {
                    if (log.isDebugEnabled()) {
                        log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5904\u7406\u5f00\u59cb\uff0ctraceId [{}] SQL [{}]",
                                statement.getSourceDialect().name(), statement.getTargetDialect().name(), traceId, multiQueryResult.getBizSql());
                    }
                    // 直接使用同步执行，在当前异步线程中运行
                    statement.execute(multiQueryResult.getBizSql(), traceId);
                    if (log.isDebugEnabled()) {
                        log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5904\u7406\u7ed3\u675f\uff0ctraceId [{}] SQL [{}]",
                                statement.getSourceDialect().name(), statement.getTargetDialect().name(), traceId, multiQueryResult.getBizSql());
                    }
                    return String.format("\u591a\u53d1\u6e90\u7aef[%s]\u5230\u76ee\u6807[%s]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5904\u7406\u5b8c\u6210", statement.getSourceDialect().name(), statement.getTargetDialect().name());
                } catch (Exception e1) {
                    if (log.isErrorEnabled()) {
                        log.error("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5931\u8d25 traceId [{}] SQL [{}]  \u5f02\u5e38\u4fe1\u606f [{}]", statement.getSourceDialect().name(), statement.getTargetDialect().name(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql(), ExceptionUtils.getStackTrace(e1));
                    }
                    // The failure string is only returned from the future; the wait loop below
                    // reads but never inspects it.
                    return String.format("\u591a\u53d1\u6e90\u7aef[%s]\u5230\u76ee\u6807[%s]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5904\u7406\u5931\u8d25", statement.getSourceDialect().name(), statement.getTargetDialect().name());
                }
            }, pool);
            // Target futures go in the same list as the source's compare futures so one loop waits
            // for both.
            MultiCompletableFuture multiCompletableFuture = new MultiCompletableFuture(targetKey, future);
            multiFutures.add(multiCompletableFuture);

        }
        if (log.isDebugEnabled()) {
            log.debug("\u5f00\u59cb\u540c\u6b65\u7b49\u5f85\u6e90\u5e93\u7684\u67e5\u8be2\u7ed3\u679c\u96c6\u5f02\u6b65\u904d\u5386\u4ee5\u53ca\u76ee\u6807\u5e93\u7684\u5f02\u6b65\u6267\u884c\u662f\u5426\u90fd\u5904\u7406\u5b8c\u6bd5,traceId [{}] SQL [{}]", multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
        }
        // 等待所有 future 处理完毕
        for (MultiCompletableFuture future : multiFutures) {
            // Waits without a timeout, one future after another, so the caller blocks until the
            // slowest target finishes; exceptions from get are only logged.
            try {
                if (future.getFuture() != null) {
                    future.getFuture().get();
                }
            } catch (Exception e) {
                log.error("[{}]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5f02\u5e38: {}", future.getTargetKey(), ExceptionUtils.getStackTrace(e));
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("\u591a\u53d1\u6267\u884c\u5b8c\u6210,\u7b49\u5f85\u6bd4\u5bf9\u7ed3\u679c, traceId [{}] SQL [{}]", multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
        }
        // Target outcomes never change the return value; only the source statement's result is
        // reported.
        return execute;
    }


    /**
     * Prepared-statement counterpart of execute: the statement already carries its SQL and bound
     * values, so every delegate call is the no-argument execute. Unlike execute, the
     * other-statement path also catches its SQLException and wraps it at the end, and the DML path
     * can sync rows parsed from a plain INSERT.
     */
    public static boolean executePrepared(Connection connection, PreparedStatement delegate, MultiQueryResultDTO multiQueryResult, List<MultiCompletableFuture> multiFutures, Boolean sourceQuery, SyncDataParamater syncData) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("\u8bf7\u6c42\u8fdb\u5165execute(String sql) traceId [{}] currentTimeMillis [{}]", multiQueryResult.getTraceId(), System.currentTimeMillis());
        }
        // 记录实际执行的SQL
        MultiSqlMonitor.getInstance(multiQueryResult.getTraceId()).addActualExecutedSql(multiQueryResult.getBizBindVarReplacedSql());
        long start = System.nanoTime();
        boolean execute = false;
        SQLException exceptionOccur = null;
        final SqlInfo sqlInfo = doDml2Dql(multiQueryResult);
        if (isValidationQuery(multiQueryResult.getBizSql())) {
            // 过滤掉 连接检查的SQL
            if (log.isDebugEnabled()) {
                log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u8fc7\u6ee4\u6389\u8fde\u63a5\u68c0\u67e5\u8bed\u53e5\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
            }
            rollbackSqlSequenceId(multiQueryResult.getTraceId(), multiQueryResult.getTargetDialect());

            // The sequence number is rolled back before running, so validation queries never count
            // in the per-trace numbering.
            return delegate.execute();
        }
        // Same query handling as execute, except the failure is also logged at error level with
        // the whole result as JSON.
        if (sqlInfo.isDql()) {
            // 查询只处理业务查询
            try {
                multiQueryResult.setCompareKind(CompareKindEnum.RAW_BIZ_QUERY.name());
                multiQueryResult.setBizSqlExecutionTime(new Date());
                multiQueryResult.setMultiQuerySql(multiQueryResult.getBizBindVarReplacedSql());
                if (log.isDebugEnabled()) {
                    log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u5f00\u59cb\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
                }
                // Runs with the parameters already bound on the delegate; only the compare query
                // below uses the SQL with values substituted.
                execute = delegate.execute();
                if (log.isDebugEnabled()) {
                    log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u7ed3\u675f\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
                }
                MultiJdbcUtils.doPreparedQuery(connection, multiQueryResult.getBizBindVarReplacedSql(), multiQueryResult, multiFutures, sourceQuery);
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u5931\u8d25\uff0ctraceId [{}] \u591a\u53d1\u6d88\u606f [{}] \u9519\u8bef\u4fe1\u606f [{}]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), JsonUtils.toJson(multiQueryResult), ExceptionUtils.getStackTrace(e));
                }
                if (e instanceof SQLException) {
                    exceptionOccur = (SQLException) e;
                }
                multiQueryResult.setState(CompareReportStateEnum.BIZ_SQL_EXECUTE_FAIL.name());
                multiQueryResult.addErrorReason(String.format("\u591a\u53d1\u6e90\u7aef[%s]\u5230\u76ee\u6807[%s]\u4e1a\u52a1SQL\u6267\u884c\u5931\u8d25,traceId [%s],\u4e1a\u52a1SQL[%s],\u5f02\u5e38\u4fe1\u606f[%s]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql(), ExceptionUtils.getStackTrace(e)));
                MultiplexContext.sendMessage(multiQueryResult);
            }

        } else if (sqlInfo.isDml()) {
            // Before query first, then the deep copy for the after query, so the copy inherits
            // whatever the before step wrote.
            doMultiBeforeQuery(connection, multiQueryResult, start, sqlInfo, multiFutures, sourceQuery);
            final MultiQueryResultDTO multiQueryResultAfter = MultiQueryResultDTO.deepCopyFrom(multiQueryResult);

            try {
                // 立即 set 为 复用 source
                multiQueryResultAfter.resetForAfterQuery(sqlInfo);

                if (log.isDebugEnabled()) {
                    log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u5f00\u59cb\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
                }
                execute = delegate.execute();
                if (log.isDebugEnabled()) {
                    log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u7ed3\u675f\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
                }

                // With sync data the returned rows are read from the delegate, and the method then
                // reports false, which in JDBC terms tells callers the first result is an update
                // count or nothing rather than a result set.
                if(syncData != null) {
                    final MultiQueryResultDTO syncResult = MultiQueryResultDTO.deepCopyFrom(multiQueryResult);
                    doReturningDataSync(syncData, delegate, syncResult);
                    execute = false;
                } else if(UnisqlCommonUtils.isInsertStmt(multiQueryResult.getBizBindVarReplacedSql())) {
                    // 直接解析SQL插入值
                    final MultiQueryResultDTO syncResult = MultiQueryResultDTO.deepCopyFrom(multiQueryResult);
                    // Without sync data, an INSERT whose values are constants in the SQL is parsed
                    // directly to find the rows to sync.
                    doReturningDataSync(syncResult.getBizSqlTableName(), multiQueryResult.getBizBindVarReplacedSql(), syncResult);
                }
                doMultiAfterQuery(connection, delegate, multiQueryResultAfter, start, sqlInfo, multiFutures, sourceQuery);
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u6267\u884c\u5931\u8d25\uff0ctraceId [{}] \u591a\u53d1\u6d88\u606f [{}] \u9519\u8bef\u4fe1\u606f [{}]", multiQueryResultAfter.getSourceDialect(), multiQueryResultAfter.getTargetDialect(), multiQueryResultAfter.getTraceId(), JsonUtils.toJson(multiQueryResultAfter), ExceptionUtils.getStackTrace(e));
                }
                if (e instanceof SQLException) {
                    // 执行DML异常，原结果也重置为后查询
                    exceptionOccur = (SQLException) e;
                    multiQueryResult.resetForAfterQuery(sqlInfo);
                }
                multiQueryResultAfter.setState(CompareReportStateEnum.BIZ_SQL_EXECUTE_FAIL.name());
                multiQueryResultAfter.addErrorReason(String.format("\u591a\u53d1\u6e90\u7aef[%s]\u5230\u76ee\u6807[%s]\u4e1a\u52a1SQL\u6267\u884c\u5931\u8d25,traceId [%s],\u4e1a\u52a1SQL[%s],\u5f02\u5e38\u4fe1\u606f[%s]"
                        , multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql(), ExceptionUtils.getStackTrace(e)));

                MultiplexContext.sendMessage(multiQueryResultAfter);
            }
        } else {
            // Other statements run unchanged; their SQLException is held and rethrown wrapped
            // after the completion log.
            try {
                if (log.isDebugEnabled()) {
                    log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u5f00\u59cb\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
                }
                execute = delegate.execute();
                if (log.isDebugEnabled()) {
                    log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u7ed3\u675f\uff0ctraceId [{}] \u4e1a\u52a1SQl [{}]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
                }
            } catch (SQLException e) {
                if (log.isErrorEnabled()) {
                    log.error("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u4e1a\u52a1SQL\u6267\u884c\u5931\u8d25\uff0ctraceId [{}] \u591a\u53d1\u6d88\u606f [{}] \u9519\u8bef\u4fe1\u606f [{}]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), JsonUtils.toJson(multiQueryResult), ExceptionUtils.getStackTrace(e));
                }
                // Only SQLException is caught here; runtime exceptions from the delegate propagate
                // directly.
                exceptionOccur = e;
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("\u591a\u53d1\u6e90\u7aef [{}] \u5230\u76ee\u6807 [{}] \u4e1a\u52a1SQL\u6267\u884c\u5b8c\u6210\uff0ctraceId [{}] \u6267\u884c\u987a\u5e8f [{}] \u4e1a\u52a1SQL [{}]", multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), multiQueryResult.getBizSqlSequence(), multiQueryResult.getBizBindVarReplacedSql());
        }
        if (Objects.nonNull(exceptionOccur)) {
            // 执行进来的 抛出该异常,否则 由目标库进行异常抛出
            throw new SQLException(String.format("\u591a\u53d1\u6e90\u7aef[%s]\u5230\u76ee\u6807[%s]\u4e1a\u52a1SQL\u4e32\u884c\u6267\u884c\u5931\u8d25\uff0ctraceId [%s] \u591a\u53d1\u6d88\u606f [%s] \u9519\u8bef\u4fe1\u606f [%s]"
                    , multiQueryResult.getSourceDialect(), multiQueryResult.getTargetDialect(), multiQueryResult.getTraceId(), JsonUtils.toJson(multiQueryResult), ExceptionUtils.getStackTrace(exceptionOccur)));
        }
        // Can be false because of the sync branch even when the delegate returned true.
        return execute;
    }

    /**
     * Syncs rows of a configured table from a constant INSERT and stops silently at the first
     * check that fails: table not configured, nothing extracted, a value group whose size differs
     * from the column count, or a configured column missing from the INSERT.
     */
    private static void doReturningDataSync(String tableName, String insertSql, MultiQueryResultDTO syncResult ) {

        String syncTable = "";
        if(tableName != null) {
            syncTable = tableName.toLowerCase();
        }
        //判断是否待同步表，同时判断必要的信息
        List<String> columns = MultiProperties.SEND_UKSYNC_TABLE_COLS.get(syncTable);
        // Configured tables are looked up by lower-cased name, so a null name becomes "" and is
        // found only if "" is configured.
        if (columns == null || columns.isEmpty()) {
            return;
        }

        // Values are taken from the SQL text, so only literal values can be synced this way.
        final SqlParserExtractor.ExtractResult extractData = SqlParserExtractor.extractConstValues(insertSql);
        //解析出数据
        if(extractData == null ||  extractData.getColumnNames() == null || extractData.getColumnNames().isEmpty()
                || extractData.getValueGroups() == null || extractData.getValueGroups().isEmpty()) {
            return;
        }
        //是否解析SQL正常
        for (List<String> valueGroup : extractData.getValueGroups()) {
            // One malformed group rejects the whole statement; no rows are synced partially.
            if(valueGroup.size() != extractData.getColumnNames().size()) {
                return;
            }
        }
        //是否能匹配所要同步的字段
        List<Integer> positionList = new ArrayList<>();
        // Finds each configured column's index in the INSERT's column list, ignoring case; e.g.
        // configured ["id"] with INSERT columns [name, ID] gives the position list [1].
        for (String targetColumn : columns) {
            int pos = 0;
            for (String columnName : extractData.getColumnNames()) {
                if(targetColumn.equalsIgnoreCase(columnName)) {
                    positionList.add(pos);
                    break;
                }
                pos++;
            }
            // The inner loop breaks with pos below the size when it finds a match, so reaching the
            // size means that configured column is missing and nothing is sent.
            if(pos >= extractData.getColumnNames().size()) {
                return;
            }
        }
        //解析完成
        MultiJdbcUtils.handleReturnSyncResultSet(syncTable, columns, positionList, extractData, syncResult);
        // Sent only once the result set has been built for every configured column.
        sendSyncMessage(syncResult);
    }
    /**
     * Reads rows returned by the statement; a message goes out only when MultiJdbcUtils reports
     * data was read.
     */
    private static void doReturningDataSync(SyncDataParamater syncData, Statement statement, MultiQueryResultDTO syncResult ) {
        boolean gotData = MultiJdbcUtils.getReturingData(syncData, statement, syncResult.getBizSql(), syncResult);
        if(gotData) {
            sendSyncMessage(syncResult);
        }
    }

    /**
     * Skipped when an earlier step left an error reason, in which case that failure is sent
     * instead. The update count comes from JDBC getUpdateCount, which is -1 when the current
     * result is a result set or there are no more results.
     */
    private static void doMultiAfterQuery(Connection connection, Statement delegate, MultiQueryResultDTO multiQueryResult, long start, SqlInfo sqlInfo, List<MultiCompletableFuture> multiFutures, Boolean sourceQuery) throws SQLException {
        if (!sendMessageBeforeQuery(multiQueryResult)) {
            // 前查询未生成错误异常信息
            // 补充完整信息 发起后查询
            multiQueryResult.setBizSqlAffectedRows(delegate.getUpdateCount());
            // The after query adds its futures to the shared list like the before query does.
            MultiJdbcUtils.doPreparedQuery(connection, sqlInfo.getAfterSql(), multiQueryResult, multiFutures, sourceQuery);
            if (log.isDebugEnabled()) {
                log.debug("\u591a\u53d1\u540e\u67e5\u8be2\u6267\u884c\u6210\u529f traceId [{}] SQL [{}] \u8017\u65f6 [{}] \u5fae\u79d2 ", multiQueryResult.getTraceId(), sqlInfo.getAfterSql(), TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - start));
            }
        }
    }

    /**
     * Runs the before query with compare kind BEFORE_QUERY unless an error reason was already
     * recorded, for example a parse failure from doDml2Dql; it does not throw SQLException.
     */
    private static void doMultiBeforeQuery(Connection connection, MultiQueryResultDTO multiQueryResult, long start, SqlInfo sqlInfo, List<MultiCompletableFuture> multiFutures, Boolean sourceQuery) {
        if (!sendMessageBeforeQuery(multiQueryResult)) {
            // 此处需要处理 Future
            multiQueryResult.setCompareKind(CompareKindEnum.BEFORE_QUERY.name());
            MultiJdbcUtils.doPreparedQuery(connection, sqlInfo.getBeforeSql(), multiQueryResult, multiFutures, sourceQuery);
            if (log.isDebugEnabled()) {
                log.debug("\u591a\u53d1\u524d\u67e5\u8be2\u6267\u884c\u6210\u529f traceId [{}] SQL [{}] \u8017\u65f6 [{}] \u5fae\u79d2 ", multiQueryResult.getTraceId(), sqlInfo.getBeforeSql(), TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - start));
            }
        }
    }

    /**
     * 发送前查询消息 如果返回true 说明发送前查询消息错误 无需执行后查询
     *
     * @param multiQueryResult
     */
    private static boolean sendMessageBeforeQuery(MultiQueryResultDTO multiQueryResult) {
        // Any non-blank error reason counts as an earlier failure; the result is sent once here
        // and true tells the caller to skip its query.
        if (StringUtils.isNotBlank(multiQueryResult.getErrorReason())) {
            MultiplexContext.sendMessage(multiQueryResult);
            return true;
        }
        return false;
    }



    /**
     * Prepared counterpart of executeMultiplex: the source runs first with no sync data, each
     * target prepared statement then runs on its pool, and all futures are awaited.
     */
    public static boolean executePreparedMultiplex(Connection connection, PreparedStatement delegate, List<UnisqlPreparedStatement> delegateMulti, MultiQueryResultDTO multiQueryResult) throws SQLException {
        List<MultiCompletableFuture> multiFutures = new ArrayList<>();
        boolean execute = executePrepared(connection, delegate, multiQueryResult, multiFutures, Boolean.TRUE, null);

        final String traceId = multiQueryResult.getTraceId();
        for (UnisqlPreparedStatement preparedStatement : delegateMulti) {
            // This key carries a ':' before its suffix, unlike the one in executeMultiplex, so
            // plain and prepared statements for the same dialect pair use different pools.
            String targetKey = preparedStatement.getSourceDialect().name() + "2" + preparedStatement.getTargetDialect().name() + ":\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c";

            // 获取目标库对应的线程池
            ExecutorService pool = getOrCreateTargetPool(targetKey);
            CompletableFuture<String> future = CompletableFuture.supplyAsync(() -> {
                try {
                    if (log.isDebugEnabled()) {
                        log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5904\u7406\u5f00\u59cb\uff0ctraceId [{}] SQL [{}]",
                                preparedStatement.getSourceDialect().name(), preparedStatement.getTargetDialect().name(), traceId, multiQueryResult.getBizSql());
                    }
                    // 直接使用同步执行，在当前异步线程中运行
                    preparedStatement.execute(true, traceId);
                    if (log.isDebugEnabled()) {
                        log.debug("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5904\u7406\u7ed3\u675f\uff0ctraceId [{}] SQL [{}]",
                                preparedStatement.getSourceDialect().name(), preparedStatement.getTargetDialect().name(), traceId, multiQueryResult.getBizSql());
                    }
                    return String.format("\u591a\u53d1\u6e90\u7aef[%s]\u5230\u76ee\u6807[%s]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5904\u7406\u5b8c\u6210", preparedStatement.getSourceDialect().name(), preparedStatement.getTargetDialect().name());
                } catch (Exception e1) {
                    if (log.isErrorEnabled()) {
                        log.error("\u591a\u53d1\u6e90\u7aef[{}]\u5230\u76ee\u6807[{}]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5931\u8d25 traceId [{}] SQL [{}]  \u5f02\u5e38\u4fe1\u606f [{}]",
                                preparedStatement.getSourceDialect().name(), preparedStatement.getTargetDialect().name(),
                                multiQueryResult.getTraceId(), multiQueryResult.getBizSql(), ExceptionUtils.getStackTrace(e1));
                    }
                    return String.format("\u591a\u53d1\u6e90\u7aef[%s]\u5230\u76ee\u6807[%s]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5904\u7406\u5931\u8d25", preparedStatement.getSourceDialect().name(), preparedStatement.getTargetDialect().name());
                }
            }, pool);
            MultiCompletableFuture multiCompletableFuture = new MultiCompletableFuture(targetKey, future);
            multiFutures.add(multiCompletableFuture);
        }
        if (log.isDebugEnabled()) {
            log.debug("\u5f00\u59cb\u540c\u6b65\u7b49\u5f85\u6e90\u5e93\u7684\u67e5\u8be2\u7ed3\u679c\u96c6\u5f02\u6b65\u904d\u5386\u4ee5\u53ca\u76ee\u6807\u5e93\u7684\u5f02\u6b65\u6267\u884c\u662f\u5426\u90fd\u5904\u7406\u5b8c\u6bd5,traceId [{}] SQL [{}]", multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
        }
        // 等待所有 future 处理完毕
        for (MultiCompletableFuture future : multiFutures) {
            try {
                if (future.getFuture() != null) {
                    // Blocks without a timeout; a failed or interrupted wait is logged and the
                    // loop moves on to the next future.
                    future.getFuture().get();
                }
            } catch (Exception e) {
                log.error("[{}]\u76ee\u6807\u5e93\u5f02\u6b65\u6267\u884c\u5f02\u5e38: {}", future.getTargetKey(), ExceptionUtils.getStackTrace(e));
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("\u591a\u53d1\u6267\u884c\u5b8c\u6210,\u7b49\u5f85\u6bd4\u5bf9\u7ed3\u679c, traceId [{}] SQL [{}]", multiQueryResult.getTraceId(), multiQueryResult.getBizSql());
        }
        return execute;
    }



    /**
     * 预编译SQL参数收集 收集至 preparedParameterMap
     *
     * @param bindVariableMap
     * @param methodName
     * @param parameterIndex
     * @param paramValue
     * @param sqlDataType
     */
    public static void collectPreparedParameter(TreeMap<Integer, PreparedParameter> bindVariableMap, String methodName, int parameterIndex, Object paramValue, int sqlDataType) {
        // Parameters are kept only when parameter collection or compare-server messaging is
        // switched on; otherwise the call does nothing.
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName(methodName)
                    .parameterIndex(parameterIndex)
                    .x(paramValue)
                    .vendorTypeNumber(sqlDataType)
                    .build();
            // Keyed by parameter index, so binding the same index again replaces the earlier
            // value, and the TreeMap keeps indexes in ascending order.
            bindVariableMap.put(parameterIndex, preparedParameter);
        }
    }


    /**
     * 将预编译SQL中的参数替换为具体值
     */
    public static String buildFullSql(String sql, List<PreparedParameter> preparedParameters, MultiQueryResultDTO queryResultDTO) {
        // Formats every parameter for the target dialect, then substitutes them in order; if
        // formatting or substitution throws, the error is logged and the prepared SQL comes back
        // unchanged.
        try {
            sql = MultiplexContext.dumpedSql(sql, MultiplexContext.convertToArgTrace(
                            preparedParameters, queryResultDTO));
            log.debug("\u9884\u7f16\u8bd1SQL:[{}] \u9884\u7f16\u8bd1\u53c2\u6570:[{}] \u5177\u4f53SQL:[{}]", sql, JsonUtils.toJson(preparedParameters), sql);
        } catch (Exception e) {
            log.error("\u5c06\u9884\u7f16\u8bd1sql[{}]\u4e2d\u53c2\u6570\u66ff\u6362\u4e3a\u5177\u4f53\u53c2\u6570[{}]\u8fc7\u7a0b\u4e2d\u51fa\u9519", sql, JsonUtils.toJson(preparedParameters), e);
        }
        // Either the expanded SQL or, after a failure, the original text.
        return sql;
    }


    /**
     * @param preCompiledSql
     * @param argTrace
     * @return
     */
    protected static String dumpedSql(String preCompiledSql, List<String> argTrace) {
        // Replaces each '?' in order with the next formatted argument; e.g. "a=? and b=?" with
        // ["1", "'x'"] gives "a=1 and b='x'". Every '?' character counts, including one inside a
        // quoted literal.
        StringBuffer dumpSql = new StringBuffer();
        int lastPos = 0;
        int pos = preCompiledSql.indexOf('?', lastPos);
        int argIdx = 0;
        while (pos != -1) {
            // 处理  ArrayIndexOutOfBoundsException javasec warn
            String str;
            // The list is locked only while one element is read; a missing index is caught and
            // yields "?".
            synchronized (argTrace) {
                try {
                    str = argTrace.get(argIdx);
                } catch (IndexOutOfBoundsException e) {
                    str = "?";
                }
            }
            // A null formatted argument also leaves a literal "?" in place.
            if (str == null) {
                str = "?";
            }
            argIdx++;
            // Copies the text between the previous placeholder and this one, then moves past the
            // '?' before searching for the next.
            dumpSql.append(preCompiledSql.substring(lastPos, pos));
            lastPos = pos + 1;
            pos = preCompiledSql.indexOf('?', lastPos);
            dumpSql.append(str);
        }
        // 追加最后一个 ? 之后的剩余部分
        if (lastPos < preCompiledSql.length()) {
            // Appends the tail after the last placeholder; SQL without any '?' is copied whole.
            dumpSql.append(preCompiledSql.substring(lastPos, preCompiledSql.length()));
        }
        return dumpSql.toString();
    }

    /**
     * 将预编译参数转为字符串列表
     *
     * @param preparedParameters
     * @param queryResultDTO
     * @return
     */
    private static List<String> convertToArgTrace(List<PreparedParameter> preparedParameters, MultiQueryResultDTO queryResultDTO) throws SQLException, IOException {

        // Keeps the list's order, so the argument at position i fills the i-th '?'; the caller
        // must pass parameters sorted by index.
        List<String> argTrace = new ArrayList<>();
        for (int i = 0; i < preparedParameters.size(); i++) {
            PreparedParameter parameter = preparedParameters.get(i);
            argTrace.add(formatParameterObject(parameter, queryResultDTO));
        }
        return argTrace;
    }


    /**
     * The default implementation converts the object to a string value
     */

    static String formatParameterObject(PreparedParameter preparedParameter, MultiQueryResultDTO queryResultDTO) throws SQLException, IOException {
        // The vendor type number, the value and the target dialect name together decide the
        // literal form.
        int sqlDataType = preparedParameter.getVendorTypeNumber();

        return DbTypeSerializeUtil.serializeToString(sqlDataType, preparedParameter.getX(), queryResultDTO.getTargetDialect());
    }

    /**
     * 转义
     *
     * @param in
     * @return
     */
    static String escapeString(String in) {
        // Doubles each single quote, e.g. O'Brien becomes O''Brien; other characters are copied
        // unchanged, and a null input throws.
        StringBuilder out = new StringBuilder();
        for (int i = 0, j = in.length(); i < j; ++i) {
            char c = in.charAt(i);
            // 单引号转义为两个单引号
            if (c == '\'') {
                out.append(c);
            }
            out.append(c);
        }
        return out.toString();
    }


    /**
     * Cached reflective handle to the compare-message sender; volatile so that a handle set by one
     * thread is seen by others, and a race only makes two threads look up the same method.
     */
    static volatile Method sendMessageMethod;
    /**
     * 发送消息
     *
     * @param multiQueryResultDTO
     */
    public static void sendMessage(MultiQueryResultDTO multiQueryResultDTO) {
        try {
            // Looked up once by class and method name and reused for later messages.
            if(sendMessageMethod == null) {
                Class<?> clazz = Class.forName("com.wellebex.lightdb.unisql.utils.MessageUtil");
                sendMessageMethod = clazz.getMethod("sendMessage", String.class);
            }
            sendMessageMethod.invoke(null, JsonUtils.toJson(multiQueryResultDTO));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Reflection failures, including an exception inside the sender, reach the caller as
            // an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * 发送接口比对消息（019 的过滤器调用），发往比对服务的接口结果上传地址
     *
     * @param multiInterfaceResultDTO
     */
    public static void sendMessage(MultiInterfaceResultDTO multiInterfaceResultDTO) {
        // Interface results use a direct call rather than reflection, and any exception passes
        // straight to the caller.
        MessageInterfaceUtil.sendMessage(JsonUtils.toJson(multiInterfaceResultDTO));
    }

    /**
     * Cached reflective handle to the row-sync sender, filled on first use like sendMessageMethod.
     */
    static volatile Method sendToUuidClientMethod;

    /**
     * 发送消息
     *
     * @param multiQueryResultDTO
     */
    public static void sendSyncMessage(MultiQueryResultDTO multiQueryResultDTO) {
        try {
            final String typeInsert = "INSERT";
            // The lookup happens before the state check below, so a missing sender class fails,
            // and is logged at debug level, even for results that would not have been sent.
            if(sendToUuidClientMethod == null) {
                Class<?> clazz = Class.forName("com.wellebex.lightdb.unisql.utils.UuidClientUtil");
                sendToUuidClientMethod = clazz.getMethod("sendMessage", String.class);
            }
            //不是正常SQL的不需要发送信息
            if(multiQueryResultDTO.getState() != null) {
                // Any non-null state means an earlier failure was recorded, so nothing is synced.
                return;
            }
            //目前只支持INSERT的同步
            if(typeInsert.equals(multiQueryResultDTO.getBizSqlOperationType())) {
                // Only results whose operation type is exactly "INSERT" are sent, carrying the
                // trace, sequence, table, returned rows, SQL texts and both dialects.
                UuidClientRequest uuidRequest = new UuidClientRequest();
                uuidRequest.setTraceId(multiQueryResultDTO.getTraceId());
                uuidRequest.setBizSqlSequence(multiQueryResultDTO.getBizSqlSequence());
                uuidRequest.setBizSqlTableName(multiQueryResultDTO.getBizSqlTableName());
                uuidRequest.setMultiQueryResultSet(multiQueryResultDTO.getMultiQueryResultSet());
                uuidRequest.setBizSql(multiQueryResultDTO.getBizSql());
                uuidRequest.setBizBindVarReplacedSql(multiQueryResultDTO.getBizBindVarReplacedSql());
                uuidRequest.setTargetDialect(multiQueryResultDTO.getTargetDialect());
                uuidRequest.setSourceDialect(multiQueryResultDTO.getSourceDialect());

                sendToUuidClientMethod.invoke(null, JsonUtils.toJson(uuidRequest));
            }
        } catch (Exception e) {
            //发送失败不影响业务，多发 INSERT 场景下插入记录的 ID 可能不同
            log.debug("\u5411 UUID \u53d1\u9001\u6d88\u606f\u5931\u8d25\uff0c\u591a\u53d1 INSERT \u573a\u666f\u4e0b\u53ef\u80fd\u4f1a\u5bfc\u81f4\u63d2\u5165\u8bb0\u5f55\u7684 ID \u4e0d\u540c\u3002\u5f02\u5e38\uff1a{}", e.toString());
        }
    }


    //是否启用UUID服务用以同步插入行的唯一标识
    public static void tryInitUuidClient(String url, Properties jdbcProperties, Properties jdbcInfo) {
        // One-shot guard: once the flag is true later calls return at once. The flag is a plain
        // static field and the check is not synchronized.
        if (uuidClientInitialized) {
            return;
        }

        // With the compare service off, the flag is set so later calls skip all work.
        if (!MultiProperties.getSendCompareService()) {
            log.debug("MultiProperties.getSendCompareService \u672a\u5f00\u542f\u53d1\u9001\u6bd4\u5bf9\u670d\u52a1\uff0c\u8bf4\u660e\u4e0d\u662f\u591a\u53d1\u573a\u666f\uff0c\u4e0d\u521d\u59cb\u5316 UUID \u5ba2\u6237\u7aef\uff0c\u8bbe\u7f6e uuidClientInitialized=true \u4e0d\u518d\u521d\u59cb\u5316");
            uuidClientInitialized = true;
            return;
        }

        String sourceDialect = jdbcProperties.getProperty("sourceDialect");
        String targetDialect = jdbcProperties.getProperty("targetDialect");
        if (StringUtils.equals(sourceDialect, targetDialect)) {
        }
        // Reached after reading both dialect properties; the flag is set here too, so every normal
        // return leaves it true.
        uuidClientInitialized = true;
    }


    /**
     * 提供同步配置表的线索
     */
    private static class UuidClient {
        private final static Logger log = LoggerFactory.getLogger(UuidClient.class);

        /**
         * Maps schema and table pairs to the column named in a configuration table, read through
         * this data source.
         */
        private final DataSource sourceDatabaesDataSource;

        // The tableName which stored tableName-uuidColumnName sql records
        private final String configTableName;

        // The configTable query sql
        private final String configQuerySql;

        // Record the relation between TableName and UuidColumnName
        private volatile Map<String, String> uuidColumnMap;


        /**
         * The map stays null until updateTable runs, and getUuidColumn refuses lookups until then.
         */
        public UuidClient(DataSource sourceDatabaesDataSource, String configTableName) {
            this.sourceDatabaesDataSource = sourceDatabaesDataSource;
            this.configTableName = configTableName;
            // The table name is placed directly into the query text, so it must be a plain table
            // identifier.
            this.configQuerySql = "select schema_name, table_name, uuid_column_name from " + configTableName;
            this.uuidColumnMap = null;
        }

        /**
         * initialize a uuidColumnMap
         */
        public void init() throws SQLException {
            // Initialisation is just the first refresh; SQLExceptions pass to the caller.
            updateTable();
        }

        /**
         * update the uuidColumnMap.
         * server should execute this function regularly.
         */
        public synchronized void updateTable() throws SQLException {
            // Builds a fresh map from all rows and then replaces the reference in one assignment,
            // so readers of the volatile field see either the whole old map or the whole new one;
            // synchronized keeps two refreshes from running at once.
            final int initialMapSize = 64;
            Map<String, String> tempMap;

            // Connection, statement and result set are closed by try-with-resources even if
            // reading fails, and on failure the old map is kept.
            try (Connection connection = sourceDatabaesDataSource.getConnection();
                 Statement statement = connection.createStatement();
                 ResultSet resultSet = statement.executeQuery(configQuerySql)) {

                tempMap = new HashMap<>(initialMapSize);
                while (resultSet.next()) {
                    String schemaName = resultSet.getString("schema_name");
                    String tableName = resultSet.getString("table_name");
                    String uuidColumnName = resultSet.getString("uuid_column_name");
                    // Rows lacking a table or column name are skipped with a warning; a duplicate
                    // key keeps the value of the later row.
                    if (!StringUtils.isEmpty(tableName) && !StringUtils.isEmpty(uuidColumnName)) {
                        /* key format schemaName:tableName; value format uuidColumnName */
                        String key = makeKey(schemaName, tableName);
                        tempMap.put(key, uuidColumnName);

                    } else {
                        log.warn("Skipping record with empty tableName or uuidColumnName. " +
                                "schemaName: {}, tableName: {}, uuidColumnName: {}", schemaName, tableName, uuidColumnName);
                    }
                }
                // Only a query that completed reaches this swap.
                uuidColumnMap = tempMap;
            }
        }

        /**
         * @param schemaName tableSchema
         * @param tableName  tableName
         * @return a Optional to return uuidColumnName for the given tableName
         */
        public Optional<String> getUuidColumn(String schemaName, String tableName) {
            // Throws until a refresh has succeeded; afterwards it returns an empty Optional for
            // unknown tables. Lookups build the key the same way as updateTable, so the schema and
            // table name must match the stored text exactly.
            if (uuidColumnMap == null) {
                throw new IllegalStateException("UUID column map is not initialized. Please call updateTable() to update it.");
            }

            // Fetch the value from uuidColumnMap using schemaName:tableName as key
            String mapKey = makeKey(schemaName, tableName);

            // return Optional
            return Optional.ofNullable(uuidColumnMap.get(mapKey));
        }

        /**
         * Key is "schema:table", or ":table" when the schema is null or empty, so rows without a
         * schema are only found by lookups that also pass no schema.
         */
        private static String makeKey(String schemaName, String tableName) {
            final String delimiter = ":";

            if (StringUtils.isEmpty(schemaName)) {
                return delimiter + tableName;
            }

            return schemaName + delimiter + tableName;
        }
    }


    /**
     * 每个目标库的线程工厂
     */
    public static class TargetKeyThreadFactory implements ThreadFactory {
        /**
         * Gives each target pool recognisable thread names and the same thread settings regardless
         * of which thread happens to create the pool.
         */
        private final String targetKey;
        /**
         * Per-factory counter, so numbering starts at 1 separately for each target key.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public TargetKeyThreadFactory(String targetKey) {
            this.targetKey = targetKey;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names look like "<targetKey>-pool-thread-1", "-2" and so on.
            Thread t = new Thread(r, targetKey + "-pool-thread-" + threadNumber.getAndIncrement());
            // A new Thread inherits daemon status and priority from the creating thread, so both
            // are reset; non-daemon threads keep the JVM running while they are alive.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

}
