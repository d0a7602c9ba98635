package com.wellebex.lightdb.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Unique numeric ids (as text), rising with time: milliseconds since 2020-01-01 shifted left by
 * 12 bits plus a per-millisecond sequence, so ids stay unique within the process and fit a long.
 */
public class UniqueIdGen {

    private static final long EPOCH = 1577836800000L;

    private static final AtomicLong LAST = new AtomicLong();

    private UniqueIdGen() {
    }

    public static String getUniqueId() {
        while (true) {
            long last = LAST.get();
            // The 12-bit shift leaves 4096 ids per millisecond: 1000 ms after EPOCH gives 4096000.
            // Beyond that, or if the clock steps back, last + 1 keeps ids rising.
            long next = Math.max((System.currentTimeMillis() - EPOCH) << 12, last + 1);
            // If another thread moved LAST first, the loop retries with the new value.
            if (LAST.compareAndSet(last, next)) {
                return String.valueOf(next);
            }
        }
    }
}
