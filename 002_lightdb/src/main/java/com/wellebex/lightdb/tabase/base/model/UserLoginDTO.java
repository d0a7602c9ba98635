package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A forgot-password request: the user, the channel ("email" or "mobile") the captcha goes
 * by, the captcha typed in and the new password.
 */
@Data
public class UserLoginDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tenantCode;

    private String userName;

    private String userPassword;

    /**
     * Plain String, so a value other than "email" or "mobile" is not rejected by this type.
     */
    private String channel;

    private String email;

    private String mobile;

    private String captcha;

}
