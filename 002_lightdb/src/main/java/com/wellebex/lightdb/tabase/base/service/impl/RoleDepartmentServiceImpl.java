/*
 * Maintains role–department links and copies role TA assignments for departments through DAO calls
 * on the default data source. createBatchRoleDepartment runs two stages with the same param. It
 * first batch-inserts the role–department rows found by selectByDepartmentList. It then queries
 * role TA rows through a mapper obtained while the thread-local mppQuery flags are set, and
 * batch-inserts those rows too.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.RoleDepartmentDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleTADao;
import com.wellebex.lightdb.tabase.base.model.RoleDepartment;
import com.wellebex.lightdb.tabase.base.model.RoleTA;
import com.wellebex.lightdb.tabase.base.service.RoleDepartmentService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RoleDepartmentServiceImpl extends BusinessService implements RoleDepartmentService{
	@Autowired
	private RoleDepartmentDao roleDepartmentDao;

	@Autowired
	private RoleTADao roleTADao;

	public void createRoleDepartment(RoleDepartment roleDepartment) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		roleDepartmentDao.insert(roleDepartment);
	}

	public void removeRoleDepartment(TaBaseParameter<Long> param) {

		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		Long roleId = param.getData();
		RoleDepartment roleDepartment = new RoleDepartment();
		roleDepartment.setRoleId(roleId);
		// The example has only roleId set, so every role–department link of that role is deleted.
		roleDepartmentDao.deleteByExample(roleDepartment);
	}

	public void createBatchRoleDepartment(Map param) {
		DBContextHolder.setTargetDataSource("default");
		Map<String,Object> roleMap = new HashMap<String,Object>(16);
		List<RoleDepartment> roleDepartmentList = roleDepartmentDao.selectByDepartmentList(param);
		// The batch insert is skipped when nothing is selected; the same roleMap is reused for the
		// TA insert, with its parameters entry replaced.
		if(roleDepartmentList.size()>0){
			roleMap.put("parameters", roleDepartmentList);
			roleDepartmentDao.insertBatchByExample(roleMap);
		}
		List<RoleTA> roleTAList;
		// The flags are set before getMapper and selectByDepartment run, and they are removed in
		// finally whether the query succeeds or throws, so they do not carry over to later work on
		// the same thread.
		BusinessMinService.mppQuery.set(true);
		BusinessMinService.mppQueryKind.set("default");
		try{
			RoleTADao roleTAMapper = getMapper(RoleTADao.class);
			roleTAList = roleTAMapper.selectByDepartment(param);
		} catch(Exception e){
			throw e;
		} finally {
			BusinessMinService.mppQuery.remove();
			BusinessMinService.mppQueryKind.remove();
		}
		//多业务板块有对应的业务板块列表
		if(roleTAList!= null && roleTAList.size() >0) {
			roleMap.put("parameters", roleTAList);
			roleTADao.insertBatchByExample(roleMap);
		}
	}

	@Override
	public List<Map> getDepartmentList(String tenantCode,Long roleId,String checked,String department) {
		DBContextHolder.setTargetDataSource("default");
		Map<String,Object> parameter = new HashMap<String,Object>(16);
		parameter.put("tenantCode", tenantCode);
		parameter.put("roleId", roleId);
		parameter.put("checked", checked);
		parameter.put("department", department);
		// All four arguments are passed to the query as named parameters in one map.
		return roleDepartmentDao.selectRoleDepartmentChecked(parameter);
	}
}
