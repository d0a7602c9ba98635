/*
 * Keeps the single connection hook found through the Java ServiceLoader. The lookup runs once,
 * when the class is initialised, and getHook then returns that result to every caller.
 */
package com.wellebex.lightdb.unisql.proxy;

import java.util.ServiceLoader;

/**
 * hook 管理器，负责加载该服务
 */
public class UnisqlConnectHookHolder {

    /**
     * Eager initialisation runs loadHook during class initialisation, so an IllegalStateException
     * from it reaches the first user of the class as an ExceptionInInitializerError.
     */
    private static final UnisqlConnectHookHolder INSTANCE = new UnisqlConnectHookHolder();

    private UnisqlConnectHook hook;

    private UnisqlConnectHookHolder() {
        loadHook();
    }

    public static UnisqlConnectHookHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Any hook class outside the com.wellebex namespace fails loading; if no provider is
     * registered, hook stays null.
     */
    private void loadHook() {
        ServiceLoader<UnisqlConnectHook> loader = ServiceLoader.load(UnisqlConnectHook.class);
        UnisqlConnectHook loaded = null;
        for (UnisqlConnectHook candidate : loader) {
            // 命名空间必须为 com.wellebex 开头
            String className = candidate.getClass().getName();
            if (!className.startsWith("com.wellebex")) {
                throw new IllegalStateException("UnisqlConnectHook 实现必须位于 com.wellebex 包下: " + className);
            }

            // 不同 hook 不能同时存在
            if (loaded != null && !loaded.getClass().equals(candidate.getClass())) {
                throw new IllegalStateException("发现多个不同 UnisqlConnectHook 实现: "
                        + loaded.getClass().getName() + ", " + candidate.getClass().getName());
            }
            loaded = candidate;
        }
        this.hook = loaded;
    }

    /**
     * Callers have to handle null when no provider is registered.
     */
    public UnisqlConnectHook getHook() {
        return hook;
    }
}
