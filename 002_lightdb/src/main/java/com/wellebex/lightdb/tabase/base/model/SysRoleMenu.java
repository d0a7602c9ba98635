package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A menu granted to a role, with its place in the role's menu order (sys_role_menu row).
 */
@Data
public class SysRoleMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long roleId;

    private Long menuId;

    private Long menuOrder;

    private String taCode;

    private String tenantCode;

}
