/*
 * Tenant-scoped holder tying a role id to a manager code and taCode, with an array of resource ids
 * and a userset string; it has only getters and setters, and every field starts null.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.TenantCode;

/**
 * 角色管理人信息
 */
public class RoleManager extends TenantCode {

    private Long roleId;
    private String managerCode;
    private String taCode;
    /**
     * The array passed to setResourceIds is stored and returned as the same reference, with no
     * copy made on either side.
     */
    private Long[] resourceIds;
    private String userset;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getManagerCode() {
        return managerCode;
    }

    public void setManagerCode(String managerCode) {
        this.managerCode = managerCode;
    }

    public Long[] getResourceIds() {
        return resourceIds;
    }

    public void setResourceIds(Long[] resourceIds) {
        this.resourceIds = resourceIds;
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
