package com.wellebex.lightdb.config;

import com.wellebex.lightdb.utils.RedissonManager;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The Redisson client of the web program: the start class keeps RedissonManager out of its
 * component scan (ExcludeByType), and RedisUtil needs one.
 */
@Configuration
public class RedissonConfig {

    @Bean
    public RedissonManager redissonManager() {
        // Without this bean, RedisUtil has no RedissonManager to inject.
        return new RedissonManager();
    }
}
