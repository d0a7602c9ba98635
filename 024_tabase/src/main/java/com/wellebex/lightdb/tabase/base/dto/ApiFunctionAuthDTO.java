/*
 * Serializable request data, with Lombok-generated accessors, equals and hashCode, linking a
 * tenant's user or roles to an API function and action.
 */
package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ApiFunctionAuthDTO implements Serializable {
    private Long id;

    private String tenantCode;

    private Long userId;

    private Long roleId;

    /**
     * A list of role ids, kept beside the single roleId field.
     */
    private List<Long> roleIds;

    private String apiFunction;

    private String apiAction;

    private String taCode;

    private Long funcId;

    private List<Long> authIds;

    private static final long serialVersionUID = 1L;

}
