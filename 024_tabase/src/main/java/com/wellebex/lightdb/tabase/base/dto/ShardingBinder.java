/*
 * Keeps one Sharding per thread: bind stores it, get returns it or null when unbound, and unbind
 * clears it so a reused thread does not carry it into later work.
 */
package com.wellebex.lightdb.tabase.base.dto;

import com.wellebex.lightdb.tabase.base.model.Sharding;

@Deprecated
public class ShardingBinder {

    private static final ThreadLocal<Sharding> SHARDING_LOCAL = new ThreadLocal<>();

    public static void bind(Sharding sharding) {
        SHARDING_LOCAL.set(sharding);
    }

    public static void unbind() {
        SHARDING_LOCAL.remove();
    }


    public static Sharding get() {
        return SHARDING_LOCAL.get();
    }


}
