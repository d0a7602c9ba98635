/*
 * Checks the ZooKeeper lock template against an in-process server that starts once for the class
 * and closes after all tests. Each test builds its own template by setting the private zkUrl and
 * isDistributed fields and only then calling init. The contention test holds a lock on the test
 * thread and probes the same lock name from a pool thread through tryOther, which waits briefly
 * and releases whatever it gets.
 */
package com.wellebex.lightdb.base.lock.zk;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Distributed locks held in ZooKeeper (an in-process server): one holder at a time, free again
 * after unlock; no lock at all when the application is not distributed.
 */
class ZkDistributedLockTemplateTest {

    private static TestingServer zookeeper;

    @BeforeAll
    static void start() throws Exception {
        // true starts the server at once, and getConnectString later reports its address.
        zookeeper = new TestingServer(true);
    }

    @AfterAll
    static void stop() throws Exception {
        zookeeper.close();
    }

    private static ZkDistributedLockTemplate template(boolean distributed) {
        ZkDistributedLockTemplate template = new ZkDistributedLockTemplate();
        ReflectionTestUtils.setField(template, "zkUrl", zookeeper.getConnectString());
        ReflectionTestUtils.setField(template, "isDistributed", distributed);
        // Called by hand, since no container manages the template here.
        template.init();
        return template;
    }

    @Test
    void lockIsHeldByOneAtATime() throws Exception {
        ZkDistributedLockTemplate template = template(true);
        ZkReentrantLock lock = template.getZkReentrantLock("fund-liquidation");
        assertTrue(lock.tryLock(1, TimeUnit.SECONDS));
        // The probe runs on a pool thread, not the one holding the lock, and must give up within
        // its 300 ms wait.
        assertFalse(CompletableFuture.supplyAsync(() -> tryOther(template)).get());
        lock.unlock();
        // After unlock another thread can take the same name. tryOther releases it again, leaving
        // the lock free.
        assertTrue(CompletableFuture.supplyAsync(() -> tryOther(template)).get());
    }

    private static boolean tryOther(ZkDistributedLockTemplate template) {
        ZkReentrantLock other = template.getZkReentrantLock("fund-liquidation");
        try {
            boolean got = other.tryLock(300, TimeUnit.MILLISECONDS);
            if (got) {
                other.unlock();
            }
            return got;
        } catch (InterruptedException e) {
            // Rewrapped because the Supplier lambda cannot throw a checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Test
    void noLockWhenNotDistributed() {
        // Without distribution the template returns null instead of a lock, so callers must allow
        // for null.
        assertNull(template(false).getZkReentrantLock("x"));
    }
}
