/*
 * Tests JiebaUtils segmentation and search-line building in a context that adds RedisConfig, a
 * Lettuce connection from system properties and a mocked RedissonManager. The first test segments
 * a unique statement and checks the resulting words. It checks that the result was stored in Redis
 * under NS and the SHA-256 hex of the line, then plants a value and checks that it comes back
 * unchanged. The second test checks how operators and separators are rewritten into a search
 * expression.
 */
package com.wellebex.lightdb.jieba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.wellebex.lightdb.LemTestConfig;
import com.wellebex.lightdb.config.RedisConfig;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.RedissonManager;
import com.wellebex.lightdb.utils.TaShaUtils;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Segmenting as the comparison service calls it, on the local PostgreSQL (which lacks LightDB's
 * lightdb_tsearch_non_stopwords setting) and Redis (settings lem.test.redis.*).
 */
@SpringJUnitConfig({LemTestConfig.class, JiebaUtilsTest.Redis.class})
class JiebaUtilsTest {

    // Key namespace given to RedisUtil; the assertions only find the cached entry if JiebaUtils
    // caches under the same namespace.
    static final String NS = "task:db:Participle:";

    @Configuration
    @Import(RedisConfig.class)
    static class Redis {
        @Bean
        LettuceConnectionFactory redisConnectionFactory() {
            return new LettuceConnectionFactory(new RedisStandaloneConfiguration(
                System.getProperty("lem.test.redis.host", "127.0.0.1"), Integer.getInteger("lem.test.redis.port", 6379)));
        }

        /** RedisUtil's locks are not used here. */
        @Bean
        RedissonManager redissonManager() {
            return mock(RedissonManager.class);
        }
    }

    @Autowired
    RedisUtil redisUtil;

    @Test
    void segmentsAndCachesAStatement() {
        // Appending System.nanoTime makes the line unique per run, so the first call cannot be
        // answered by a cache entry left by an earlier run.
        String line = "select user_name from t_order where order_no = 'A-1' " + System.nanoTime();

        String tsv = JiebaUtils.getSegmentStr(line);
        // Removes each position suffix, a colon followed by digits and commas (select:1,3 becomes
        // select), then splits on spaces to leave the bare words.
        List<String> words = Arrays.asList(tsv.trim().replaceAll(":[0-9,]+", "").split(" "));
        // Words of one character are dropped; '_' and '-' (the default joining characters, as
        // PostgreSQL has no lightdb_tsearch_non_stopwords) join their neighbours.
        assertTrue(words.containsAll(Arrays.asList("select", "user_name", "t_order", "order_no", "a-1")), tsv);
        assertFalse(words.contains("a"), tsv);
        // The fresh result must already be in Redis under the SHA-256 hex of the exact input line.
        assertEquals(tsv, redisUtil.get(NS, TaShaUtils.getSHA(line, "SHA-256")));

        // A cached result is returned as it is.
        redisUtil.set(NS, TaShaUtils.getSHA(line, "SHA-256"), "cached:1 ", 60L);
        // The planted value comes back verbatim, showing that the cache is read before any
        // segmenting happens.
        assertEquals("cached:1 ", JiebaUtils.getSegmentStr(line));
        // Deletes the planted entry rather than leaving it until it expires.
        redisUtil.del(NS, TaShaUtils.getSHA(line, "SHA-256"));
    }

    @Test
    void buildsSearchLines() {
        // '|' stays as OR, the whitespace between plain words becomes '&', and the text is
        // lower-cased, so 'A | b  c' gives a|b&c.
        assertEquals("a|b&c", JiebaUtils.getSearchLine("A | b  c"));
        // A colon is escaped with a backslash, and an explicit '&' with spaces around it is kept
        // once.
        assertEquals("x\\:y&z", JiebaUtils.getSearchLine("x:y & z"));
        // A hyphen is escaped too, so error-code stays a single term.
        assertEquals("error\\-code", JiebaUtils.getSearchLine("error-code"));
    }
}
