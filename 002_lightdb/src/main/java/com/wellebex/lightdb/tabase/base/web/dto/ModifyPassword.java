package com.wellebex.lightdb.tabase.base.web.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A password change: the user, the old and new passwords and the API password.
 */
@Data
public class ModifyPassword implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * The passwords are plain strings as received; nothing in this class transforms them.
     */
    private String oldPassword;

    private String newPassword;

    private String apiPassword;

}
