package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.model.DepartmentInfo;

import java.util.List;
import java.util.Map;

/**
 * 部门信息mapper类
 *
 */
public interface DepartmentInfoDao {
	
	/**
	 * 根据部门租户查询部门信息
	 * @param map
	 * @return List<DepartmentInfo> 部门信息集合
	 */
    List<DepartmentInfo> selectDepartmentByTenantCode(Map<String, Object> map);

}
