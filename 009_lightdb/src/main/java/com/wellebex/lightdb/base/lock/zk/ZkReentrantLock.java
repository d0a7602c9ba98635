/*
 * Implements the distributed lock on a Curator InterProcessMutex, so the lock lives at a ZooKeeper
 * path built from the lock id, and the holding thread can acquire it again. tryLock waits up to
 * the given time, and unlock is called once for each successful acquire.
 */
package com.wellebex.lightdb.base.lock.zk;

import com.wellebex.lightdb.base.lock.DistributedReentrantLock;

import java.util.concurrent.TimeUnit;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.recipes.locks.InterProcessMutex;

/**
 * Re-entrant lock held in ZooKeeper under /lock/&lt;lockId&gt; (Curator's InterProcessMutex).
 */
public class ZkReentrantLock implements DistributedReentrantLock {

    private static final String ROOT_PATH = "/lock/";

    private final InterProcessMutex mutex;

    public ZkReentrantLock(CuratorFramework client, String lockId) {
        this.mutex = new InterProcessMutex(client, ROOT_PATH + lockId);
    }

    @Override
    public boolean tryLock(long timeout, TimeUnit unit) throws InterruptedException {
        try {
            // Returns false when the wait runs out before the lock is obtained.
            return mutex.acquire(timeout, unit);
        } catch (InterruptedException e) {
            // Interruption is passed on unchanged; every other Curator failure, such as a lost
            // connection, becomes an unchecked exception.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("获取ZooKeeper锁失败", e);
        }
    }

    @Override
    public void unlock() {
        try {
            mutex.release();
        } catch (Exception e) {
            throw new IllegalStateException("释放ZooKeeper锁失败", e);
        }
    }
}
