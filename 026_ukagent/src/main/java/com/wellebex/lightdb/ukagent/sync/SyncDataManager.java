/*
 * Records row data from sync requests into contexts keyed by trace, schema, table and dialect
 * pair, then runs every context of a trace when asked. A request whose source and target dialects
 * are equal is treated as source-side and fanned out to one context per configured data source;
 * any other request adds target-side data to a single context. Each new context is placed in three
 * shared structures: the key map, a per-trace list and a cleanup queue ordered by creation time.
 * beginSync runs a trace's contexts on the thread pool through SyncSelector and waits for them
 * all, while a once-per-second daemon task removes timed-out contexts from the key map.
 */
package com.wellebex.lightdb.ukagent.sync;

import com.wellebex.lightdb.ukagent.config.DataSourceProperties;
import com.wellebex.lightdb.ukagent.config.SyncExecuteWaitTimeConfig;
import com.wellebex.lightdb.ukagent.dto.SyncDataFromSourceRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 同步数据管理类
 *
 */
@Component
public class SyncDataManager {

    private Logger log = LoggerFactory.getLogger(SyncDataManager.class);

    /** key: 同步上下文的key，唯一标识一个同步上下文。 */
    private final Map<SyncContext.SyncContextKey, SyncContext> syncContextMap = new ConcurrentHashMap<>();

    /** key: traceId, value：与当前traceId相关的同步上下文。一个traceId可能存在多个sync上下文. */
    private final Map<String, List<SyncContext>> syncTraceContextMap = new ConcurrentHashMap<>();

    /** 清理队列，按创建时间排序，判断每个上下文对象等待的同步请求数据超时需要进行清理掉 */
    private final BlockingQueue<SyncContext> cleanQueue = new PriorityBlockingQueue<>(16,
            Comparator.comparingLong(SyncContext::getCreateTime));

    /**
     * beginSync submits one task per context of a trace to this pool.
     */
    @Autowired
    @Qualifier("dataSyncThreadPool")
    private ExecutorService dataSyncThreadPool;

    /** 目标端数据库方言列表 */
    private final List<String> targetDialectList;

    /** 表同步器选择器 */
    private final SyncSelector syncSelector;

    /** 用于数据同步上下文清理线程工厂 */
    ThreadFactory daemonContextCleanThreadFactory = runnable -> {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        thread.setName("context-clean");
        // Daemon, so the cleanup thread does not keep the JVM alive; the scheduler has exactly one
        // thread.
        thread.setDaemon(true);
        return thread;
    };

    /** 用于缓存是否已经进行了初始化 */
    private static boolean initFlag;

    /** 用于定时触发清理上下文的线程任务 */
    ScheduledExecutorService cleanScheduler = Executors.newScheduledThreadPool(1, daemonContextCleanThreadFactory);

    /**
     * 构造函数
     */
    public SyncDataManager(DataSourceProperties dataSourceProperties, SyncSelector syncSelector) {
        // Names are lower-cased here and upper-cased again when keys are built, so the case used
        // in the config does not affect the keys. The order of the configured sources sets the
        // fan-out order.
        this.targetDialectList = new ArrayList<>();
        for (DataSourceProperties.DbConfig dbConfig : dataSourceProperties.getSources()) {
            targetDialectList.add(StringUtils.lowerCase(dbConfig.getName()));
        }
        this.syncSelector = syncSelector;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // initFlag is static and checked again under the class lock, so only the first instance
        // created in the JVM schedules the cleanup task.
        if (!initFlag) {
            synchronized (SyncDataManager.class) {
                if (!initFlag) {
                    initFlag = true;
                    startCleanScheduler();
                }
            }
        }
    }

    /**
     * 处理同步请求
     * 该方法内只是先将同步请求的数据记录起来，并不会触发同步执行动作
     * @param syncDataFromSourceRequest 同步请求
     */
    public void handleSyncRequest(SyncDataFromSourceRequest syncDataFromSourceRequest) {
        // StringUtils.equals is case-sensitive, so "mysql" against "MYSQL" takes the target
        // branch.
        if (StringUtils.equals(syncDataFromSourceRequest.getSourceDialect(), syncDataFromSourceRequest.getTargetDialect())) {
            handleSourceSyncRequest(syncDataFromSourceRequest);
        } else {
            handleTargetSyncRequest(syncDataFromSourceRequest);
        }
    }

