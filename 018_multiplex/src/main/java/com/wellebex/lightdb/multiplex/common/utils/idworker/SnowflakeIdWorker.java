/*
 * Generates 64-bit IDs that pack the milliseconds elapsed since EPOCH, a worker number and a
 * per-millisecond counter. nextId is synchronized so that concurrent callers on one instance take
 * turns.
 */
package com.wellebex.lightdb.multiplex.common.utils.idworker;

public class SnowflakeIdWorker implements IdWorker {
    private final long workerId;
    private static final long EPOCH = 1218154088000L;
    private static final long WORKERIDBITS = 10L;
    /**
     * With 10 bits this is 1023, so worker numbers 0 to 1023 are accepted.
     */
    private final long maxWorkerId = -1L ^ (-1L << WORKERIDBITS);
    private long sequence = 0L;
    private static final long SEQUENCEBITS = 12L;
    private final long workerIdShift = SEQUENCEBITS;
    private final long timestampLeftShift = SEQUENCEBITS + WORKERIDBITS;
    /**
     * Equals 4095, allowing 4096 IDs per millisecond before the sequence wraps.
     */
    private final long sequenceMask = -1L ^ (-1L << SEQUENCEBITS);
    private long lastTimestamp = -1L;

    /**
     * 构造函数。
     * @param workerId 工作节点ID
     */
    public SnowflakeIdWorker(final long workerId) {
        super();
        if (workerId > this.maxWorkerId || workerId < 0) {
            throw new IllegalArgumentException(String.format(
                    "Worker Id can't be greater than %d or less than 0", this.maxWorkerId));
        }
        this.workerId = workerId;
    }

    /**
     * 生成唯一的长整型ID。
     * @return 唯一的长整型ID
     */
    @Override
    public synchronized long nextId() {
        long timestamp = timeGen();
        // A clock that moves backwards keeps the last timestamp, so the sequence continues.
        if (timestamp < this.lastTimestamp) {
            timestamp = this.lastTimestamp;
        }
        if (this.lastTimestamp == timestamp) {
            this.sequence = (this.sequence + 1) & this.sequenceMask;
            // After 4096 IDs in one millisecond the counter wraps to 0, and the method spins until
            // the clock passes lastTimestamp.
            if (this.sequence == 0) {
                timestamp = tilNextMillis(this.lastTimestamp);
            }
        } else {
            // A new millisecond restarts the counter at 0.
            this.sequence = 0;
        }
        this.lastTimestamp = timestamp;
        // Time is shifted left 22 bits and the worker 12 bits. For example, worker 100 with
        // sequence 3 gives 409603 in the low 22 bits.
        return ((timestamp - EPOCH) << this.timestampLeftShift) | (this.workerId << this.workerIdShift) | this.sequence;
    }

    // 阻塞到下一个毫秒，直到获得新的时间戳
    private long tilNextMillis(final long lastTimestamp) {
        long timestamp = timeGen();
        while (timestamp <= lastTimestamp) {
            timestamp = timeGen();
        }
        return timestamp;
    }

    // 返回以毫秒为单位的当前时间
    private static long timeGen() {
        return System.currentTimeMillis();
    }
}
