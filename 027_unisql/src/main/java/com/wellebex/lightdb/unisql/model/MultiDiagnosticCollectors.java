/*
 * Holds two process-wide diagnostic collectors that report to a DiagnosticReporter once
 * registered. The properties collector reflects over MultiProperties each time data is requested,
 * calling its static no-argument getters and reporting their values as strings. The URL collector
 * counts requests per URL and per day: recordUrlRequest feeds it, a ten-slot array of daily
 * counters shifts forward as days pass, and getDiagnosticData builds a summary that is cached for
 * five seconds. Requests recorded before register runs are dropped, so register must be called
 * first; it also resets the daily window and the start day.
 */
package com.wellebex.lightdb.unisql.model;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.LongAdder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多发诊断数据收集器集合类
 * 包含所有与多发/多副本机制相关的诊断收集器：
 * - MultiplexPropertiesCollector：收集MultiProperties中的所有配置项和静态变量
 * - MultiplexUrlRequestCollector：收集URL多发执行统计数据
 *
 */
public final class MultiDiagnosticCollectors {

    private static final Logger logger = LoggerFactory.getLogger(MultiDiagnosticCollectors.class);

    // 单例实例
    private static final MultiplexPropertiesCollector MULTI_PROPERTIES_INSTANCE = new MultiplexPropertiesCollector();
    /**
     * Both collectors are created when the class loads and are shared by every caller through the
     * static accessors.
     */
    private static final MultiplexUrlRequestCollector MULTI_URL_REQUEST_INSTANCE = new MultiplexUrlRequestCollector();

    // 私有构造函数，防止外部实例化
    private MultiDiagnosticCollectors() {
    }

    /**
     * 获取多发属性收集器单例
     */
    public static MultiplexPropertiesCollector getMultiplexPropertiesInstance() {
        return MULTI_PROPERTIES_INSTANCE;
    }

    /**
     * 获取多发URL请求收集器单例
     */
    public static MultiplexUrlRequestCollector getMultiplexUrlRequestInstance() {
        return MULTI_URL_REQUEST_INSTANCE;
    }

    /**
     * 记录URL请求
     *
     * @param url 目标URL
     */
    public static void recordUrlRequest(String url) {
        // This has no effect until the URL collector has been registered, because recordRequest
        // checks the registered flag.
        MULTI_URL_REQUEST_INSTANCE.recordRequest(url);
    }

    /**
     * 多发属性收集器
     * 负责收集MultiProperties中的所有配置项和静态变量
     */
    public static class MultiplexPropertiesCollector implements DiagnosticReporter.DiagnosticCollector {
        /**
         * Makes registration happen once. A later call, even with a different reporter, is
         * ignored.
         */
        private final AtomicBoolean registered = new AtomicBoolean(false);

        public synchronized void register(DiagnosticReporter reporter) {
            if (registered.compareAndSet(false, true)) {
                reporter.registerCollector(this);
            }
        }

        @Override
        public String getType() {
            return "multiplex_properties";
        }

