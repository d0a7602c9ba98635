package com.wellebex.lightdb.tabase.base.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * The menu (and TA) whose page-designer pages are to be refreshed.
 */
@Data
public class UserMenuDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menuCode;

    /**
     * Can narrow the refresh to one TA.
     */
    private String taCode;

}
