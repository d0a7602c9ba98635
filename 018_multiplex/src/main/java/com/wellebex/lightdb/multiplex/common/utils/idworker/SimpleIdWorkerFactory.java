/*
 * Hands out one shared SnowflakeIdWorker, built lazily by the holder class.
 */
package com.wellebex.lightdb.multiplex.common.utils.idworker;

public class SimpleIdWorkerFactory {
    private static long workerId;

    private static class LazyHolder {
        private static final IdWorker INSTANCE = new SnowflakeIdWorker(workerId);
    }

    private SimpleIdWorkerFactory() {}

    /**
     * 获取IdWorker实例。
     */
    public static final IdWorker getInstance(long workerId) {
        SimpleIdWorkerFactory.workerId = workerId;
        // Only the workerId of the first call reaches the worker; later calls change the field but
        // get the same instance.
        return LazyHolder.INSTANCE;
    }
}