    /**
     * 开始同步traceId对应的所有同步上下文，提交到线程池并发调用{@link #doDataSync}，并等待全部执行完成。
     *
     * @param traceId 链路ID
     */
    public void beginSync(String traceId) {
        List<SyncContext> traceContextList = syncTraceContextMap.get(traceId);
        // An unknown trace, or one that beginSync has already finished, returns without doing
        // anything.
        if (traceContextList == null) {
            return;
        }
        try {
            // 提交进行并发执行
            synchronized (traceContextList) {
                List<Future<?>> futures = new ArrayList<>();
                for (SyncContext ctx : traceContextList) {
                    futures.add(dataSyncThreadPool.submit(() -> {
                        try {
                            // Exceptions from selecting or running a syncer are logged inside the
                            // task, so the future normally completes without error.
                            doDataSync(ctx);
                        } catch (Exception e) {
                            log.error("同步发生异常", e);
                        }
                    }));
                    // 提交进行并发执行之后，立即清除数据，不必等待执行完
                    cleanContext(ctx);
                }

                // 仍然等待所有请求执行完
                for (Future<?> future : futures) {
                    try {
                        // Waits in submission order, so the total wait is roughly the time of the
                        // slowest task.
                        future.get();
                    } catch (InterruptedException | ExecutionException e) {
                        log.error("执行任务时发生异常", e);
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } catch (RuntimeException e) {
            log.error("同步发生异常", e);
        } finally {
            // Runs even after an exception, so a repeated beginSync for this trace does nothing
            // unless new requests have since created a new list.
            syncTraceContextMap.remove(traceId);
        }
    }

    private void handleTargetSyncRequest(SyncDataFromSourceRequest syncDataFromSourceRequest) {
        SyncContext.SyncContextKey syncContextKey = new SyncContext.SyncContextKey();
        syncContextKey.setTraceId(syncDataFromSourceRequest.getTraceId());
        syncContextKey.setBizSqlSchemaName(syncDataFromSourceRequest.getBizSqlSchemaName());
        syncContextKey.setBizSqlTableName(syncDataFromSourceRequest.getBizSqlTableName());
        // Upper-casing here matches the keys that handleSourceSyncRequest builds, so both sides of
        // the same trace and table meet in one context.
        syncContextKey.setSourceDialect(syncDataFromSourceRequest.getSourceDialect().toUpperCase());
        syncContextKey.setTargetDialect(syncDataFromSourceRequest.getTargetDialect().toUpperCase());
        SyncContext syncContext = getSyncContextKeyAndOfferTask(syncContextKey, syncDataFromSourceRequest);

        // 如果是源端，就不需要同步自增列
        syncContext.setAutoIncremtnFlag(syncDataFromSourceRequest.getAutoIncrementFlag());

        SyncContext.SyncContextEntity targetEntity = new SyncContext.SyncContextEntity();
        targetEntity.setColumnNames(syncDataFromSourceRequest.getColumnNames());
        targetEntity.setColumnValues(syncDataFromSourceRequest.getColumnValues());
        syncContext.addTargetEntity(targetEntity);
    }

    private void handleSourceSyncRequest(SyncDataFromSourceRequest syncDataFromSourceRequest) {
        // With sources "Oracle" and "MySQL" configured and a request dialect of "oracle", two keys
        // are made, with targets ORACLE and MYSQL. Each key gets its own entity object, but both
        // share the request's column lists. If no sources are configured, nothing is recorded.
        for (String targetDialect : targetDialectList) {
            SyncContext.SyncContextKey syncContextKey = new SyncContext.SyncContextKey();
            syncContextKey.setTraceId(syncDataFromSourceRequest.getTraceId());
            syncContextKey.setBizSqlSchemaName(syncDataFromSourceRequest.getBizSqlSchemaName());
            syncContextKey.setBizSqlTableName(syncDataFromSourceRequest.getBizSqlTableName());
            syncContextKey.setSourceDialect(syncDataFromSourceRequest.getSourceDialect().toUpperCase());
            syncContextKey.setTargetDialect(targetDialect.toUpperCase());

            SyncContext syncContext = getSyncContextKeyAndOfferTask(syncContextKey, syncDataFromSourceRequest);
            SyncContext.SyncContextEntity sourceEntity = new SyncContext.SyncContextEntity();
            sourceEntity.setColumnNames(syncDataFromSourceRequest.getColumnNames());
            sourceEntity.setColumnValues(syncDataFromSourceRequest.getColumnValues());
            syncContext.addSourceEntity(sourceEntity);
        }
    }

    private SyncContext getSyncContextKeyAndOfferTask(SyncContext.SyncContextKey syncContextKey,
            SyncDataFromSourceRequest syncDataFromSourceRequest) {
        // Double-checked creation: the first lookup takes no lock, and the second, under this
        // manager's monitor, makes concurrent requests with the same key share one context.
        // bizUrl, batchFlag and timeout come only from the request that creates the context.
        SyncContext syncContext = syncContextMap.get(syncContextKey);
        if (syncContext == null) {
            synchronized (this) {
                syncContext = syncContextMap.get(syncContextKey);
                if (syncContext == null) {
                    // The wait time depends on the business URL and the batch flag and is in
                    // milliseconds.
                    long timeout = SyncExecuteWaitTimeConfig.getTimeOut(syncDataFromSourceRequest.getBizUrl(),
                                                                        syncDataFromSourceRequest.getBatchFlag());
                    syncContext = new SyncContext(syncContextKey, timeout);
                    syncContext.setBizUrl(syncDataFromSourceRequest.getBizUrl());
                    syncContext.setBatchFlag(syncDataFromSourceRequest.getBatchFlag());

                    // The map insert, the trace-list add and the queue offer all happen under the
                    // same monitor, so a new context is registered in all three before any other
                    // creation runs.
                    syncContextMap.put(syncContextKey, syncContext);

                    List<SyncContext> traceContextList = syncTraceContextMap.get(syncContextKey.getTraceId());
                    if (traceContextList == null) {
                        // A synchronized list, because requests add to it while beginSync iterates
                        // over it under its lock.
                        traceContextList = Collections.synchronizedList(new ArrayList<>());
                        syncTraceContextMap.put(syncContextKey.getTraceId(), traceContextList);
                    }
                    traceContextList.add(syncContext);

                    cleanQueue.offer(syncContext);
                }
            }
        }
        return syncContext;
    }

    private void doDataSync(SyncContext syncContext) throws Exception {
        // select throws BizException when no enabled syncer accepts the context; beginSync's task
        // logs it.
        SingleTableSyncer syncer = syncSelector.select(syncContext);
        syncer.doSync(syncContext);
    }

    /** 使用定时器线程，每隔一秒触发清理线程 */
    private void startCleanScheduler() {
        Runnable task = () -> {
            try {
                doClean();
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        };
        // Starts at once and repeats every second at a fixed rate.
        cleanScheduler.scheduleAtFixedRate(task, 0, 1, TimeUnit.SECONDS);
        log.info("启动同步清理线程完成");
    }

    /** 循环遍历清理等待时间上下文，当超过等待时间时，进行上下文清理 */
    private void doClean() {
        // The time is read once per pass, so every context in the pass is measured against the
        // same instant.
        long currentTime = System.currentTimeMillis();
        // Only the queue head is checked, and the pass stops at the first head that has not timed
        // out. For example, if the head has deadline 5000 and the current time is 4000, the loop
        // breaks and nothing is removed.
        while (!cleanQueue.isEmpty()) {
            SyncContext syncContext = cleanQueue.peek();
            if (isTimeOut(currentTime, syncContext)) {
                // Only this single scheduler thread takes from the queue, so poll removes the same
                // head that peek returned.
                cleanQueue.poll();
                cleanContext(syncContext);
            } else {
                break;
            }
        }
    }

    private void cleanContext(SyncContext syncContext) {
        // Removes the context only from the key map. It stays in its trace list, so a later
        // beginSync still runs it.
        SyncContext key = syncContextMap.remove(syncContext.getKey());
    }

    public boolean isTimeOut(long currentTime, SyncContext syncContext) {
        // Inclusive: with deadline 1,003,000, a current time of 1,003,000 already counts as timed
        // out.
        return currentTime >= syncContext.getExecuteTime();
    }
}
