/*
 * Helpers for Curator child-node watches. removeWatch shuts down a PathChildrenCache and then the
 * held client, EventListener receives child node data together with a shared deletion flag, and
 * NodeDeleteWrapper carries that flag between callers.
 */
package com.wellebex.lightdb.base;

import java.io.IOException;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.recipes.cache.ChildData;
import org.apache.curator.framework.recipes.cache.PathChildrenCache;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZooKeeperWatchUtil {

    private static final Logger log = LoggerFactory.getLogger(ZooKeeperWatchUtil.class);

    private CuratorFramework client;

    public void removeWatch(PathChildrenCache watch) {
        try {
            if (watch != null) {
                // The cache is closed first and its stored data then cleared; if close throws
                // IOException, the stack trace is printed and the client is not closed.
                watch.close();
                watch.clear();
            }
            if (client != null) {
                client.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface EventListener {
        void invoke(ChildData childData, NodeDeleteWrapper nodeDeleteWrapper);
    }

    /**
     * 节点删除标识对象
     */
    public static final class NodeDeleteWrapper {
        /**
         * Volatile, so a flag set by one thread, such as a listener, is visible to other threads
         * that read it.
         */
        public volatile boolean nodeDelete = false;
    }
}
