package com.wellebex.lightdb.base.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Request to verify the authorisation of a menu or resource (with the authorising user's name and password).
 */
@Data
public class AuthVerifyDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menuCode;
    private String resourceCode;
    /**
     * These are the authorising user's name and password, not the signed-in user's.
     */
    private String userName;
    private String password;
}
