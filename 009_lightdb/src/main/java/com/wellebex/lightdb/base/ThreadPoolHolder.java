/*
 * Holds two shared, process-wide thread pools, a general one and a larger one for I/O-bound work,
 * each with a queue bounded to 1000 tasks, a 60-second idle timeout and a ParallelThreadFactory.
 */
package com.wellebex.lightdb.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Pool sizes scale with the CPU count: with 8 processors the general pool has 4 core and 160 max
 * threads and the I/O pool 32 core and 800 max, and threads beyond the core count start only once
 * the 1000-slot queue is full.
 */
public abstract class ThreadPoolHolder {

    /**
     * 通用线程池,使用默认拒绝策略,队列满后拒绝任务时抛出RejectedExecutionException
     */
    public static ExecutorService executor = new ThreadPoolExecutor(Math.max(Runtime.getRuntime().availableProcessors() / 4, 4),
            Runtime.getRuntime().availableProcessors() * 20, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(1000), new ParallelThreadFactory(1));

    /**
     * io密集型线程池
     */
    public static ExecutorService ioIntensiveExecutor = new ThreadPoolExecutor(Math.max(Runtime.getRuntime().availableProcessors() * 4, 20), Runtime.getRuntime().availableProcessors() * 100, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(1000), new ParallelThreadFactory(2));
}
