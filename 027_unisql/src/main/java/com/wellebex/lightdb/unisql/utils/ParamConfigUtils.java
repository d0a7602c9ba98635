/*
 * Keeps a per-tenant cache of configuration pulled over HTTP and serves table-to-column lists from
 * it. The single lazily created instance starts a one-thread scheduler that calls
 * pullConfigAndUpdateCache at once and then every minute. Each run derives a query URL from the
 * configured push URL, fetches a JSON array for the current tenant and checks each entry. Entries
 * whose key equals PARAM_KEY are parsed and filed into tableColumnCache; all others go whole into
 * paramConfigCache. The reader methods look up tableColumnCache from any thread and return
 * read-only views or empty collections, and a JVM shutdown hook stops the scheduler.
 */
package com.wellebex.lightdb.unisql.utils;

import com.wellebex.lightdb.unisql.model.MultiCompareParamConfigDTO;
import com.wellebex.lightdb.unisql.model.MultiProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import multiplexshaded.com.alibaba.fastjson2.JSON;
import multiplexshaded.org.apache.commons.collections4.CollectionUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParamConfigUtils {
    private static final Logger log = LoggerFactory.getLogger(ParamConfigUtils.class);

    /**
     * Volatile so that a thread seeing a non-null reference in getInstance's unlocked first check
     * also sees the fully constructed object, including its started scheduler.
     */
    private static volatile ParamConfigUtils INSTANCE;

    /**
     * 缓存结构：<String, Map<String, Map<String, List<String>>>>
     *
     * <pre>
     * {
     *     "租户1": {
     *         "agent.tablecols": {
     *             "表1": ["字段1", "字段2"],
     *             "表2": ["字段1", "字段2"]
     *         }
     *     }
     * }
     * </pre>
     */
    private final Map<String, Map<String, Map<String, List<String>>>> tableColumnCache = Collections.synchronizedMap(new HashMap<>());

    /**
     * Maps tenant to trimmed parameter key to the whole DTO, for every valid entry whose key is
     * not PARAM_KEY; a later pull with the same key replaces the earlier DTO, and keys absent from
     * a later response stay cached.
     */
    private final Map<String, Map<String, MultiCompareParamConfigDTO>> paramConfigCache = new HashMap<>();

    /**
     * One worker thread, so pulls never overlap each other; the factory names the thread and
     * attaches a handler that logs anything thrown out of it.
     */
    private final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1,
            runnable -> {
                Thread thread = new Thread(runnable, "table-column-config-puller");
                thread.setUncaughtExceptionHandler((t, e) -> log.error("定时任务线程异常", e));
                return thread;
            },
            new ThreadPoolExecutor.AbortPolicy());

    /**
     * Used by buildTargetUrl to find where the host ends; the lengths are the indexes at which the
     * search for the first path slash begins (7 for http, 8 for https).
     */
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    private static final int HTTP_PREFIX_LENGTH = HTTP_PREFIX.length();
    private static final int HTTPS_PREFIX_LENGTH = HTTPS_PREFIX.length();

    /**
     * 比对服务QUERY URL路径前缀
     */
    private static final String COMPARE_SERVICE_URL_PREFIX = "/em/api/config/query";

    /**
     * 参数 Key
     */
    public static final String PARAM_KEY = "agent.tablecols";

    /**
     * With zero delay the first pull runs as soon as the constructor schedules it; PERIOD counts
     * minutes, per the TimeUnit passed in startScheduledTask.
     */
    private static final long INITIAL_DELAY = 0L;
    private static final long PERIOD = 1L;

    private static final Lock PULL_CONFIG_LOCK = new ReentrantLock();
    private static final long PULL_TIMEOUT_SECONDS = 3L;

    private static final long PULL_RETRY_INTERVAL_MS = 500L;

    private final Map<String, List<String>> emptyTableColumnsMap = new HashMap<>();

    /**
     * Reached only through getInstance; the shutdown hook is registered before the task is
     * scheduled, so a JVM exit at any point after this stops the scheduler.
     */
    private ParamConfigUtils() {
        Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown, "table-column-config-shutdown-hook"));
        startScheduledTask();
        log.info("表列配置缓存服务初始化完成，定时任务已启动（每{}分钟拉取一次）", PERIOD);
    }

    /**
     * 获取单例实例（双重校验锁，保证线程安全）
     *
     * @return 工具类实例
     */
    public static ParamConfigUtils getInstance() {
        // Unlocked fast path for calls after creation; the second check inside the class lock
        // stops two threads that both saw null from each building an instance and starting a
        // second scheduler.
        if (INSTANCE == null) {
            synchronized (ParamConfigUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ParamConfigUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 启动定时任务
     */
    private void startScheduledTask() {
        // scheduleAtFixedRate suppresses all later runs once a run throws, which is why
        // pullConfigAndUpdateCache catches every Exception itself.
        scheduler.scheduleAtFixedRate(
                this::pullConfigAndUpdateCache,
                INITIAL_DELAY,
                PERIOD,
                TimeUnit.MINUTES
        );
    }

    /**
     * 拉取配置并更新缓存（核心业务逻辑）
     */
    public void pullConfigAndUpdateCache() {
        // Only the one tenant currently named by MultiProperties is pulled per run; a blank name
        // ends the run without touching either cache.
        String tenantName = MultiProperties.getMultiTenantName();

        log.debug("开始拉取比对服务参数配置，租户：{}", tenantName);

        if (tenantName.trim().isEmpty()) {
            log.warn("租户名为空，跳过配置拉取");
            return;
        }

        // The push URL is checked here and read again in buildTargetUrl, which derives the query
        // address from it.
        String queryResultPushUrl = MultiProperties.getQueryResultPushUrl();
        if (queryResultPushUrl == null || queryResultPushUrl.trim().isEmpty()) {
            log.warn("未配置比对服务多发配置项multi.send.change.data.http.url，推送多发查询结果集消息的外部URL地址，跳过配置拉取");
            return;
        }

        String normalizedTenantName = tenantName.trim();

        try {
            // 1. 租户名编码
            String encodedTenant = URLEncoder.encode(normalizedTenantName, "UTF-8");
            // 2. 构建目标URL
            String targetUrl = buildTargetUrl();
            // buildTargetUrl returns null only when its own read of the push URL is blank;
            // non-http schemes come back unchanged rather than null.
            if (targetUrl == null || targetUrl.trim().isEmpty()) {
                log.warn("构建的目标URL为空，租户[{}]配置拉取失败", normalizedTenantName);
                return;
            }
            // 3. 构建请求URL
            String requestUrl = String.format("%s?tenantName=%s", targetUrl.trim(), encodedTenant);
            log.debug("租户[{}]配置拉取请求URL：{}", normalizedTenantName, requestUrl);

            // 4. 发送GET请求
            String response = HttpClientUtils.get(requestUrl, null);

            // 5. 校验响应
            if (response == null || response.trim().isEmpty()) {
                log.warn("租户[{}]配置拉取失败：响应为空或仅含空白字符", normalizedTenantName);
                return;
            }

            String cleanResponse = response.trim();
            log.debug("租户[{}]配置拉取响应内容：{}", normalizedTenantName, cleanResponse);

            // 6. 解析配置列表
            List<MultiCompareParamConfigDTO> configList;
            // Any parse failure ends the run with both caches left as they were, so the last good
            // configuration keeps being served.
            try {
                configList = JSON.parseArray(cleanResponse, MultiCompareParamConfigDTO.class);
            } catch (Exception e) {
                log.error("租户[{}]配置解析失败：响应格式异常，响应体=[{}]", normalizedTenantName, cleanResponse, e);
                return;
            }

            // 7. 校验并更新缓存
            if (CollectionUtils.isEmpty(configList)) {
                log.info("租户[{}]配置拉取成功，但返回空配置列表", normalizedTenantName);
                return;
            }

            // 8. 逐个校验并更新缓存
            int validConfigCount = 0;
            int skippedConfigCount = 0;

            // Each entry is checked on its own, so a bad entry is counted as skipped without
            // losing the rest.
            for (MultiCompareParamConfigDTO configDTO : configList) {
                // 8.1 校验单个配置有效性
                if (!isValidConfigDTO(configDTO, normalizedTenantName)) {
                    skippedConfigCount++;
                    continue;
                }

                // 8.2 处理当前配置
                String paramKey = configDTO.getParamKey().trim();

                // An exact, case-sensitive match against the trimmed key selects the table-column
                // path.
                if (PARAM_KEY.equals(paramKey)) {
                    log.debug("租户{}配置 paramKey={}, 配置完整信息{} ", normalizedTenantName, PARAM_KEY, configDTO);
                    // Parsing does not throw on malformed text; bad segments are dropped, so the
                    // map may be empty and still replaces the previous one.
                    Map<String, List<String>> tableColMap = parseParamValue(configDTO.getParamValue());
                    // 8.3 更新缓存(表列配置)
                    updateCache(normalizedTenantName, configDTO.getParamKey(), tableColMap);
                    validConfigCount++;
                } else {
                    // 8.3 更新缓存(其他类型配置)
                    paramConfigCache.computeIfAbsent(normalizedTenantName, k -> new HashMap<>(16)).put(paramKey, configDTO);
                    log.debug("更新租户[{}]非表列配置缓存：参数KEY={}，参数值={}", normalizedTenantName, paramKey, configDTO.getParamValue());
                    validConfigCount++;
                }
            }

            log.debug("租户[{}]配置拉取完成，有效配置数={}，跳过配置数={}", normalizedTenantName, validConfigCount, skippedConfigCount);

        } catch (UnsupportedEncodingException e) {
            log.error("租户[{}]配置拉取失败：URL编码不支持UTF-8（系统环境异常）", normalizedTenantName, e);
        } catch (Exception e) {
            log.error("租户[{}]配置拉取过程中发生未预期异常", normalizedTenantName, e);
        }
    }

    /**
     * 校验单个配置DTO的有效性
     *
     * @param configDTO      待校验的配置DTO
     * @param requestTenant  请求的租户名（规范化后）
     * @return true=有效，false=无效（需跳过）
     */
    private boolean isValidConfigDTO(MultiCompareParamConfigDTO configDTO, String requestTenant) {
        // Checks run in the order null DTO, tenant, value, key, then tenant match, and the first
        // failure decides the logged reason.
        if (configDTO == null) {
            log.warn("租户[{}]配置DTO为空，跳过该配置", requestTenant);
            return false;
        }

        // 校验租户名非空
        if (configDTO.getTenantName() == null || configDTO.getTenantName().trim().isEmpty()) {
            log.warn("租户[{}]配置DTO缺少租户名，配置内容：{}", requestTenant, configDTO);
            return false;
        }

        // 校验参数值非空
        if (configDTO.getParamValue() == null || configDTO.getParamValue().trim().isEmpty()) {
            log.warn("租户[{}]配置DTO缺少参数值，配置内容：{}", requestTenant, configDTO);
            return false;
        }
        if (configDTO.getParamKey() == null || configDTO.getParamKey().trim().isEmpty()) {
            log.warn("租户[{}]配置DTO缺少参数KEY，配置内容：{}", requestTenant, configDTO);
            return false;
        }

        // 校验租户名是否匹配（防止响应数据错乱）
        String dtoTenant = configDTO.getTenantName().trim();
        if (!requestTenant.equals(dtoTenant)) {
            log.warn("租户[{}]配置DTO中的租户名[{}]与请求租户不匹配，跳过该配置", requestTenant, dtoTenant);
            return false;
        }

        return true;
    }

    /**
     * 构建目标URL：替换路径部分为比对服务专用路径
     *
     * @return 处理后的请求地址；未配置推送地址时返回null
     */
    private static String buildTargetUrl() {
        // Read independently of the caller's check, so a blank value seen here is answered with
        // null.
        String multiUploadChangeDataUrl = MultiProperties.getQueryResultPushUrl();

        if (multiUploadChangeDataUrl == null || multiUploadChangeDataUrl.trim().isEmpty()) {
            return null;
        }

        String originUrl = multiUploadChangeDataUrl.trim();

        try {
            // 1. 定位主机部分结束位置：第一个'/'的位置（跳过协议头）
            int hostEndIndex = -1;
            // Example: the https prefix followed by h:8080/a/b makes the search for '/' start at
            // index 8 and stop at the slash before a, so the kept prefix plus
            // COMPARE_SERVICE_URL_PREFIX replaces the original path entirely.
            if (originUrl.startsWith(HTTPS_PREFIX)) {
                // 从协议头之后开始找'/'，确保不找错位置
                hostEndIndex = originUrl.indexOf('/', HTTPS_PREFIX_LENGTH);
            } else if (originUrl.startsWith(HTTP_PREFIX)) {
                hostEndIndex = originUrl.indexOf('/', HTTP_PREFIX_LENGTH);
            } else {
                // 非标准协议：直接返回原始URL，不做路径替换
                return originUrl;
            }

            // 2. 拼接固定路径
            String targetUrl;
            // indexOf returns -1 when no slash follows the host, so a positive index separates a
            // URL with a path from a bare scheme and host; 0 can't occur since the search starts
            // past the prefix.
            if (hostEndIndex > 0) {
                // 截取到主机部分（不含其后的'/'）
                String baseUrl = originUrl.substring(0, hostEndIndex);
                targetUrl = baseUrl + COMPARE_SERVICE_URL_PREFIX;
            } else {
                // 原始URL只有协议+主机，无路径
                // 直接在末尾拼接固定路径
                targetUrl = originUrl + COMPARE_SERVICE_URL_PREFIX;
            }

            if (log.isDebugEnabled()) {
                log.debug("URL路径替换完成，原始URL[{}] 替换后URL[{}]", originUrl, targetUrl);
            }
            return targetUrl;

        } catch (Exception e) {
            log.warn("URL路径替换失败，使用原始URL发送，异常原因:{}", e.getMessage());
            // 异常降级：返回原始URL，保证配置拉取功能不中断
            return originUrl;
        }
    }

    /**
     * 解析参数值（核心逻辑）
     *
     * @param paramValue 参数值字符串（格式：表名B:字段a,字段b;表名C:字段c,字段d;）
     * @return 解析后的表列映射（key：表名，value：字段列表，有序）
     */
    private Map<String, List<String>> parseParamValue(String paramValue) {
        // A HashMap does not keep table order; only each column list keeps the order written in
        // the value.
        Map<String, List<String>> tableColMap = new HashMap<>(16);
        // 1. 判空：参数值为null或空字符串时直接返回空Map
        if (paramValue == null || paramValue.isEmpty()) {
            return tableColMap;
        }

        // 2. 按分号分割表配置
        String[] tableConfigs = paramValue.split(";");

        // 3. 遍历每个表配置
        for (String tableConfig : tableConfigs) {
            // 跳过空字符串（如末尾的;或多个;连续）
            if (tableConfig == null || tableConfig.trim().isEmpty()) {
                continue;
            }

            // 4. 按冒号分割表名与字段
            String[] tableCol = tableConfig.split(":");
            if (tableCol.length != 2) {
                // 格式错误，跳过该配置（防止脏数据）
                log.warn("表列配置格式非法：{}，跳过该配置", tableConfig);
                continue;
            }

            // 5. 提取表名（去空格）
            String tableName = tableCol[0].trim();

            // 6. 分割、清洗字段列表
            String[] cols = tableCol[1].split(",");
            List<String> colList = Arrays.stream(cols)
                    .map(String::trim)
                    .filter(col -> !col.isEmpty())
                    .collect(Collectors.toList());

            // 7. 跳过无效字段（清洗后列表为空）
            if (!colList.isEmpty()) {
                // A table listed twice keeps the columns from its last valid occurrence; a table
                // whose columns are all blank, as in 'T4: , ', is not added.
                tableColMap.put(tableName, colList);
            }
        }

        return tableColMap;
    }

    /**
     * 更新缓存（保证线程安全）
     * - 不可修改Map：防止外部修改缓存数据，避免线程安全问题
     *
     * @param tenantName  租户名
     * @param paramKey    参数KEY
     * @param tableColMap 解析后的表列映射
     */
    private void updateCache(String tenantName, String paramKey, Map<String, List<String>> tableColMap) {
        // 使用synchronizedMap处理并发写，computeIfAbsent处理首次放入（避免覆盖）
        tableColumnCache.computeIfAbsent(tenantName, k -> Collections.synchronizedMap(new HashMap<>(16)));
        // The whole map for this key is replaced rather than merged, so tables dropped from the
        // configuration disappear after the next valid pull; readers holding the old map keep a
        // snapshot, since it is wrapped read-only and nothing here changes it again.
        tableColumnCache.get(tenantName).put(paramKey, Collections.unmodifiableMap(tableColMap));
    }

    /**
     * 外部接口：根据租户名、参数KEY获取表列缓存配置
     *
     * @param tenantName 租户名
     * @param paramKey   参数KEY
     * @return 不可修改的表列映射（key：表名，value：字段列表，有序）；找不到返回空Map
     */
    public Map<String, List<String>> getTableColumnCacheByTenantNameAndParamKey(String tenantName, String paramKey) {
        // Null arguments and misses at either level return an immutable empty map without logging,
        // unlike getTableColumns.
        if (tenantName == null || paramKey == null) {
            return Collections.emptyMap();
        }
        Map<String, Map<String, List<String>>> tenantCache = tableColumnCache.get(tenantName);
        if (tenantCache == null) {
            return Collections.emptyMap();
        }
        Map<String, List<String>> paramCache = tenantCache.get(paramKey);
        return paramCache == null ? Collections.emptyMap() : Collections.unmodifiableMap(paramCache);
    }

    /**
     * 外部接口：根据租户名、参数KEY、表名获取字段列表
     *
     * @param tenantName 租户名
     * @param paramKey   参数KEY
     * @param tableName  表名
     * @return 不可修改的字段列表（有序）；找不到返回空列表
     */
    public List<String> getTableColumns(String tenantName, String paramKey, String tableName) {
        // Misses at tenant and key level are logged as warnings; a missing table is not, and
        // quietly yields an empty list.
        if (tenantName == null || paramKey == null || tableName == null) {
            log.warn("读取缓存参数为空：tenantName={}, paramKey={}, tableName={}", tenantName, paramKey, tableName);
            return Collections.emptyList();
        }

        Map<String, Map<String, List<String>>> tenantCache = tableColumnCache.get(tenantName);
        if (tenantCache == null) {
            log.warn("租户{}无配置缓存", tenantName);
            return Collections.emptyList();
        }

        Map<String, List<String>> paramCache = tenantCache.get(paramKey);
        if (paramCache == null) {
            log.warn("租户{}参数KEY{}无配置缓存", tenantName, paramKey);
            return Collections.emptyList();
        }

        List<String> columns = paramCache.get(tableName);
        // Collectors.toList gives no guarantee that the stored list is immutable, so the read-only
        // wrapper is what stops callers from changing cached columns.
        return columns == null ? Collections.emptyList() : Collections.unmodifiableList(columns);
    }

    /**
     * 优雅关闭定时任务
     */
    public void shutdown() {
        // The isShutdown check makes a later call, such as the hook running after an explicit
        // shutdown, do nothing.
        if (!scheduler.isShutdown()) {
            scheduler.shutdown();
            try {
                // 等待5秒，强制关闭未完成任务，防止JVM卡死
                int awaitTerminationSeconds = 5;
                // shutdown stops further periodic runs; a pull already in progress gets up to five
                // seconds to finish before shutdownNow interrupts it.
                if (!scheduler.awaitTermination(awaitTerminationSeconds, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                // Interruption while waiting still forces the executor down, and the flag is then
                // restored for the caller.
                scheduler.shutdownNow();
                Thread.currentThread().interrupt(); // 恢复中断标志，避免影响JVM关闭流程
            }
            log.info("表列配置缓存服务定时任务已关闭");
        }
    }

}
