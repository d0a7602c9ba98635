package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * An extra resource code that comes with a resource the user holds (resource_extend row).
 */
@Data
public class ResourceExtend implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String resourceCode;

    /**
     * Each row belongs to one tenant.
     */
    private String tenantCode;

}
