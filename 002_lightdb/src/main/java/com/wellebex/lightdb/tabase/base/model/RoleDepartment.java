package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A department assigned to a role (role_department row).
 */
@Data
public class RoleDepartment implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * One row per pair of role and department, held as ids only.
     */
    private Long roleId;

    private Long departmentId;

}
