package com.wellebex.lightdb.tabase.base.service;

import java.util.List;
import java.util.Map;

import com.wellebex.lightdb.base.ResultModel;

/**
 * Menus marked for automatic authorization: their resources are granted to the users and roles
 * the menu names, once, at the next sign-in.
 */
public interface AutoAuthMenuService {

    /** Codes of the menus waiting for automatic authorization. */
    ResultModel<List<String>> selectAutoAuthMenu();

    /** Menu code to the ids of the users its resources go to. */
    ResultModel<Map<String, List<Long>>> selectAutoAuthUsers();

    /** Menu code to the ids of the roles its resources go to. */
    ResultModel<Map<String, List<Long>>> selectAutoAuthRoles();

    /**
     * Works on one user per call; a menu with several users needs one call for each id.
     */
    void insertUserResource(String menuCode, Long userId, String tenantCode);

    /**
     * Works on one role per call; a menu with several roles needs one call for each id.
     */
    void insertRoleResource(String menuCode, Long roleId, String tenantCode);

    /** Marks the menu as authorized. */
    void updateAutoAuthByMenuCode(String menuCode);
}
