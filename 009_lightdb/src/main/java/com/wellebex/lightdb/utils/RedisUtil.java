/*
 * Wraps a Spring RedisTemplate with namespaced key/value, hash, set, sorted-set and list
 * operations, plus Redisson-based distributed locks. Every data method first checks the namespace
 * with Assert.hasText, builds the Redis key as namespace + key, then calls the template. On a
 * Lettuce RedisException the method rebuilds the template's connection through reconnect and then,
 * depending on the method, returns false or 0 or rethrows. Lock methods use the Redisson client
 * from RedissonManager rather than the template. The template has to be supplied through
 * setRedisTemplate before any data method is called.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.metadata.cons.RedisNS;
import com.wellebex.lightdb.mq.api.MqProducer;
import io.lettuce.core.RedisException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.curator.shaded.com.google.common.base.Throwables;
import org.redisson.api.RLock;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * Keys are formed by plain concatenation with no separator, so namespace "ns" and key "42" give
 * "ns42"; any delimiter has to be part of the namespace string itself.
 */
public class RedisUtil {

    static final Logger logger = LoggerFactory.getLogger(RedisUtil.class);

    /**
     * Supplies the Redisson client used only by the lock methods (acquire, release,
     * releaseDistributedLock); the data methods do not touch it.
     */
    @Autowired
    private RedissonManager redissonManager;

    @Lazy
    @Autowired
    private MqProducer mqProducer;

    /**
     * Has no injection annotation, so it stays null until setRedisTemplate is called; every data
     * method and reconnect dereferences it.
     */
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Must run before any data method; reconnect later replaces the connection factory inside this
     * same template object rather than replacing the template.
     */
    public void setRedisTemplate(RedisTemplate<String, Object> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    /**
     * Host, port and password are read only by reconnect to build a fresh Lettuce factory; the
     * defaults apply when the properties are absent.
     */
    @Value("${spring.redis.host:localhost}")
    private String redisHost;
    @Value("${spring.redis.port:6379}")
    private Integer redisPort;
    /**
     * An empty default does not end with "===", so reconnect passes it to the factory unchanged.
     */
    @Value("${spring.redis.password:}")
    private String redisPassword;
    /**
     * Passed as the algorithm argument to TaEncryptUtil.decrypt when the configured password
     * carries the "===" suffix.
     */
    @Value("${encrypt.algorithm:SM}")
    private String encryptAlgorithm;
    private static final String LOCK_SUCCESS = "OK";
    private static final String SET_IF_NOT_EXIST = "NX";
    private static final String SET_WITH_EXPIRE_TIME = "PX";


    /**
     * 指定缓存失效时间
     *
     * @param namespace 命名空间
     * @param key       键
     * @param time      时间(秒)
     */
    public boolean expire(String namespace, String key, long time) {
        // Assert.hasText throws IllegalArgumentException for a null, empty or whitespace-only
        // namespace, before any Redis call; every namespaced method here starts with this same
        // check.
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // A time of zero or less skips the call but still returns true, so the key keeps
            // whatever TTL it already had, including none.
            if (time > 0) {
                redisTemplate.expire(namespace + key, time, TimeUnit.SECONDS);
            }
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            return false;
        }
    }