        @Override
        public Map<String, Object> getDiagnosticData() {
            // Keys keep the order in which getDeclaredMethods returned the getters.
            Map<String, Object> propertiesInfo = new LinkedHashMap<>();

            // 使用反射获取MultiProperties类中的所有getter方法
            try {
                Class<?> multiPropertiesClass = MultiProperties.class;
                // Only methods declared on MultiProperties itself are seen, not inherited ones.
                Method[] methods = multiPropertiesClass.getDeclaredMethods();

                for (Method method : methods) {
                    // 只处理无参静态方法，且方法名以"get"开头
                    if (Modifier.isStatic(method.getModifiers()) &&
                            method.getParameterCount() == 0 &&
                            method.getName().startsWith("get") &&
                            !"getInstance".equals(method.getName()) &&
                            !"getProperty".equals(method.getName()) && // 排除这个集合方法
                            !"getCommandTemplates".equals(method.getName()) && // 这个返回复杂Map，排除
                            !"getQuotedOrderByKeyWords".equals(method.getName()) && // 其他集合方法也排除
                            !"getMetaDataConnectConfig".equals(method.getName()) &&
                            !"getUkSyncTableCols".equals(method.getName())) {

                        try {
                            // The receiver is null because only static methods pass the filter
                            // above.
                            Object result = method.invoke(null); // 静态方法，传null

                            if (result != null) {
                                // 从方法名获取属性名（去掉"get"前缀）
                                int lengthOfGet = 3; // Java中"get"是3个字符
                                // The key is the getter name minus "get", e.g. getFooBar becomes
                                // "FooBar". Getters that return null add no key.
                                String key = method.getName().substring(lengthOfGet);
                                propertiesInfo.put(key, result.toString());
                            }
                        } catch (Exception e) {
                            // A failing getter is skipped, so one bad property does not stop the
                            // rest from being collected.
                            if (DiagnosticReporter.isDebugEnabled()) {
                                logger.debug("调用方法 {} 失败", method.getName(), e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (DiagnosticReporter.isDebugEnabled()) {
                    logger.debug("收集MultiProperties信息失败", e);
                }
            }

            return propertiesInfo;
        }
    }

    /**
     * URL多发请求收集器
     * 负责收集每个URL的多发请求统计数据，包括每日请求量和平均每日请求量
     */
    public static class MultiplexUrlRequestCollector implements DiagnosticReporter.DiagnosticCollector {

        /**
         * The window holds today plus the nine days before it.
         */
        private static final int WINDOW_DAYS = 10; // 滑动窗口10天
        private static final long MILLIS_PER_DAY = 24L * 3600_000L;
        private static final long CLEANUP_THRESHOLD_DAYS = 30; // 清理30天无访问的URL
        private static final int CLEANUP_BATCH_SIZE = 1000; // 每次清理最多1000个
        private static final long CACHE_TTL_MS = 5000L; // 缓存5秒

        private interface TimeProvider {
            long currentTimeMillis();
        }

        private static TimeProvider timeProvider = System::currentTimeMillis;

        private static long currentEpochDay() {
            // Whole days since the epoch in UTC, e.g. 2 * 86_400_000 + 1 ms gives day 2.
            // LocalDate.ofEpochDay reads the same numbering.
            return timeProvider.currentTimeMillis() / MILLIS_PER_DAY;
        }

        private static long currentTimeMillis() {
            return timeProvider.currentTimeMillis();
        }

        private final AtomicBoolean registered = new AtomicBoolean(false);

        // 全局滚动窗口：仅需维护10天
        private volatile long globalBaseDay = currentEpochDay() - (WINDOW_DAYS - 1);

        // 诊断开始日期（用于计算实际跟踪天数）
        private volatile long startDay = currentEpochDay();

        /**
         * The array is replaced as a whole on rotation and never shifted in place, so readers take
         * one reference and work on it.
         */
        private volatile LongAdder[] globalTotals = initLongAdderArray();

        // URL -> 统计（总计 + 最后访问日）
        private final ConcurrentHashMap<String, UrlStats> counts = new ConcurrentHashMap<>();

        // 协调跨天滚动
        private final Object rotateLock = new Object();

        // 缓存数据对象
        private static final class CachedDiagnosticData {
            private final double avgPerDay;
            private final Map<String, Long> dailyStats;
            private final int activeDays;
            private final long uniqueUrls;
            private final long windowTotal;
            private final long totalSinceStart;
            private final Map<String, Long> urlDetails;

            CachedDiagnosticData(double avgPerDay,
                    Map<String, Long> dailyStats,
                    int activeDays,
                    long uniqueUrls,
                    long windowTotal,
                    long totalSinceStart,
                    Map<String, Long> urlDetails) {
                this.avgPerDay = avgPerDay;
                this.dailyStats = dailyStats;
                this.activeDays = activeDays;
                this.uniqueUrls = uniqueUrls;
                this.windowTotal = windowTotal;
                this.totalSinceStart = totalSinceStart;
                this.urlDetails = urlDetails;
            }

            Map<String, Object> toMap() {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("average_requests_per_day", avgPerDay);
                out.put("window_total_requests", windowTotal);
                out.put("total_requests", totalSinceStart);
                out.put("tracked_days", activeDays);
                out.put("unique_urls_tracked", uniqueUrls);
                out.put("daily_stats", dailyStats);
                out.put("url_details", urlDetails);
                return out;
            }
        }

        // 缓存快照
        private volatile CacheSnapshot cache = null;

        private static final class CacheSnapshot {
            private final CachedDiagnosticData data;
            private final long timestamp;

            CacheSnapshot(CachedDiagnosticData data, long timestamp) {
                this.data = data;
                this.timestamp = timestamp;
            }
        }

        // 总请求数（自统计开始）
        private final LongAdder totalRequestsSinceStart = new LongAdder();

        private static LongAdder[] initLongAdderArray() {
            LongAdder[] adders = new LongAdder[WINDOW_DAYS];
            for (int i = 0; i < WINDOW_DAYS; i++) {
                adders[i] = new LongAdder();
            }
            return adders;
        }

        public synchronized void register(DiagnosticReporter reporter) {
            if (registered.compareAndSet(false, true)) {
                // Resetting under rotateLock keeps recordRequest and ensureGlobalDay from seeing a
                // new base day with the old array.
                long today = currentEpochDay();
                synchronized (rotateLock) {
                    globalBaseDay = today - (WINDOW_DAYS - 1);
                    startDay = today;
                    globalTotals = initLongAdderArray();
                }
                reporter.registerCollector(this);
            }
        }

        @Override
        public String getType() {
            return "multiplex_url_requests";
        }

        @Override
        public Map<String, Object> getDiagnosticData() {
            long now = currentTimeMillis();
            // 快速路径：缓存有效
            CacheSnapshot snapshot = cache;
            // Within five seconds of the last computation, the stored result is turned into a
            // fresh outer map; the inner maps are shared between such calls.
            if (snapshot != null && now - snapshot.timestamp < CACHE_TTL_MS) {
                return snapshot.data.toMap();
            }
            // 触发清理与计算，并缓存
            cleanupStaleUrls();
            CachedDiagnosticData data = computeDiagnosticData();
            cache = new CacheSnapshot(data, now);
            return data.toMap();
        }

        /**
         * 记录对URL的请求
         *
         * @param url 目标URL
         */
        public void recordRequest(String url) {
            // Requests are dropped before registration and for null or empty URLs.
            if (!registered.get() || url == null || url.isEmpty()) {
                return;
            }
            long today = currentEpochDay();

            // 确保全局窗口覆盖今天
            ensureGlobalDay(today);

            // 全局累加
            int globalIdx = (int) (today - globalBaseDay);
            if (globalIdx < 0 || globalIdx >= WINDOW_DAYS) {
                return;
            }
            // A new entry starts with lastAccessDay at globalBaseDay; addOne sets it to today
            // right after.
            UrlStats stats = counts.computeIfAbsent(url, k -> new UrlStats(globalBaseDay));
            stats.addOne(today);
            globalTotals[globalIdx].increment();

            // 总请求数累加
            totalRequestsSinceStart.increment();

            // 失效缓存
            cache = null;
        }

        private void ensureGlobalDay(long today) {
            // Counts how many days today lies past the window's last slot. Example: base 100, last
            // slot 109, today 112 gives delta 3.
            long delta = today - (globalBaseDay + WINDOW_DAYS - 1);
            if (delta <= 0) {
                return;
            }
            synchronized (rotateLock) {
                // 加锁后重新计算，避免并发时重复滚动
                delta = today - (globalBaseDay + WINDOW_DAYS - 1);
                if (delta <= 0) {
                    return;
                }
                // Ten or more days have passed, so no old slot is still inside the window and all
                // start at zero.
                if (delta >= WINDOW_DAYS) {
                    globalTotals = initLongAdderArray();
                    globalBaseDay = today - (WINDOW_DAYS - 1);
                    return;
                }
                int d = (int) delta;
                LongAdder[] old = globalTotals;
                LongAdder[] next = new LongAdder[WINDOW_DAYS];
                // For delta 3, next[0..6] takes old[3..9], next[7..9] get fresh counters, and the
                // base moves from 100 to 103.
                for (int i = 0; i < WINDOW_DAYS - d; i++) {
                    next[i] = old[i + d];
                }
                for (int i = WINDOW_DAYS - d; i < WINDOW_DAYS; i++) {
                    next[i] = new LongAdder();
                }
                globalTotals = next;
                globalBaseDay = globalBaseDay + d;
            }
        }

        /**
         * 清理长期未访问的URL，防止内存泄漏
         */
        private void cleanupStaleUrls() {
            // An entry is removed only when its last access is more than 30 days old. At most 1000
            // entries are removed per call, which limits the time spent in one call.
            long thresholdDay = currentEpochDay() - CLEANUP_THRESHOLD_DAYS;
            int removed = 0;

            // The ConcurrentHashMap iterator tolerates concurrent updates, and it.remove deletes
            // the entry from the map itself.
            Iterator<Map.Entry<String, UrlStats>> it = counts.entrySet().iterator();
            while (it.hasNext() && removed < CLEANUP_BATCH_SIZE) {
                Map.Entry<String, UrlStats> entry = it.next();
                UrlStats stats = entry.getValue();

                // The comparison is strict: with today at 200 the threshold is 170, so day 169 is
                // removed and day 170 is kept.
                if (stats.lastAccessDay < thresholdDay) {
                    it.remove();
                    removed++;
                }
            }
        }

        private CachedDiagnosticData computeDiagnosticData() {
            long today = currentEpochDay();
            ensureGlobalDay(today);
            // Registered today gives 1. Fifteen days later gives 16, which is clamped to 10.
            // Math.max keeps a start day in the future from giving a negative count.
            long daysSinceStart = (today - startDay) + 1;
            int daysTracked = (int) Math.min(WINDOW_DAYS, Math.max(0, daysSinceStart));

            // 计算窗口总量
            long windowTotal = 0;
            LongAdder[] totals = globalTotals;
            // Sums the last daysTracked slots, ending at slot 9, which ensureGlobalDay has aligned
            // to today.
            for (int i = (WINDOW_DAYS - daysTracked); i < WINDOW_DAYS; i++) {
                windowTotal += totals[i].sum();
            }

            // 构建日期统计Map
            Map<String, Long> dailyStats = new LinkedHashMap<>();
            // Newest first: i = 0 maps today to slot 9, and i = 1 maps yesterday to slot 8.
            for (int i = 0; i < daysTracked; i++) {
                long dayEpoch = today - i;
                String date = LocalDate.ofEpochDay(dayEpoch).toString();
                long dayTotal = totals[WINDOW_DAYS - 1 - i].sum();
                dailyStats.put(date, dayTotal);
            }

            // 计算平均
            double avgPerDay = daysTracked > 0 ? (double) windowTotal / daysTracked : 0.0;

            // URL详情
            Map<String, Long> urlDetails = new LinkedHashMap<>();
            long uniqueUrls = 0L;
            // These are lifetime per-URL totals, not window totals. URLs whose total reads zero
            // are left out of both url_details and uniqueUrls.
            for (Map.Entry<String, UrlStats> e : counts.entrySet()) {
                long v = e.getValue().totalSum();
                if (v > 0) {
                    uniqueUrls++;
                    urlDetails.put(e.getKey(), v);
                }
            }

            return new CachedDiagnosticData(avgPerDay,
                    dailyStats,
                    daysTracked,
                    uniqueUrls,
                    windowTotal,
                    totalRequestsSinceStart.sum(),
                    urlDetails);
        }

        /**
         * total counts every request for one URL. lastAccessDay exists only for cleanupStaleUrls
         * to decide removal.
         */
        private static final class UrlStats {
            private final LongAdder total = new LongAdder();
            private volatile long lastAccessDay;

            UrlStats(long baseDay) {
                this.lastAccessDay = baseDay;
            }

            void addOne(long today) {
                total.increment();
                lastAccessDay = today;
            }

            long totalSum() {
                return total.sum();
            }
        }
    }
}
