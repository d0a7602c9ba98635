/*
 * Data access for role-TA links, shaped like RoleDepartmentDao. It has single and batch inserts,
 * delete by example with a matching before-delete query, an after-insert query, and lookups by TA
 * list, role list or department.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.model.RoleTA;

import java.util.List;
import java.util.Map;

/**
 * 角色TA mapper类
 *
 */
public interface RoleTADao {
	void insert(RoleTA roleTA);

	List<Map> selectRoleTAChecked(Map params);

	List<RoleTA> selectBeforeDel(RoleTA roleTA);

	void deleteByExample(RoleTA roleTA);

	void insertBatchByExample(Map params);

	List<RoleTA> selectAfterInsert(Map params);
	
	List<RoleTA> selectByTAList(Map params);
	
	List<String> selectTAByRoleList(Map params);

    List<RoleTA> selectByDepartment(Map map);
}
