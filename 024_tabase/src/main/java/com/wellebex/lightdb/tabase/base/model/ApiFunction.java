/*
 * Serializable record tying an API function, its name and action to a tenant and taCode; Lombok
 * @Data generates accessors and equality.
 */
package com.wellebex.lightdb.tabase.base.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class ApiFunction implements Serializable {

    private Long id;
    private String tenantCode;
    private String apiFunction;
    private String apiFunctionName;
    private String apiAction;
    private String taCode;

    private static final long serialVersionUID = 1L;
}
