/*
 * Runs submitted Runnables on a fixed-size thread pool and lets the caller block until they
 * finish. addTask records each Future, waitCompletion drains them in submission order, and
 * shutdown stops the pool, which is the order of calls the class supports.
 */
package com.wellebex.lightdb.dbabrun.util;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Worker/线程组
 */
public class WorkerGroup {

    private static final Logger log = LoggerFactory.getLogger(WorkerGroup.class);
    ExecutorService executors;
    /**
     * Unsynchronized queue, so addTask and waitCompletion stay consistent only when called from
     * one thread.
     */
    Queue<Future> futures = new LinkedList<Future>();
    private static final Integer TIMEOUT = 60;

    public WorkerGroup(final int concurrentThreadCount) {
        if (log.isInfoEnabled()) {
            log.info("concurrentThreadCount {}", concurrentThreadCount);
        }
        ThreadFactory threadFactory = new ThreadFactory() {
            final AtomicInteger threadIdGen = new AtomicInteger(0);

            public Thread newThread(Runnable r) {
                int id = threadIdGen.incrementAndGet();
                return new Thread(r, "multiplex-pool-" + id);
            }
        };
        // Equal core and maximum sizes with an unbounded queue: at most concurrentThreadCount
        // tasks run at once and the rest wait instead of being rejected.
        this.executors = new ThreadPoolExecutor(concurrentThreadCount, concurrentThreadCount, 0,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    public void addTask(Runnable importWorker) {
        futures.add(executors.submit(importWorker));
    }

    /**
     * Stops at the first failed task and rethrows its exception wrapped; futures queued behind it
     * stay in the queue unwaited.
     */
    public void waitCompletion() {
        while (true) {
            Future future = futures.poll();
            if (future == null) {
                break;
            }
            try {
                future.get();
            } catch (Exception e) {
                log.error("任务执行中断", e);
                if (e instanceof InterruptedException) {
                    // future.get clears the interrupt flag when it throws, so it is set again for
                    // callers up the stack.
                    Thread.currentThread().interrupt();
                }
                throw new RuntimeException(e);
            }
        }
    }

    public void shutdown() {
        if (!executors.isShutdown()) {
            executors.shutdown();
            try {
                // Running and queued tasks get up to TIMEOUT seconds, 60, before shutdownNow
                // interrupts them.
                if (!executors.awaitTermination(TIMEOUT, TimeUnit.SECONDS)) {
                    executors.shutdownNow();
                }
                if (log.isInfoEnabled()) {
                    log.info("线程池关闭成功。");
                }
            } catch (InterruptedException e) {
                if (log.isErrorEnabled()) {
                    log.error("线程池关闭异常：{}", e);
                }
                executors.shutdownNow();
            }
        }
    }
}
