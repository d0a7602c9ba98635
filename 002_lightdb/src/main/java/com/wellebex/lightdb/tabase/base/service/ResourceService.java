/*
 * Declares resource maintenance for a tenant (create, load, modify by id or by resource code,
 * remove, paged and plain listing), assignment of resource ids to a tenant, and lookups of the
 * resources a user or role holds. The user and role lookups return lists of string-keyed maps
 * rather than Resource objects, while the menu-code lookups return ResultModel wrappers.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.User;

import java.util.List;
import java.util.Map;

/**
 * Resources (permission codes) and their assignment.
 */
public interface ResourceService {

    /**
     * Lets callers supply the ResourceDao through the interface itself.
     */
    void setResourceDao(ResourceDao resourceDao);

    void createResource(Resource resource);

    Resource loadResource(Long id);

    void modifyResource(Resource resource);

    void modifyResourceByResourceCode(Resource resource);

    void removeResource(Long id);

    Page<Resource> findResourcesByTenantId(Page<Resource> page, String tenantCode);

    List<Resource> findResourcesByTenantId(String tenantCode);

    /**
     * Takes the ids as an array, where findResourcesByResourceIdList takes a List of Long.
     */
    void assignResources(String tenantCode, Long[] resourceIds);

    /**
     * Takes and returns a raw Page, unlike the typed Page of Resource overload above.
     */
    Page findResourcesByTenantIdAndKeyword(Page page, String tenantCode, String searchKeyword);

    List<Resource> findResourcesByResourceIdList(List<Long> resourceIds);

    List<Map<String,Object>> findResourceSysTaCodeByTenantIdAndRole(Long currentUserId, String tenantCode, Long roleId);

    List<Map<String,Object>> selectRoleMenuAndRole(Long roleId);

    List<Map<String,Object>> selectRoleMenu(Long roleId);

    List<Map<String,Object>> findResourceByTenantIdAndRole(Long currentUserId, String tenantCode, Long roleId);

    List<Map<String,Object>> findResourceByTenantIdAndUser(String tenantCode, Long userId);

    List<Map<String,Object>> findResourceSysTaCodeByTenantIdAndUser(String tenantCode, Long userId);

    List<Map<String,Object>> findUserResourceAllByTenantCodeAndUser(String tenantCode, Long userId);

    void updateRecheckEnableOpenAndClose(String tenantCode);

    ResultModel<List<Resource>> getResourceByMenuCode(TaBaseParameter<Resource> param);

    ResultModel<List<Resource>> selectPageByExample(TaBaseParameter<Resource> param);

    ResultModel<List<String>> selectAllMenuCodeByResource(TaBaseParameter<String> param);

    ResultModel<List<Resource>> selectResourceByMenuCode(TaBaseParameter<Resource> param);

    ResultModel<Integer> deleteByResourceCode(TaBaseParameter<Resource> param);

    /**
     * Takes the whole user list at once; UserRole.toUsers builds such a list from user-role links
     * with a joined user.
     */
    List<Map<String, Object>> findUserResourceList(String tenantCode, List<User> userList);

    /**
     * Takes the whole role list at once; UserRole.toRoles builds such roles with only id and
     * tenant code set.
     */
    List<Map<String, Object>> findRoleResourceList(String tenantCode, List<Role> roleList);
}
