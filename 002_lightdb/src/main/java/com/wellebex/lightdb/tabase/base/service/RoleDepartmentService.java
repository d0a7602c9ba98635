/*
 * Declares creating one role-department link or a batch from a map, removal by a Long parameter,
 * and a role's department list filtered by checked and department strings.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.model.RoleDepartment;

import java.util.List;
import java.util.Map;

/**
 * Departments assigned to roles.
 */
public interface RoleDepartmentService {

    void createRoleDepartment(RoleDepartment roleDepartment);

    void removeRoleDepartment(TaBaseParameter<Long> param);

    void createBatchRoleDepartment(Map param);

    List<Map> getDepartmentList(String tenantCode,Long roleId,String checked,String department);
}
