/*
 * Tenant-scoped holder pairing a role id with a taCode and a userset string; it has only getters
 * and setters, and all three fields start null.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.TenantCode;

/**
 * 角色TA信息
 */
public class RoleTA extends TenantCode {

    private Long roleId;
    private String taCode;
    private String userset;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getTaCode() {
        return taCode;
    }

    public void setTaCode(String taCode) {
        this.taCode = taCode;
    }

    public String getUserset() {
        return userset;
    }

    public void setUserset(String userset) {
        this.userset = userset;
    }
}