    /**
     * 根据key 获取过期时间
     *
     * @param namespace 命名空间
     * @param key       键 不能为null
     * @return 时间(秒)
     */
    public long getExpire(String namespace, String key) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // Returns the TTL in seconds as reported by Redis through the template. The exception
            // is rethrown after reconnecting without being logged, which getAndResetExpire relies
            // on to surface failures.
            return redisTemplate.getExpire(namespace + key, TimeUnit.SECONDS);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            throw e;
        }
    }

    /**
     * 判断key是否存在
     *
     * @param namespace 命名空间
     * @param key       键
     * @return true 存在 false不存在
     */
    public boolean hasKey(String namespace, String key) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // A Redis failure is logged and reported as false, so callers cannot tell "absent"
            // from "unreachable".
            return redisTemplate.hasKey(namespace + key);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;
        }
    }

    /**
     * 删除缓存
     *
     * @param namespace 命名空间
     * @param key       可以传一个值 或多个
     */
    public void del(String namespace, String... key) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");

        try {
            // A null or empty varargs array makes this a no-op; one key uses the single-key
            // delete, more keys are prefixed into a list and removed with one multi-key delete.
            if (key != null && key.length > 0) {
                if (key.length == 1) {
                    redisTemplate.delete(namespace + key[0]);
                } else {
                    List<String> keys = new ArrayList<>();
                    // Each id is prefixed separately, so del("ns", "a", "b") deletes "nsa" and
                    // "nsb".
                    CollectionUtils.arrayToList(key).forEach(id -> keys.add(namespace + id));
                    redisTemplate.delete(keys);
                }
            }
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 删除整个命名空间缓存
     *
     * @param namespace 命名空间
     */
    public void deleteByNamespace(String namespace) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // Uses the KEYS command with pattern namespace + "*", so every key starting with this
            // string is removed, including keys of any other namespace whose name begins with it
            // (namespace "ab" also matches "abc1").
            Set<String> keys = redisTemplate.keys(namespace + "*");
            if (keys != null && !keys.isEmpty()) {
                redisTemplate.delete(keys);
            }
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    //============================String=============================

    /**
     * 普通缓存获取
     *
     * @param namespace 命名空间
     * @param key       键
     * @return 值
     */
    public Object get(String namespace, String key) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");

        try {
            // A null key short-circuits to null without contacting Redis; a missing Redis key also
            // yields null.
            return key == null ? null : redisTemplate.opsForValue().get(namespace + key);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 普通缓存获取并重置超时时间
     *
     * @param namespace 命名空间
     * @param key       键
     * @param expire    新的超时时间(秒)
     * @return 值
     */
    public Object getAndResetExpire(String namespace, String key, Long expire) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // A missing value returns null at once, so absent keys are not given a TTL.
            Object value = redisTemplate.opsForValue().get(namespace + key);
            if (value == null) {
                return null;
            }
            // The old TTL is always fetched, even when debug logging is off, and it is used only
            // in the debug message below.
            long oldExpire = getExpire(namespace, key);
            if (logger.isDebugEnabled()) {
                logger.debug(key + "的超时时间从" + oldExpire + "重置为" + expire);
            }
            // Only a positive expire resets the TTL; zero or negative leaves the current TTL in
            // place and still returns the value.
            if (expire > 0) {
                expire(namespace, key, expire);
            }
            return value;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 普通缓存获取
     *
     * @param namespace 命名空间
     * @param keys      键集合
     * @return 值
     */
    public List<Object> mget(String namespace, List<String> keys) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        // Keys are prefixed in input order, so the result list lines up with the keys list
        // position by position; missing keys appear as null entries in multiGet results.
        List<String> nsKeys = new ArrayList<>();
        for (String key : keys) {
            nsKeys.add(namespace + key);
        }
        try {
            return redisTemplate.opsForValue().multiGet(nsKeys);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 向topic中发布消息
     *
     * @param channelOrTopic 频道或主题
     * @param message        消息
     */
    public void convertAndSend(String channelOrTopic, String message, String... args) {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("从TABASEV202001版本开始，除ws外不允许再使用Redis、RabbitMQ发消息！全部走Kafka消息！");
            }
            // The channel name is used as given, with no namespace prefix and no namespace check;
            // the extra args are not used.
            redisTemplate.convertAndSend(channelOrTopic, message);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 普通缓存放入
     *
     * @param namespace 命名空间
     * @param key       键
     * @param value     值
     * @return true成功 false失败
     */
    public boolean set(String namespace, String key, Object value) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            redisTemplate.opsForValue().set(namespace + key, value);
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;
        }
    }

    /**
     * The key parameter is not used; only the map's own keys are prefixed and written together in
     * one multiSet.
     */
    public boolean mset(String namespace, String key, Map<? extends String, ? extends Object> entries) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            Map<String, Object> tmpEntries = new HashMap<>(16);
            for (Map.Entry<? extends String, ? extends Object> entry : entries.entrySet()) {
                // Each entry key becomes namespace + entryKey, so entries {"a":1,"b":2} under "ns"
                // write "nsa" and "nsb".
                tmpEntries.put(namespace + (String) entry.getKey(), entry.getValue());
            }
            redisTemplate.opsForValue().multiSet(tmpEntries);
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;
        }
    }


    /**
     * 普通缓存放入并设置时间
     *
     * @param namespace 命名空间
     * @param key       键
     * @param value     值
     * @param time      时间(秒) time要大于0 如果time小于等于0 将设置无限期
     * @return true成功 false 失败
     */
    public boolean set(String namespace, String key, Object value, long time) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");

        try {
            // A positive time writes value and TTL in one call; otherwise it delegates to the
            // two-argument set, which writes with no expiry.
            if (time > 0) {
                redisTemplate.opsForValue().set(namespace + key, value, time, TimeUnit.SECONDS);
            } else {
                set(namespace, key, value);
            }
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;
        }
    }

    /**
     * 递增
     *
     * @param namespace 命名空间
     * @param key       键
     * @param delta     要增加几(大于0)
     */
    public long incr(String namespace, String key, long delta) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        // Only a negative delta is rejected, before Redis is contacted; zero is allowed and simply
        // reads back the current number.
        if (delta < 0) {
            throw new RuntimeException("递增因子必须大于0");
        }

        try {
            return redisTemplate.opsForValue().increment(namespace + key, delta);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 递减
     *
     * @param namespace 命名空间
     * @param key       键
     * @param delta     要减少几(大于0)
     */
    public long decr(String namespace, String key, long delta) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        if (delta < 0) {
            throw new RuntimeException("递减因子必须大于0");
        }
        try {
            // Decrement is done as increment by -delta, so a stored 10 decremented by 3 becomes 7
            // and 7 is returned; a missing key starts from 0 and gives -3.
            return redisTemplate.opsForValue().increment(namespace + key, -delta);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;

        }
    }

    //================================Map=================================

    /**
     * HashGet
     *
     * @param key  键 不能为null
     * @param item 项 不能为null
     * @return 值
     */
    public Object hget(String namespace, String key, String item) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForHash().get(namespace + key, item);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 获取hashKey对应的所有键值
     *
     * @param namespace 命名空间
     * @param key       键
     * @return 对应的多个键值
     */
    public Map<Object, Object> hmget(String namespace, String key) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForHash().entries(namespace + key);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 获取hashKey对应的所有键值(指定了特定的Field集合)
     *
     * @param namespace 命名空间
     * @param key       键
     * @param hashKeys  字段集合
     * @return 对应的多个键值
     */
    public List<String> hmget(String namespace, String key, List hashKeys) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // The returned list follows the order of hashKeys, with null for fields that do not
            // exist in the hash.
            return redisTemplate.opsForHash().multiGet(namespace + key, hashKeys);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    public long hSize(String namespace, String key) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForHash().size(namespace + key);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * HashSet
     *
     * @param namespace 命名空间
     * @param key       键
     * @param map       对应多个键值
     * @return true 成功 false 失败
     */
    public boolean hmset(String namespace, String key, Map<String, Object> map) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // putAll adds or overwrites the given fields and leaves other fields of the hash
            // untouched.
            redisTemplate.opsForHash().putAll(namespace + key, map);
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;

        }
    }

    /**
     * 返回指定hash表中的所有key
     *
     * @param hashTableKey hash表key
     * @return key字段集合
     */
    public Set<Object> hKeys(String namespace, String hashTableKey) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForHash().keys(namespace + hashTableKey);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("获取指定hash表中的所有key出错：", e);
            throw e;
        }
    }

    /**
     * HashSet 并设置时间
     *
     * @param key  键
     * @param map  对应多个键值
     * @param time 时间(秒)
     * @return true成功 false失败
     */
    public boolean hmset(String namespace, String key, Map<String, Object> map, long time) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // The fields are written first and the TTL is set afterwards in a separate call, so
            // the two steps are not atomic.
            redisTemplate.opsForHash().putAll(namespace + key, map);
            if (time > 0) {
                // Passes the raw key because expire adds the namespace itself; a TTL on a hash
                // covers the whole hash, not the single field.
                expire(namespace, key, time);
            }
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;
        }
    }

    /**
     * 向一张hash表中放入数据,如果不存在将创建
     *
     * @param key   键
     * @param item  项
     * @param value 值
     * @return true 成功 false失败
     */
    public boolean hset(String namespace, String key, String item, Object value) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            redisTemplate.opsForHash().put(namespace + key, item, value);
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;
        }
    }

    /**
     * 向一张hash表中放入数据,如果不存在将创建
     *
     * @param namespace 命名空间
     * @param key       键
     * @param item      项
     * @param value     值
     * @param time      时间(秒) 注意:如果已存在的hash表有时间,这里将会替换原有的时间
     * @return true 成功 false失败
     */
    public boolean hset(String namespace, String key, String item, Object value, long time) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // Writing a field does not change the hash's existing TTL; only a positive time below
            // replaces it.
            redisTemplate.opsForHash().put(namespace + key, item, value);
            if (time > 0) {
                expire(namespace, key, time);
            }
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;

        }
    }

    /**
     * 删除hash表中的值
     *
     * @param namespace 命名空间
     * @param key       键 不能为null
     * @param item      项 可以使多个 不能为null
     */
    public void hdel(String namespace, String key, String... item) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // The item varargs array is passed as the field list, so several fields can be removed
            // in one call.
            redisTemplate.opsForHash().delete(namespace + key, item);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 判断hash表中是否有该项的值
     *
     * @param namespace 命名空间
     * @param key       键 不能为null
     * @param item      项 不能为null
     * @return true 存在 false不存在
     */
    public boolean hHasKey(String namespace, String key, String item) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForHash().hasKey(namespace + key, item);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * hash递增 如果不存在,就会创建一个 并把新增后的值返回
     *
     * @param key  键
     * @param item 项
     * @param by   要增加几(大于0)
     */
    public double hincr(String namespace, String key, String item, double by) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // The increment is a floating-point one on the hash field, so 1.5 added to 2 returns
            // 3.5; a missing field starts from 0.
            return redisTemplate.opsForHash().increment(namespace + key, item, by);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * hash递减
     *
     * @param key  键
     * @param item 项
     * @param by   要减少几(大于0)
     */
    public double hdecr(String namespace, String key, String item, double by) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // No sign check is made here, so a negative by turns this into an increase: hdecr with
            // by = -2 on 5 returns 7.
            return redisTemplate.opsForHash().increment(namespace + key, item, -by);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }
    //============================set=============================

    /**
     * 根据key获取Set中的所有值
     *
     * @param namespace 命名空间
     * @param key       键
     */
    public Set<Object> sGet(String namespace, String key) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForSet().members(namespace + key);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 根据value从一个set中查询,是否存在
     *
     * @param namespace 命名空间
     * @param key       键
     * @param value     值
     * @return true 存在 false不存在
     */
    public boolean sHasKey(String namespace, String key, Object value) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForSet().isMember(namespace + key, value);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 将数据放入set缓存
     *
     * @param namespace 命名空间
     * @param key       键
     * @param values    值 可以是多个
     * @return 成功个数
     */

    public long sSet(String namespace, String key, String... values) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // The count is the number of members actually added; values already in the set are not
            // counted, so adding "a","a","b" to an empty set returns 2.
            return redisTemplate.opsForSet().add(namespace + key, values);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 将set数据放入缓存
     *
     * @param namespace 命名空间
     * @param key       键
     * @param time      时间(秒)
     * @param values    值 可以是多个
     * @return 成功个数
     */
    public long sSetAndTime(String namespace, String key, long time, String... values) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // The count is captured before the TTL is applied, and the TTL is set even when every
            // value was already present.
            long count = redisTemplate.opsForSet().add(namespace + key, values);
            if (time > 0) {
                expire(namespace, key, time);
            }
            return count;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 获取set缓存的长度
     *
     * @param namespace 命名空间
     * @param key       键
     */
    public long sGetSetSize(String namespace, String key) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForSet().size(namespace + key);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 移除值为value的
     *
     * @param namespace 命名空间
     * @param key       键
     * @param values    值 可以是多个
     * @return 移除的个数
     */
    public long setRemove(String namespace, String key, String... values) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForSet().remove(namespace + key, values);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 将数据放入zset缓存
     *
     * @param namespace 命名空间
     * @param key       键
     * @param value     值
     * @param score     分数
     * @return 是否新增
     */

    public boolean zsSet(String namespace, String key, String value, double score) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // Returns true only when the member is new; an existing member just gets its score
            // updated and false is returned.
            return redisTemplate.opsForZSet().add(namespace + key, value, score);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("redis放入zset缓存异{}", namespace, e);
            throw e;
        }
    }

    /**
     * 将zset数据放入缓存
     *
     * @param namespace 命名空间
     * @param key       键
     * @param time      时间(秒)
     * @param value     值
     * @param score     分数
     * @return 是否新增
     */
    public boolean zsSetAndTime(String namespace, String key, long time, String value, double score) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // The boolean from the add is kept and returned after the TTL step, so it reports
            // whether the member was new, not whether the TTL was set.
            boolean count = redisTemplate.opsForZSet().add(namespace + key, value, score);
            if (time > 0) {
                expire(namespace, key, time);
            }
            return count;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 获取zset缓存的长度
     *
     * @param namespace 命名空间
     * @param key       键
     */
    public long zSetSize(String namespace, String key) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForZSet().size(namespace + key);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 移除值为value的
     *
     * @param namespace 命名空间
     * @param key       键
     * @param values    值 可以是多个
     * @return 移除的个数
     */
    public long zSetRemove(String namespace, String key, String... values) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // Returns how many of the given members were present and removed; absent members are
            // ignored.
            return redisTemplate.opsForZSet().remove(namespace + key, values);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    //===============================list=================================

    /**
     * 获取list缓存的内容
     *
     * @param namespace 命名空间
     * @param key       键
     * @param start     开始
     * @param end       结束 0 到 -1代表所有值
     */
    public List<Object> lGet(String namespace, String key, long start, long end) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // Both indexes are inclusive and may be negative to count from the tail, so start 0
            // and end 1 returns up to two elements.
            return redisTemplate.opsForList().range(namespace + key, start, end);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 获取list缓存的长度
     *
     * @param namespace 命名空间
     * @param key       键
     */
    public long lGetListSize(String namespace, String key) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForList().size(namespace + key);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 通过索引 获取list中的值
     *
     * @param key   键
     * @param index 索引 index>=0时， 0 表头，1 第二个元素，依次类推；index<0时，-1，表尾，-2倒数第二个元素，依次类推
     */
    public Object lGetIndex(String namespace, String key, long index) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            return redisTemplate.opsForList().index(namespace + key, index);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 将list放入缓存
     *
     * @param namespace 命名空间
     * @param key       键
     * @param value     值
     */
    public boolean lSet(String namespace, String key, Object value) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // Appends at the tail; the list is created if the key is missing. Unlike the other
            // lSet overloads, a failure here is rethrown rather than turned into false.
            redisTemplate.opsForList().rightPush(namespace + key, value);
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            throw e;
        }
    }

    /**
     * 将list放入缓存
     *
     * @param namespace 命名空间
     * @param key       键
     * @param value     值
     * @param time      时间(秒)
     */
    public boolean lSet(String namespace, String key, Object value, long time) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");

        try {
            redisTemplate.opsForList().rightPush(namespace + key, value);
            if (time > 0) {
                expire(namespace, key, time);
            }
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;
        }
    }

    /**
     * 将list放入缓存
     *
     * @param namespace 命名空间
     * @param key       键
     * @param value     值
     */
    public boolean lSet(String namespace, String key, List<Object> value) {
        // Java picks this overload only for an argument of static type List<Object>; a
        // List<String> goes to lSet(String, String, Object) and is pushed as one element.
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // Each element is appended at the tail in list order, so pushing [a, b] onto [x] gives
            // [x, a, b].
            redisTemplate.opsForList().rightPushAll(namespace + key, value);
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;
        }
    }

    /**
     * 将list放入缓存
     *
     * @param namespace 命名空间
     * @param key       键
     * @param value     值
     * @param time      时间(秒)
     */
    public boolean lSet(String namespace, String key, List<Object> value, long time) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");

        try {
            // Elements are pushed first and the TTL is set afterwards in a separate call; a
            // non-positive time leaves the TTL as it was.
            redisTemplate.opsForList().rightPushAll(namespace + key, value);
            if (time > 0) {
                expire(namespace, key, time);
            }
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;
        }
    }

    /**
     * 根据索引修改list中的某条数据
     *
     * @param namespace 命名空间
     * @param key       键
     * @param index     索引
     * @param value     值
     */
    public boolean lUpdateIndex(String namespace, String key, long index, Object value) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        try {
            // Overwrites the element at the given index, which may be negative to count from the
            // tail; it does not insert.
            redisTemplate.opsForList().set(namespace + key, index, value);
            return true;
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            return false;
        }
    }

    /**
     * 移除N个值为value
     *
     * @param namespace   命名空间
     * @param key         键
     * @param count       移除多少个
     * @param value       值
     * @return 移除的个数
     */
    public long lRemove(String namespace, String key, long count, Object value) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");

        try {
            // Redis removes from the head when count is positive, from the tail when negative, and
            // all matches when zero, so count 2 on [v, x, v, v] leaves [x, v].
            return redisTemplate.opsForList().remove(namespace + key, count, value);
        } catch (RedisException e) {
            reconnect(redisTemplate);
            logger.error("", e);
            // A Redis failure is logged and reported as 0, the same value as "nothing removed".
            return 0;
        }
    }


    /**
     * @param namespace  lockKey 对应redis的NAMESPACE
     * @param lockKey    锁(一个字符串表示就行)
     * @param requestId  请求标识
     * @param expireTime 超期时间(秒)
     * @return 是否获取成功
     */
    public boolean tryGetDistributedLock(String namespace, String lockKey, String requestId, int expireTime) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        // requestId plays no part; the int expireTime is widened to long and handed to acquire as
        // the lease time in seconds.
        return acquire(namespace, lockKey, expireTime);
    }

    /**
     * Passed as the lease time by doInLock; Redisson treats -1 as no fixed lease, so the lock is
     * held until it is released.
     */
    private static int NOT_EXPIRED = -1;

    /**
     * Runs the task only if the lock is obtained within acquire's one-second wait; otherwise the
     * task is skipped and nothing is reported to the caller.
     */
    public void doInLock(String namespace, String key, Runnable task) {
        if (tryGetDistributedLock(namespace, key, null, NOT_EXPIRED)) {
            try {
                task.run();
            } catch (Exception e) {
                // Exceptions from the task are logged with the full stack trace and not
                // propagated, so the caller cannot see that the task failed.
                logger.error("加锁任务执行失败 [{}] [{}] {}", namespace, key, Throwables.getStackTraceAsString(e));
            } finally {
                // Release happens in finally so the lock is removed even when the task throws;
                // release uses forceUnlock, which removes the lock whichever holder it has.
                release(namespace, key);
            }
        }
    }

    /**
     * requestId is not used: the lock is unlocked only when it is held by the current thread, so
     * a lock now held by another thread or process is left alone. Returns false in that case.
     */
    public boolean releaseDistributedLock(String namespace, String lockKey, String requestId) {
        Assert.hasText(namespace, "redis命名空间必须在" + RedisNS.class.getCanonicalName() + "注册,如未注册,可调用RedisNS.registerNamespace()方法注册!");
        // The lock name is namespace + lockKey, matching the key acquire builds, so locks taken
        // through either entry point are the same Redisson lock.
        RLock mylock = redissonManager.getRedisson().getLock(namespace + lockKey);
        if (!mylock.isHeldByCurrentThread()) {
            return false;
        }
        mylock.unlock();
        return true;
    }

    /**
     * Shared by tryGetDistributedLock and doInLock; the namespace is not checked here, so a direct
     * caller may pass any prefix.
     */
    public boolean acquire(String ns, String lockName, long expireTime) {
        String key = ns + lockName;
        try {
            RLock mylock = redissonManager.getRedisson().getLock(key);
            // Waits at most 1 second for the lock and, once held, keeps it for expireTime seconds.
            // Redisson locks are reentrant, so the holding thread acquires again at once.
            return mylock.tryLock(1, expireTime, TimeUnit.SECONDS);
        } catch (Exception e) {
            logger.error("", e);
            return false;
        }
    }

    /**
     * Unlike releaseDistributedLock, no holder check is made: forceUnlock deletes the lock even if
     * another thread or process owns it.
     */
    public void release(String ns, String lockName) {
        String key = ns + lockName;
        RLock mylock = redissonManager.getRedisson().getLock(key);
        mylock.forceUnlock();
    }

    /**
     * Builds a brand-new Lettuce connection factory from the injected host, port and password and
     * swaps it into the given template; a previous factory built here is destroyed. Synchronized so
     * concurrent failures on many threads rebuild one at a time instead of racing on
     * setConnectionFactory.
     */
    private LettuceConnectionFactory reconnectedFactory;

    /**
     * Always builds a new factory rather than reusing the failed one; callers pass the same
     * template field, and the method's lock is this RedisUtil instance.
     */
    public synchronized void reconnect(RedisTemplate<String, Object> redisTemplate) {
        LettuceConnectionFactory connectionFactory = new LettuceConnectionFactory();
        connectionFactory.setHostName(redisHost);
        connectionFactory.setPort(redisPort);
        // The configured password is used as-is unless it carries the "===" suffix checked below.
        String decryptPwd = redisPassword;
        // The suffix is stripped and the rest is decrypted; if decryption throws, the error is
        // logged and the raw configured password, suffix included, is still used.
        if (redisPassword.endsWith("===")) {
            try {
                decryptPwd = TaEncryptUtil.decrypt(StringUtils.removeEnd(redisPassword, "==="), encryptAlgorithm);
            } catch (Exception e) {
                logger.error("redis密码解密失败", e);
            }
        }
        connectionFactory.setPassword(decryptPwd);
        // With validation on, a connection is checked before use; initConnection then creates the
        // shared connection eagerly so a bad host or password fails here.
        connectionFactory.setValidateConnection(true);
        connectionFactory.initConnection();
        // The new factory is installed before the old one is destroyed, so the template never
        // refers to a destroyed factory.
        RedisConnectionFactory oldFactory = redisTemplate.getConnectionFactory();
        redisTemplate.setConnectionFactory(connectionFactory);
        // Only a factory created by an earlier reconnect is destroyed; the factory the template
        // was first configured with is left alone, since reconnectedFactory only ever holds
        // factories built here.
        if (oldFactory != null && oldFactory == reconnectedFactory) {
            reconnectedFactory.destroy();
        }
        // Remembers the factory just installed so that the next reconnect can destroy it once it
        // has been replaced.
        reconnectedFactory = connectionFactory;
    }

}
