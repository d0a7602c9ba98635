package com.wellebex.lightdb.base.model;

/**
 * Base of the models that belong to a tenant.
 */
public class TenantCode extends Id {

    private static final long serialVersionUID = 1L;

    /**
     * The id comes from Id, so every tenant model carries both.
     */
    private String tenantCode;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
