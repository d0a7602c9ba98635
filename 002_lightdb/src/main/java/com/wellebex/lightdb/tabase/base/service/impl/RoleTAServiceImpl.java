/*
 * Stores and reads the links between a role and TA codes through RoleTADao: it lists TAs with a
 * per-role checked state, deletes all links of a role, batch-inserts new links and lists a role's
 * TA codes.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.RoleTADao;
import com.wellebex.lightdb.tabase.base.model.RoleTA;
import com.wellebex.lightdb.tabase.base.service.RoleTAService;
import com.wellebex.lightdb.utils.UniqueIdGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色与TA关联的服务实现类
 */
@Service
public class RoleTAServiceImpl extends BaseServiceImpl implements RoleTAService {

    @Autowired
    private RoleTADao roleTADao;

    @Override
    public List<Map> getTAList(String tenantCode, Long roleId, String checked, String taCode) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> parameter = new HashMap(16);
        parameter.put("tenantCode", tenantCode);
        parameter.put("roleId", roleId);
        parameter.put("checked", checked);
        parameter.put("c_tacode", taCode);
        return roleTADao.selectRoleTAChecked(parameter);

    }

    /**
     * 处理逻辑： 根据角色ID删除角色与TA的关联
     */
    public void removeRoleTA(TaBaseParameter<Long> param) {
        DBContextHolder.setTargetDataSource("default");
        Long roleId = param.getData();
        RoleTA roleTA = new RoleTA();
        roleTA.setRoleId(roleId);
        roleTADao.deleteByExample(roleTA);
    }

    /**
     * 处理逻辑： 为指定角色批量插入角色与TA的关联
     */
    public void createBatchRoleTA(Map parameter) {
        DBContextHolder.setTargetDataSource("default");
        List<RoleTA> roleTAList = new ArrayList<RoleTA>();
        List<String> taCodes = (List) parameter.get("parameters");
        RoleTA roleTA = null;
        for (String taCode : taCodes) {
            roleTA = new RoleTA();
            roleTA.setId(Long.valueOf(UniqueIdGen.getUniqueId()));
            roleTA.setRoleId((Long) parameter.get("roleId"));
            roleTA.setTenantCode((String) parameter.get("tenantCode"));
            roleTA.setUserset("1");
            roleTA.setTaCode(taCode);
            roleTAList.add(roleTA);
        }
        // An empty code list skips the DAO call, so no empty batch insert is issued.
        if (roleTAList.size() > 0) {
            Map<String, Object> roleTAMap = new HashMap<String, Object>();
            roleTAMap.put("parameters", roleTAList);
            roleTADao.insertBatchByExample(roleTAMap);
        }

    }

    @Override
    public List<String> selectTaByRole(String tenantCode, Long roleId) {
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode", tenantCode);
        List<Long> list = new ArrayList<>();
        list.add(roleId);
        map.put("roleIds", list);
        return roleTADao.selectTAByRoleList(map);
    }
}
