/*
 * A process-wide singleton around a Guava cache that holds at most 100 entries, each expiring two
 * hours after it is written. getInstance creates the one instance lazily with double-checked
 * locking on the volatile field, and callers then read with get and write or empty the cache with
 * put and clear.
 */
package com.wellebex.lightdb.utils;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

public class AgentLocalCache<K, V> {

    private static final long EXPIRE_AFTER_WRITE_HOURS = 2;

    private static volatile AgentLocalCache instance = null;

    private Cache<K, V> cache = CacheBuilder.newBuilder()
            .expireAfterWrite(EXPIRE_AFTER_WRITE_HOURS, TimeUnit.HOURS)
            .maximumSize(100)
            .build();

    private AgentLocalCache() {
    }

    public static <K, V> AgentLocalCache getInstance() {
        if (instance == null) {
            synchronized (AgentLocalCache.class) {
                if (instance == null) {
                    // 双重锁定，只有在instance为null时，才创建实例
                    instance = new AgentLocalCache<K, V>();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a key that is absent or has expired; unlike put and clear, this read takes
     * no lock.
     */
    public V get(K key) {
        return cache.getIfPresent(key);
    }

    public synchronized void put(K key, V value) {
        cache.put(key, value);
    }

    public synchronized void clear() {
        cache.invalidateAll();
    }
}
