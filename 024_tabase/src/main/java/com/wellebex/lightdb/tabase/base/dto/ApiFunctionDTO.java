/*
 * Serializable record of one tenant API function with its display name, action, taCode and a
 * single auth id.
 */
package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class ApiFunctionDTO implements Serializable {
    private Long id;

    private String tenantCode;

    private String apiFunction;

    private String apiFunctionName;

    private String apiAction;

    private String taCode;

    private Long authId;

    private static final long serialVersionUID = 1L;
}
