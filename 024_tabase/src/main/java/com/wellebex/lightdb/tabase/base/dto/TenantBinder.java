/*
 * Keeps one Tenant per thread: bind stores it, get returns it, and unbind clears it so a reused
 * thread starts empty.
 */
package com.wellebex.lightdb.tabase.base.dto;

import com.wellebex.lightdb.tabase.base.model.Tenant;

import org.springframework.util.Assert;

@Deprecated
public class TenantBinder {

    private static final ThreadLocal<Tenant> TENANT_LOCAL = new ThreadLocal<>();

    public static void bind(Tenant tenant) {
        TENANT_LOCAL.set(tenant);
    }

    public static void unbind() {
        TENANT_LOCAL.remove();
    }


    public static Tenant get() {
        Tenant tenant = TENANT_LOCAL.get();
        // Unlike ShardingBinder, an unbound get throws IllegalArgumentException instead of
        // returning null.
        Assert.notNull(tenant, "Please use get after bind !");
        return tenant;
    }
}
