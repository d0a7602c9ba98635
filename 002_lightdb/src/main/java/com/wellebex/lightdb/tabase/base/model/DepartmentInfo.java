package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A department of the tenant (department_info row).
 */
@Data
public class DepartmentInfo implements Serializable {

    /**
     * No fields of its own.
     */
    private static final long serialVersionUID = 1L;

}
