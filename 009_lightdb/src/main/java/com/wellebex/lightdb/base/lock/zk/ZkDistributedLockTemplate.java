/*
 * Builds one ZooKeeper Curator client at startup, but only when ta.isDistributed is true. It then
 * hands out ZkReentrantLock objects bound to that client and a lock id. When the flag is false, no
 * client is ever created and every lock request gets null.
 */
package com.wellebex.lightdb.base.lock.zk;

import javax.annotation.PostConstruct;

import org.apache.curator.RetryPolicy;
import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public class ZkDistributedLockTemplate {

    private Logger log = LoggerFactory.getLogger(ZkDistributedLockTemplate.class);

    private CuratorFramework client;

    @Value("${app.registry.address}")
    private String zkUrl;

    @Value("${ta.isDistributed:false}")
    private boolean isDistributed;

    @PostConstruct
    public void init(){
        if(isDistributed) {
            // Retries with exponential backoff, starting from a 1000 ms base sleep and trying at
            // most 2 times.
            RetryPolicy retryPolicy = new ExponentialBackoffRetry(1000, 2);
            @SuppressWarnings("resource")
            CuratorFramework client = CuratorFrameworkFactory.newClient(zkUrl, retryPolicy);
            client.start();
            this.client = client;
        }
    }

    public ZkReentrantLock getZkReentrantLock(String lockId) {
        if(isDistributed) {
            return new ZkReentrantLock(client, lockId);
        }
        // Callers must handle null here whenever distribution is switched off.
        return null;
    }
}
