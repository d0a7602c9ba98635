/*
 * Data access for role-resource links. It covers single and batch inserts, delete by id or by
 * example, lookups by role list or example, hide-component assignment, and translation between a
 * resource id and a menu code.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.RoleResource;

import java.util.List;

/**
 * 角色资源mapper类
 *
 */
public interface RoleResourceDao {
	void insert(RoleResource roleResource);

	void delete(Long id);

	List<RoleResource> selectByExample(RoleResource roleResource);

	List<RoleResource> selectByRoles(List<Role> role);

	void deleteByExample(RoleResource roleResource);
	
	void batchCreate(List<RoleResource> roleResource);

	void assignRoleHideComponent(RoleResource roleResource);

    RoleResource selectByRoleResource(RoleResource roleResource);

    List<RoleResource> selectRoleResourceByRoleResource(RoleResource roleResource);

    /**
     * selectMenuCodeByResourceId and selectResourceIdByMenuCode translate in opposite directions.
     * The second takes a whole Menu object rather than a bare code.
     */
    String selectMenuCodeByResourceId(Long id);

    Long selectResourceIdByMenuCode(Menu menu);


}
