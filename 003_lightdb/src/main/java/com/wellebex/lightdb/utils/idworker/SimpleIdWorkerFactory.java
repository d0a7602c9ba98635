/*
 * Hands out one shared SnowflakeIdWorker, built when getInstance first touches the holder class,
 * which the JVM initializes once. Later calls still overwrite workerId but receive that first
 * instance.
 */
package com.wellebex.lightdb.utils.idworker;

/**
 * @desc get IdWorker instance thread-safe.
 */
public class SimpleIdWorkerFactory {
    private static long workerId = 0;

    private static class LazyHolder {
        /**
         * 使用首次调用 getInstance 时传入的 workerId
         */
        private static final IdWorker INSTANCE = new SnowflakeIdWorker(workerId);
    }

    /**
     * 阻止初始化
     */
    private SimpleIdWorkerFactory() {
    }

    public static final IdWorker getInstance(long workerId) {
        SimpleIdWorkerFactory.workerId = workerId;
        return LazyHolder.INSTANCE;
    }
}
