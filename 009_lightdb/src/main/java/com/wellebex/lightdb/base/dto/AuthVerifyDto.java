package com.wellebex.lightdb.base.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Request to verify the authorisation of a menu or resource.
 */
@Data
public class AuthVerifyDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menuCode;
    private String resourceCode;
}
