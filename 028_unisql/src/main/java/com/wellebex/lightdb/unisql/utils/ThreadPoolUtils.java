package com.wellebex.lightdb.unisql.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 共享的后台任务线程池（守护线程）
 */
public final class ThreadPoolUtils {
    private static final AtomicInteger THREAD_NUMBER = new AtomicInteger(1);

    private static final ThreadFactory THREAD_FACTORY = r -> {
        Thread thread = new Thread(r, "unisql-task-" + THREAD_NUMBER.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    };

    private static final ExecutorService EXECUTOR =
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), THREAD_FACTORY);

    private ThreadPoolUtils() {
    }

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
