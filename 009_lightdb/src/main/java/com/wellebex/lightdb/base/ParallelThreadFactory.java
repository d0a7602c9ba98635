package com.wellebex.lightdb.base;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads of a ThreadPoolHolder pool, named after the pool number and a counter.
 */
public class ParallelThreadFactory implements ThreadFactory {

    private final int poolNo;

    private final AtomicInteger threadNo = new AtomicInteger();

    public ParallelThreadFactory(int poolNo) {
        this.poolNo = poolNo;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Names run e.g. "parallel-2-1", "parallel-2-2". The counter starts at 1 for each factory.
        Thread thread = new Thread(r, "parallel-" + poolNo + "-" + threadNo.incrementAndGet());
        // Daemon threads do not keep the JVM alive once the other threads end.
        thread.setDaemon(true);
        return thread;
    }
}
