package com.wellebex.lightdb.config;

import com.wellebex.lightdb.utils.RedisUtil;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * The Redis template (String keys, values in Java serialization) and RedisUtil on top of it.
 * The connection factory comes from Spring Boot's spring.redis.* settings.
 */
@Configuration
public class RedisConfig {

    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        // The template must have a connection factory before it is used.
        template.setConnectionFactory(redisConnectionFactory);
        // Keys and hash keys are written as plain strings and stay readable in Redis. Values keep
        // the template's default serializer.
        template.setKeySerializer(new StringRedisSerializer());
        template.setHashKeySerializer(new StringRedisSerializer());
        // Spring calls afterPropertiesSet on this bean, and that is where the default serializer
        // for values is set.
        return template;
    }

    @Bean
    public RedisUtil redisUtil(RedisTemplate<String, Object> redisTemplate) {
        // Built here so that RedisUtil uses this template.
        RedisUtil redisUtil = new RedisUtil();
        redisUtil.setRedisTemplate(redisTemplate);
        return redisUtil;
    }
}
