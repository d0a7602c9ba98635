package com.wellebex.lightdb.comparison.util.idworker;

/**
 * Snowflake ids as decimal text: 41 bits of milliseconds since 2020-01-01, 10 bits of worker id
 * (always 100) and a 12-bit sequence per millisecond.
 */
public class IdUtil {

    private static final long EPOCH = 1577836800000L;

    private static final long WORKER_ID = 100L;

    private static long lastTimestamp = -1L;

    private static long sequence = 0L;

    public static synchronized String nextId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            // If the clock steps back, the last timestamp is reused so that ids keep rising.
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            // The sequence wraps after 4095; on the wrap, the loop waits for the next millisecond.
            sequence = (sequence + 1) & 0xFFF;
            if (sequence == 0) {
                while ((timestamp = System.currentTimeMillis()) <= lastTimestamp) {
                    Thread.onSpinWait();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // Example: 5 ms after EPOCH with sequence 3 gives (5<<22)|(100<<12)|3 = 20971520 + 409600
        // + 3 = 21381123.
        return String.valueOf(((timestamp - EPOCH) << 22) | (WORKER_ID << 12) | sequence);
    }
}
