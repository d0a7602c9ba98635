package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A menu placed in a user's own menu list (user_menu row).
 */
@Data
public class UserMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long userId;

    private Long menuId;

    private Long menuOrder;

    private String tenantCode;

}
