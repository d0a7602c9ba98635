/*
 * Data access for roles. Insert, update and delete carry log annotations naming selectAfterInsert,
 * selectBeforeAndAfterUpdate and selectBeforeDel, and each named query takes the same argument as
 * the write it serves. Renaming one of these queries breaks that link.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.log.annotation.DeleteLog;
import com.wellebex.lightdb.base.log.annotation.InsertLog;
import com.wellebex.lightdb.base.log.annotation.UpdateLog;
import com.wellebex.lightdb.tabase.base.model.Role;

import java.util.List;
import java.util.Map;

/**
 * 角色mapper类
 * 
 */
public interface RoleDao {
	Role select(Long id);

	@InsertLog(value = "selectAfterInsert")
	void insert(Role role);
	
	List<Role> selectAfterInsert(Role role);

	@UpdateLog(value = "selectBeforeAndAfterUpdate")
	void update(Role role);
	
	List<Role> selectBeforeAndAfterUpdate(Role role);

	List<Role> selectBeforeDel(Long id);

	@DeleteLog(value = "selectBeforeDel")
	void delete(Long id);

	List<Role> selectPageByExample(Role role);

	/**
	 * 查询租户下所有系统角色
	 */
	List<Role> selectRoleByTenantId(Map<String, Object> params);
	/**
	 * 根据角色id集合查询角色
	 */
	List<Role> selectByRoleidList(List<Long> roles);

    List<Role> selectBySystemRoleIdByUser(Map<String,Object> params);

    /**
     * Declared as a primitive long, so this query cannot report a missing row as null.
     */
    long selectRoleIdBySystem();

    /**
     * Maps a list of role codes to their role ids.
     */
    List<Long> selectRoleIdByRoleCode(List<String> collect);

	Role selectRoleByRoleCode(String roleCode);
	
}
