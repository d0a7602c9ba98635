package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.model.UserRole;

import java.util.List;
import java.util.Map;

/**
 * 用户角色关联Dao
 *
 */
public interface UserRoleDao {

	/**
	 * Filters by the non-null fields of the example object; the map-based variant below accepts
	 * other keys.
	 */
	List<UserRole> selectByExample(UserRole userRole);
	
	/**
	 * Untyped parameter map; its keys must match what the mapped statement reads.
	 */
	List<UserRole> selectByMapItem(Map params);

	/**
	 * 分页
	 * @param userRole
	 * @return
	 *
	 */
	List<UserRole> selectPageByExample(UserRole userRole);

	/**
	 * Single-row insert with no duplicate check; insertBatchByExample is the path that skips
	 * existing user and role pairs.
	 */
	void insert(UserRole userRole);

	/**
	 * Deletes every role link of the user with this id; use deleteByExample to remove by role or
	 * by one user and role pair.
	 */
	void delete(Long id);

	/**
	 * With an example that has no fields set, the filter may match every row; callers should
	 * always set at least one key.
	 */
	void deleteByExample(UserRole example);
	
	/**
	 * 判断角色是否被绑定
	 * @param userRole
	 * @return
	 *
	 */
	List<UserRole> selectByExampleAssociateUser(UserRole userRole);

	/**
	 * 简化的批量插入，不重复插入相同的user_id与role_Id
	 * @param param
	 *
	 */
	void insertBatchByExample(Map param);
	
	/**
	 * Returns only user ids for the role filter in the map, with one entry per matching link row.
	 */
	List<Long> selectUserIdByRoleId(Map<String,Object> map);

     /**
      * Each map is a row of string columns, keyed by the names the mapped statement selects.
      */
     List<Map<String, String>> selectUserNameList();
}
