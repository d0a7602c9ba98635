/*
 * Exercises RedisUtil against a running Redis, with a Spring context built only from the Redis
 * auto-configuration, RedisConfig and RedissonManager, and connection settings from
 * jrescloud.properties. Every call takes a namespace plus a key; each test instance makes a random
 * key so concurrent or repeated runs do not collide, and the AfterEach hook deletes it. The lock
 * tests run calls on CompletableFuture pool threads to show that a lock held by one thread is
 * refused to another.
 */
package com.wellebex.lightdb.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.lightdb.config.RedisConfig;
import com.wellebex.lightdb.metadata.cons.RedisNS;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.TestPropertySource;

/**
 * RedisUtil (through RedisConfig's template) and its Redisson locks against the local Redis.
 */
@SpringBootTest(classes = RedisUtilTest.Config.class)
@TestPropertySource(locations = "classpath:jrescloud.properties")
class RedisUtilTest {

    /**
     * The placeholder configuration resolves property values, the Redis auto-configuration
     * supplies the connection factory behind RedisConfig's template, and RedissonManager backs the
     * lock methods.
     */
    @Configuration
    @ImportAutoConfiguration({PropertyPlaceholderAutoConfiguration.class, RedisAutoConfiguration.class})
    @Import({RedisConfig.class, RedissonManager.class})
    static class Config {
    }

    @Autowired
    private RedisUtil redisUtil;

    /**
     * JUnit creates a new test instance per test method, so each test gets its own UUID-based key.
     */
    private final String key = "test-" + UUID.randomUUID();

    @AfterEach
    void cleanUp() {
        // Runs after every test, including ones that already deleted the key, so deleting an
        // absent key must not fail.
        redisUtil.del(RedisNS.REDIS_SESSION_ID_PREFIX, key);
    }

    @Test
    void valueLivesUntilItsExpiryAndIsResetOnRead() throws Exception {
        // The key first lives for 2 time units; getAndResetExpire then sets 100, so a remaining
        // expiry above 2 proves the reset took effect.
        assertTrue(redisUtil.set(RedisNS.REDIS_SESSION_ID_PREFIX, key, "{\"username\":\"u1\"}", 2));
        assertEquals("{\"username\":\"u1\"}", redisUtil.get(RedisNS.REDIS_SESSION_ID_PREFIX, key));
        assertEquals("{\"username\":\"u1\"}", redisUtil.getAndResetExpire(RedisNS.REDIS_SESSION_ID_PREFIX, key, 100L));
        assertTrue(redisUtil.getExpire(RedisNS.REDIS_SESSION_ID_PREFIX, key) > 2);
        redisUtil.del(RedisNS.REDIS_SESSION_ID_PREFIX, key);
        assertFalse(redisUtil.hasKey(RedisNS.REDIS_SESSION_ID_PREFIX, key));
        assertNull(redisUtil.get(RedisNS.REDIS_SESSION_ID_PREFIX, key));
    }

    @Test
    void hashAndCounter() {
        assertTrue(redisUtil.hset(RedisNS.REDIS_SESSION_ID_PREFIX, key, "a", 1));
        assertTrue(redisUtil.hHasKey(RedisNS.REDIS_SESSION_ID_PREFIX, key, "a"));
        assertEquals(1, redisUtil.hget(RedisNS.REDIS_SESSION_ID_PREFIX, key, "a"));
        redisUtil.del(RedisNS.REDIS_SESSION_ID_PREFIX, key);
        // After the delete the counter starts from nothing: incr by 3 gives 3, then decr by 2
        // gives 1.
        assertEquals(3L, redisUtil.incr(RedisNS.REDIS_SESSION_ID_PREFIX, key, 3));
        assertEquals(1L, redisUtil.decr(RedisNS.REDIS_SESSION_ID_PREFIX, key, 2));
    }

    @Test
    void namespaceIsRequired() {
        // An empty namespace is refused with IllegalArgumentException before anything reaches
        // Redis.
        assertThrows(IllegalArgumentException.class, () -> redisUtil.set("", key, "v"));
    }

    @Test
    void lockIsExclusiveUntilReleased() throws Exception {
        String lock = "lock-" + key;
        assertTrue(redisUtil.acquire(RedisNS.REDIS_APP, lock, 30));
        // another thread cannot take it while held
        assertFalse(CompletableFuture.supplyAsync(() -> redisUtil.acquire(RedisNS.REDIS_APP, lock, 30)).get());
        // Released by the thread that took it, so doInLock on a pool thread can take it and runs
        // the task exactly once.
        redisUtil.release(RedisNS.REDIS_APP, lock);
        AtomicInteger runs = new AtomicInteger();
        CompletableFuture.runAsync(() -> redisUtil.doInLock(RedisNS.REDIS_APP, lock, runs::incrementAndGet)).get();
        assertEquals(1, runs.get());
    }

    @Test
    void releaseLeavesALockHeldByAnotherThread() throws Exception {
        String lock = "lock-" + key;
        // A pool thread takes the lock with a null value, so the test thread is not its holder.
        assertTrue(CompletableFuture.supplyAsync(() -> redisUtil.tryGetDistributedLock(RedisNS.REDIS_APP, lock, null, 30)).get());
        try {
            // Releasing from a thread that does not hold the lock returns false and leaves it
            // held, as the failing acquire right after shows.
            assertFalse(redisUtil.releaseDistributedLock(RedisNS.REDIS_APP, lock, null));
            assertFalse(redisUtil.acquire(RedisNS.REDIS_APP, lock, 30));
        } finally {
            // In finally so the lock is asked to go even when an assertion above fails.
            redisUtil.release(RedisNS.REDIS_APP, lock);
        }
    }
}
