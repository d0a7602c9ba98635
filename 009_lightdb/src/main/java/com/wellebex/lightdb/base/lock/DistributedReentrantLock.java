/*
 * Abstracts a lock that is acquired with a bounded wait and then released.
 */
package com.wellebex.lightdb.base.lock;

import java.util.concurrent.TimeUnit;

public interface DistributedReentrantLock {

    boolean tryLock(long timeout, TimeUnit unit) throws InterruptedException;

    void unlock();

}
