package com.wellebex.lightdb.unisql.utils;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

/**
 * 按 traceId 分配 SQL 执行序号（从 1 开始），缓存的 traceId 数量有上限
 */
public final class SqlSequenceUtils {
    private static final ConcurrentMap<String, AtomicInteger> SEQUENCES =
        new ConcurrentLinkedHashMap.Builder<String, AtomicInteger>().maximumWeightedCapacity(100000).build();

    private SqlSequenceUtils() {
    }

    public static Integer nextSequenceId(String traceId) {
        return SEQUENCES.computeIfAbsent(traceId, k -> new AtomicInteger(1)).getAndIncrement();
    }
}
