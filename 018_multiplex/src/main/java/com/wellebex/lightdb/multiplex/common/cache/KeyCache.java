/*
 * Holds one process-wide Guava cache of at most 10000 string-keyed entries, each dropped 20
 * seconds after its last read or write, and builds it on first use.
 */
package com.wellebex.lightdb.multiplex.common.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

public class KeyCache {
    private static final int CACHE_SIZE = 10000;
    private static final int EXPIRATION_TIME_SECONDS = 20;
    /**
     * volatile lets the double-checked lock in getCache publish a fully built cache to other
     * threads.
     */
    private static volatile Cache<String, Object> cache;

    // 双重检查锁定实现单例缓存实例
    public static Cache<String, Object> getCache() {
        if (cache == null) {
            synchronized (KeyCache.class) {
                if (cache == null) {
                    cache = CacheBuilder.newBuilder()
                            .maximumSize(CACHE_SIZE)
                            .expireAfterAccess(EXPIRATION_TIME_SECONDS, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return cache;
    }
}
