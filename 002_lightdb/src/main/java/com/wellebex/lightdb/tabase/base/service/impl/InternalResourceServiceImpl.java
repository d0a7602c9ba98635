/*
 * Reads resource rows through ResourceDao, and each method first switches DBContextHolder to the
 * "default" data source. One method returns the rows for a list of codes as they are, and the
 * other wraps the rows for one menu code in a ResultModel.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.ResourceDto;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleTADao;
import com.wellebex.lightdb.tabase.base.service.RoleService;
import com.wellebex.lightdb.tabase.service.InternalResourceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class InternalResourceServiceImpl implements InternalResourceService {
	/**
	 * Read from the "multiple.ta" property, falling back to false when that property is absent.
	 */
	@Value("${multiple.ta:false}")
	private boolean multipleSelfTaSplit;

	@Autowired
	private ResourceDao resourceDao;
	@Autowired
	private RoleTADao roleTADao;

	@Autowired
	private RoleService roleService;

	/**
	 * 获取code集合对应的菜单资源，使用default数据源查询
	 */
	public List<ResourceDto> selectAllResourceByCode(List<String> resourceList) {
		DBContextHolder.setTargetDataSource("default");
		return this.resourceDao.selectAllResourceByCode(resourceList);
	}

	/**
	 * 根据菜单编码查询所有的子权限信息
	 */
	@Override
	public ResultModel<List<ResourceDto>> selectResourceByMenuCode(TaBaseParameter<String> param) {
		DBContextHolder.setTargetDataSource("default");
		// The menu code comes from the parameter's data, and the DAO's list is handed straight to
		// the ResultModel constructor.
		return new ResultModel(this.resourceDao.selectAllResourceByMenuCode(param.getData()));
	}
}
