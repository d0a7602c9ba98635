/*
 * Holds one LogInfo per thread in a static ThreadLocal; get returns null until bind runs on that
 * thread, and unbind removes it again.
 */
package com.wellebex.lightdb.tabase.base.dto;

/**
 * 操作日志参数ThreadLocal绑定
 */
@Deprecated
public class LogBinder {
    private static final ThreadLocal<LogInfo> LOG_INFO_LOCAL = new ThreadLocal<>();


    public static void bind(LogInfo logInfo) {
        LOG_INFO_LOCAL.set(logInfo);
    }

    public static void unbind() {
        LOG_INFO_LOCAL.remove();
    }

    public static LogInfo get() {
        return LOG_INFO_LOCAL.get();
    }


}
