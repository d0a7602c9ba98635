/*
 * Keeps a per-thread slot for a file's full path that starts as null. The only operation offered
 * is clearing it, so a pooled thread carries no value into later work.
 */
package com.wellebex.lightdb.unisql.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于管理ThreadLocal，提供移除方法
 */
public class ThreadLocalManager {

    private static final Logger logger = LoggerFactory.getLogger(ThreadLocalManager.class);

    /**
     * 存放当前线程的文件完整路径
     */
    private static ThreadLocal fileFullPathThreadLocal = new ThreadLocal() {
        @Override
        protected String initialValue() {
            return null;
        }
    };

    /**
     * 移除当前线程的文件完整路径
     */
    public static void removeFileFullPath() {
        fileFullPathThreadLocal.remove();
    }
}
