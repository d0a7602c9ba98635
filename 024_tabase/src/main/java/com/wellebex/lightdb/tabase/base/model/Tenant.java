package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.TenantCode;

/**
 * Tenant: code, name and status.
 */
public class Tenant extends TenantCode {

    private static final long serialVersionUID = 1L;

    private String tenantName;

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    /**
     * Builds a query example by code and name; null values do not narrow the match.
     */
    public static Tenant exampleOf(String tenantCode, String tenantName) {
        // Only code and name are set. With both null, the example leaves every tenant in the
        // match.
        Tenant tenant = new Tenant();
        tenant.setTenantCode(tenantCode);
        tenant.setTenantName(tenantName);
        return tenant;
    }
}
