package com.wellebex.lightdb.utils.idworker;

/**
 * twitter-snowflake id generator.
 * 
 * Snowflake Id
 * 机器 id有限制
 */
public class SnowflakeIdWorker implements IdWorker {
    /**
     * 机器标识
     */
    private final long workerId;
    /**
     * 时间起始标记点，作为基准，一般取系统的最近时间（一旦确定不能变动）
     */
    private static final long EPOCH = 1218154088000L;
    /**
     * 机器标识位数 1111111111
     */
    private static final long WORKERIDBITS = 10L;
    /**
     * 机器ID最大值: 1023
     */
    private final long maxWorkerId = -1L ^ (-1L << WORKERIDBITS);
    /**
     * 计数从零开始
     */
    private long sequence = 0L;
    /**
     * 毫秒内序列个数，12 位 000000000000
     */
    private static final long SEQUENCEBITS = 12L;
    /**
     * 机器ID偏左移12位
     */
    private final long workerIdShift = SEQUENCEBITS;
    /**
     * 时间毫秒左移22位
     */
    private final long timestampLeftShift = SEQUENCEBITS + WORKERIDBITS;
    /**
     * 序列范围: 4095
     */
    private final long sequenceMask = -1L ^ (-1L << SEQUENCEBITS);

    private long lastTimestamp = -1L;

    /**
     * @param workerId
     *            工作机器 ID
     */
    public SnowflakeIdWorker(long workerId) {
        // A worker ID must fit its 10 bits, 0 to 1023, or it would overwrite timestamp bits.
        if (workerId > maxWorkerId || workerId < 0) {
            throw new IllegalArgumentException(String.format("Worker Id can't be greater than %d or less than 0", maxWorkerId));
        }
        this.workerId = workerId;
    }

    /**
     * 当有大量id生成时，假如一些线程获得了同一个毫秒时间戳，这样后面的逻辑就会导致错误的id生成。
     * 因此通过对这个方法加"synchronized"进行加锁处理解决这个问题。
     *
     * @return SnowflakeId
     */
    @Override
    public synchronized long nextId() {
        long timestamp = timeGen();
        // A clock moving backwards keeps the last timestamp, so the sequence continues and IDs
        // already issued do not repeat.
        if (timestamp < lastTimestamp) {
            timestamp = lastTimestamp;
        }
        if (lastTimestamp == timestamp) {
            // 如果是同一时间生成的，则不断进行自增,sequenceMask最大4095
            sequence = (sequence + 1) & sequenceMask;
            // The 4096th ID within one millisecond wraps the sequence to 0, so it waits for the
            // next millisecond to stay unique.
            if (sequence == 0) {
                // 毫秒内序列溢出，需要阻塞到下一毫秒,获得更新的时间戳
                timestamp = tilNextMillis(lastTimestamp);
            }
        } else {
            sequence = 0L;
        }

        lastTimestamp = timestamp;

        /**
         * 1、timestamp - EPOCH 获得当前时间戳与基准时间戳的差值 2、((timestamp - EPOCH) <<
         * timestampLeftShift) 把差值向左移动 22 位（最前面的sign位置为0） 3、(workerId << workerIdShift)
         * 将机器ID移动至12-21bit位 4、 返回最终值
         */
        return ((timestamp - EPOCH) << timestampLeftShift) | (workerId << workerIdShift) | sequence;
    }

    /**
     * 阻塞到下一个毫秒，直到获得新的时间戳
     * @return 当前时间戳
     */
    private long tilNextMillis(long lastTimestamp) {
        long timestamp = timeGen();
        // Spins without sleeping until the clock passes lastTimestamp.
        while (timestamp <= lastTimestamp) {
            timestamp = timeGen();
        }
        return timestamp;
    }

    /**
     * 返回以毫秒为单位的当前时间
     * @return 当前时间(毫秒)
     */
    private static long timeGen() {
        return System.currentTimeMillis();
    }
}
