/*
 * Holds a role's code and name together with the tenant code and id it inherits. The four-argument
 * constructor fills the inherited fields through their setters, because those fields are private
 * to TenantCode and Id.
 */
package com.wellebex.lightdb.base.dto;

import com.wellebex.lightdb.base.model.TenantCode;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Role as cached by RoleUtils; Role extends it.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class RoleDto extends TenantCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roleCode;
    private String roleName;

    public RoleDto(String tenantCode, Long id, String roleCode, String roleName) {
        setTenantCode(tenantCode);
        setId(id);
        this.roleCode = roleCode;
        this.roleName = roleName;
    }
}
