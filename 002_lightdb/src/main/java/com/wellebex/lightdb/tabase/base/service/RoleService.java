/*
 * Declares role operations: create, load, modify and remove roles; assign resources singly, by id
 * array or by TA resource maps; list role resources; remove user-role links; and manage hidden
 * components. Several take a TaBaseParameter, and three setters let RoleDao, ResourceDao and
 * RoleResourceDao be supplied through the interface.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleResourceDao;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.RoleResource;

import java.util.List;
import java.util.Map;

/**
 * Roles, their resources and menus.
 */
public interface RoleService {

    Role createRole(TaBaseParameter<Role> param);

    List<Role> selectPageByExample(Role role);

    void assignRoleResource(RoleResource roleResource);

    void assignRoleTaResources(TaBaseParameter<Role> param, List<Map> resourceList);

    void assignRoleResources(TaBaseParameter<Role> param, Long[] resourceIds);

    /**
     * Takes role objects; UserRole.toRoles builds them with only id and tenant code set.
     */
    List<RoleResource> findRoleResourceByRoles(List<Role> roles);

    List<RoleResource> findRoleResourceByRoleId(Long roleId);

    void removeUserRole(TaBaseParameter<Long> param);

    void removeRoleResource(TaBaseParameter<Long> param);

    void removeRole(TaBaseParameter<Long> param);

    Role loadRole(Long roleId);

    void modifyRole(TaBaseParameter<Role> param);

    Page<Role> findRoles(Page<Role> page, Role role);

    List<Role> selectRoleByTenantId(String tenantCode);

    ResultModel<List<DictEntry>> selectDictRoleByTenantCode(TaBaseParameter param);

    void setRoleDao(RoleDao roleDao);

    void setResourceDao(ResourceDao resourceDao);

    void setRoleResourceDao(RoleResourceDao roleResourceDao);

    /**
     * Takes role ids; UserRole.toRoleIds builds this list from user-role links.
     */
    List<Role> loadRoleList(List<Long> roleIdList);

    long loadSystemId();

    ResultModel<List<Map>> loadRoleHideComponent(TaBaseParameter<Map> baseParameter);

    ResultModel<Boolean> assignRoleHideComponent(TaBaseParameter<Map> parameter);

    /**
     * Maps role codes to ids; loadRoleByRoleCode takes one code and returns the whole Role.
     */
    List<Long> loadRoleIdByRoleCode(TaBaseParameter<List<String>> param);

    Role loadRoleByRoleCode(TaBaseParameter<String> param);

    void batchCreate(List<RoleResource> roleResourceList);
}
