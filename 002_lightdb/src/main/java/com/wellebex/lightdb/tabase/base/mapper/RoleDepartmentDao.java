/*
 * Data access for role-department links: single and batch inserts, lookups by example or by
 * department list, and delete by example. It also has before-delete and after-insert queries that
 * take the same argument as the writes they are named for.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.model.RoleDepartment;

import java.util.List;
import java.util.Map;

/**
 * 角色部门mapper类
 *
 */
public interface RoleDepartmentDao {
	void insert(RoleDepartment roleDepartment);

	List<RoleDepartment> selectByExample(RoleDepartment roleDepartment);

	List<RoleDepartment> selectBeforeDel(RoleDepartment roleDepartment);

	void deleteByExample(RoleDepartment roleDepartment);

	void insertBatchByExample(Map params);

	List<RoleDepartment> selectAfterInsert(Map params);

	/**
	 * Returns untyped maps instead of RoleDepartment objects.
	 */
	List<Map> selectRoleDepartmentChecked(Map params);
	
	List<RoleDepartment> selectByDepartmentList(Map params);
	
}
