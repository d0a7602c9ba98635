package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.model.UserResource;

import java.util.List;

public interface UserResourceDao {

	/**
	 * 按条件删除
	 * @param userResource
	 *
	 */
	void deleteByExample(UserResource userResource);

	/**
	 * 删除后查询
	 * @param userResource
	 * @return
	 *
	 */
	List<UserResource> selectAfterDel(UserResource userResource);

	/**
	 * 批量创建
	 * @param userResource
	 *
	 */
	void batchCreate(List<UserResource> userResource);
	
	/**
	 * 批量查询
	 * @param userResource
	 * @return
	 *
	 */
	List<UserResource> selectByMapItem(List<UserResource> userResource);

	/**
	 * Plain example query, distinct from selectAfterDel, which is meant to run after
	 * deleteByExample.
	 */
	List<UserResource> selectByExample(UserResource userResource);
}
