/*
 * Declares user account operations: loading users, creating and modifying them and their
 * passwords, and paging users and roles within a tenant. It also covers assigning and removing
 * user-role links and user resources, and login checks such as failure counting and
 * password-change requirements. Several operations come in pairs where one form takes the plain
 * model and the other wraps it in TaBaseParameter. The two setters let a UserDao and a UserRoleDao
 * be supplied directly.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.mapper.UserDao;
import com.wellebex.lightdb.tabase.base.mapper.UserRoleDao;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.UserResource;
import com.wellebex.lightdb.tabase.base.model.UserRole;

import java.util.List;
import java.util.Map;

/**
 * Users: accounts, passwords, roles and resources.
 */
public interface UserService {

    /**
     * Loads by tenant code plus username here, by numeric id in the overload below, and by
     * criteria in a Map through loadUserMap.
     */
    User loadUser(String tenantCode, String username);

    User loadUser(Long userId);

    User loadUserMap(Map<String, Object> map);

    /**
     * Both createUser forms return the new user's id as a Long.
     */
    Long createUser(TaBaseParameter<User> param);

    Long createUser(User user);

    void assignUserRole(UserRole userRole);

    /**
     * Only this form reports success as a ResultModel<Boolean>; the TaBaseParameter form below
     * returns nothing.
     */
    ResultModel<Boolean> modifyUser(User user);

    void modifyUser(TaBaseParameter<User> param);

    void modifyUserPassword(User user);

    void modifyUserPassword(TaBaseParameter<User> param);

    void updateThemeSkin(User user);

    Page<Role> findRolesByTenantId(Page<Role> page, String tenantCode);

    Page<UserRole> findUserRoleByTenantIdAndRoleId(Page<UserRole> page, String tenantCode, Long roleId);

    Page<User> findUsersByTenantId(Page<User> page, String tenantCode);

    void removeUserRole(Long userId);

    /**
     * Three forms: by id alone, by id within a tenant code, or with both values each wrapped in
     * its own TaBaseParameter.
     */
    void removeUser(Long userId);

    void removeUser(Long userId, String tenantCode);

    void removeUser(TaBaseParameter<Long> userIdParam, TaBaseParameter<String> tenantCodeParam);

    List<UserRole> findUserRolesByTenantIdAndUserId(String tenantCode, Long userId);

    List<UserRole> findUserRolesByTenantIdAndUserIdMap(Map<String, Object> map);

    List<UserRole> findUserRolesByTenantIdAndRoleId(String tenantCode, Long roleId);

    List<User> findUsersByTenantIdAndRoleId(String tenantCode, Long roleId);

    List<User> findUsersByTenantId(String tenantCode);

    ResultModel<List<DictEntry>> selectDictUserByTenantCode(TaBaseParameter param);

    /**
     * Gives one role to several users in one call, whereas the earlier overload takes a single
     * UserRole.
     */
    void assignUserRole(String tenantCode, Long[] userIds, Long roleId);

    void unassignUserRole(String tenantCode, Long userId, Long roleId);

    void setUserDao(UserDao userDao);

    void setUserRoleDao(UserRoleDao userRoleDao);

    void removeUserRoleByUserId(long userId);

    List<Map<String, String>> getUserLists();

    Page<User> findUsersByTenantIdAndKeyword(Page<User> page, String tenantCode, String searchKeyword);

    void saveUserRole(String tenantCode, Long userId, Long roleId, String action);

    void updateLoginFailure(User user);

    /**
     * This check and checkBindQuestion below both take the user together with the tenant and
     * return an untyped Map.
     */
    Map getCheckNeedChangePass(User user, Tenant tenant);

    Long findPasswordHisByUserCount(Map map);

    void saveUserRoleList(String tenantCode, Long userId, List<Long> roleidList, String action);

    String findPwdByUserId(Long id);

    List<String> selectTAByRoleList(Map parameter);

    void assignUserResources(User user, List<Resource> resources);

    void assignUserTaResources(User user, List<Map> resources);

    List<UserResource> findUserResources(User user);

    void assignCopyRight(List<User> srcUsers, User targetUser);

    void assignCopyRight(TaBaseParameter<List<User>> paramTo, TaBaseParameter<User> paramFrom);

    User validAuthUser(String tenantCode, String username, String password);

    List<Map> selectOperationUser(Map parameter);

    List<String> selectResourceCodeByUserId(Long userId);

    Map checkBindQuestion(User user, Tenant tanant);

    User findUserByExternalUsername(String externalUsername);

    /**
     * Returns a primitive long, so no null can come back.
     */
    long loadSystemId();
}
