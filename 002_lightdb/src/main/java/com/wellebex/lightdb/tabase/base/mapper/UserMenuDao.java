package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.model.UserMenu;

import java.util.List;

/**
 * User-menu link table access; batchInsert and the cluster instance count both live here.
 */
public interface UserMenuDao {

	/**
	 * 插入用户菜单
	 * @param userMenu
	 *
	 */
	void insert(UserMenu userMenu);
	
	/**
	 * 删除用户菜单
	 * @param userMenu
	 *
	 */
	void delete(UserMenu userMenu);

	/**
	 * 按用户ID删除用户菜单
	 * @param userMenu
	 *
	 */
	void deleteByUserId(UserMenu userMenu);
	
	/**
	 * 统计集群实例数 >1 为集群
	 * @return
	 */
	Integer countClusterInstance();

	/**
	 * Inserts the whole list in one statement; an empty list may produce invalid SQL depending on
	 * the mapping, so callers should skip empty input.
	 */
	void batchInsert(List<UserMenu> userResources);
}
