/*
 * Spring bean that builds one Redisson client at startup from the spring.redis properties and
 * exposes it through getRedisson. afterPropertiesSet first decrypts a marked password. It then
 * picks cluster mode when cluster nodes are set, otherwise sentinel mode when sentinel nodes are
 * set, otherwise a single server, and creates the client. A connection failure ends the JVM.
 * getRedisson returns null until afterPropertiesSet has run.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.security.ConfigPasswordEncryptor;

import org.apache.commons.lang3.StringUtils;
import org.redisson.Redisson;
import org.redisson.client.RedisConnectionException;
import org.redisson.config.ClusterServersConfig;
import org.redisson.config.Config;
import org.redisson.config.ReadMode;
import org.redisson.config.SentinelServersConfig;
import org.redisson.config.SingleServerConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class RedissonManager implements InitializingBean {
    private final Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Static, so the Config is shared by all instances of this class rather than owned by one
     * bean.
     */
    private static Config config = new Config();

    private Redisson redisson = null;

    // 单机模式
    @Value("${spring.redis.host:localhost}")
    private String redisHost;
    @Value("${spring.redis.port:6379}")
    private Integer redisPort;
    /**
     * Empty when none is configured, meaning a Redis without AUTH.
     */
    @Value("${spring.redis.password:}")
    private String redisPassword;
    @Value("${spring.redis.database:0}")
    private int database;
    @Value("${spring.redis.timeout:60000}")
    private int timeout;

    // 集群
    @Value("${spring.redis.cluster.nodes:}")
    private String nodes;

    // 哨兵
    @Value("${spring.redis.sentinel.master:}")
    private String masterName;

    @Value("${spring.redis.sentinel.nodes:}")
    private String sentinelNodes;

    @Value("${spring.redis.sentinel.lockWatchdogTimeout:30000}")
    private Integer lockWatchdogTimeout;

    /**
     * Names the algorithm used to decrypt the password, and seeds
     * ConfigPasswordEncryptor.ENCRYPT_ALGORITHM.
     */
    @Value("${encrypt.algorithm:SM}")
    private String encryptAlgorithm;

    public Redisson getRedisson() {
        return redisson;
    }

    public void afterPropertiesSet() throws Exception {
        try {
            // 初始化redis密码加解密算法
            if(StringUtils.isBlank(ConfigPasswordEncryptor.ENCRYPT_ALGORITHM) && StringUtils.isNotBlank(encryptAlgorithm)) {
                ConfigPasswordEncryptor.ENCRYPT_ALGORITHM = encryptAlgorithm;
            }
            // 解密
            if(redisPassword.endsWith("===")) {
                try {
                    redisPassword = TaEncryptUtil.decrypt(StringUtils.removeEnd(redisPassword, "==="), encryptAlgorithm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 集群
            if (StringUtils.isBlank(nodes)) {

                // 哨兵
                if (StringUtils.isBlank(sentinelNodes)) {
                    // 单机
                    // An empty password means a Redis without AUTH (Redisson would send AUTH "" otherwise).
                    config.useSingleServer().setPassword(StringUtils.isEmpty(redisPassword) ? null : redisPassword).setAddress("redis://" + redisHost + ":" + redisPort).setDatabase(database).setTimeout(timeout).setConnectionPoolSize(100);
                    // Single-server mode sets the lock watchdog to 120000 ms, while sentinel and
                    // cluster mode set 60000 ms.
                    config.setLockWatchdogTimeout(60 * 2 * 1000L);
                } else {
                    String[] addresses = sentinelNodes.split(",");
                    for(int i=0;i<addresses.length;i++) {
                        addresses[i] = "redis://" + addresses[i];
                    }

                    // With ReadMode.SLAVE, reads go to replicas of the named master and writes go
                    // to the master.
                    config.useSentinelServers().addSentinelAddress(addresses).setMasterName(masterName).setReadMode(ReadMode.SLAVE).setTimeout(timeout).
                       setPassword(StringUtils.isEmpty(redisPassword) ? null : redisPassword);
                    config.setLockWatchdogTimeout(60 * 1000L);
                }
            } else {
                String[] addresses = nodes.split(",");
                for(int i=0;i<addresses.length;i++) {
                    addresses[i] = "redis://" + addresses[i];
                }

                // Cluster topology is rescanned every 2000 ms, and the master and replica pools
                // each allow 100 connections.
                config.useClusterServers().setScanInterval(2000).setPassword(StringUtils.isEmpty(redisPassword) ? null : redisPassword).setMasterConnectionPoolSize(100)
                        .setSlaveConnectionPoolSize(100).setTimeout(timeout).addNodeAddress(addresses);

                // 设定watchdag自动延长锁时间为60秒
                config.setLockWatchdogTimeout(60 * 1000L);
            }

            // Only RedisConnectionException is caught below. Any other exception propagates out of
            // afterPropertiesSet and fails creation of this bean.
            redisson = (Redisson) Redisson.create(config);

        } catch (RedisConnectionException e) {
            log.error("Redis连接失败，请检查配置是否正确，然后重启！", e);
            // Exiting with -1 stops the whole process instead of leaving the bean with a null
            // client.
            System.exit(-1);
        }
    }
}
