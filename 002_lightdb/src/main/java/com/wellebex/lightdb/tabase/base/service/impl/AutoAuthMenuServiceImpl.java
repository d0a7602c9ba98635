/*
 * Handles menus flagged for automatic authorization. It lists their codes and maps each code to
 * the user ids or role ids found for it. It also grants every resource of a menu to a user or
 * role, skipping any resource already held, so repeated calls add no duplicates. Each method first
 * points DBContextHolder at the "default" data source so the DAO calls that follow use it.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.MenuDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.UserResourceDao;
import com.wellebex.lightdb.tabase.base.model.RoleResource;
import com.wellebex.lightdb.tabase.base.model.UserResource;
import com.wellebex.lightdb.tabase.base.service.AutoAuthMenuService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AutoAuthMenuServiceImpl extends BaseServiceImpl implements AutoAuthMenuService {

    @Autowired
    private MenuDao menuDao;

    @Autowired
    private UserResourceDao userResourceDao;

    @Autowired
    private RoleResourceDao roleResourceDao;

    @Override
    public ResultModel<List<String>> selectAutoAuthMenu() {
        DBContextHolder.setTargetDataSource("default");
        // Passes null as the DAO's only argument; the two map-building methods below make the same
        // call to enumerate menu codes.
        return new ResultModel<>(menuDao.selectAutoAuthMenu(null));
    }

    @Override
    public ResultModel<Map<String, List<Long>>> selectAutoAuthUsers() {
        DBContextHolder.setTargetDataSource("default");
        Map<String, List<Long>> users = new HashMap<>();
        // Runs one selectAutoAuthUser query per menu code, so three flagged menus cost four
        // queries in all, and each menu gets a key holding whatever the DAO returned for it.
        for (String menuCode : menuDao.selectAutoAuthMenu(null)) {
            users.put(menuCode, menuDao.selectAutoAuthUser(menuCode));
        }
        return new ResultModel<>(users);
    }

    @Override
    public ResultModel<Map<String, List<Long>>> selectAutoAuthRoles() {
        DBContextHolder.setTargetDataSource("default");
        Map<String, List<Long>> roles = new HashMap<>();
        for (String menuCode : menuDao.selectAutoAuthMenu(null)) {
            roles.put(menuCode, menuDao.selectAutoAuthRole(menuCode));
        }
        return new ResultModel<>(roles);
    }

    @Override
    public void insertUserResource(String menuCode, Long userId, String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        List<UserResource> userResources = new ArrayList<>();
        for (Long resourceId : menuDao.selectResourceByMenu(menuCode)) {
            UserResource userResource = new UserResource();
            userResource.setTenantCode(tenantCode);
            userResource.setUserId(userId);
            userResource.setResourceId(resourceId);
            // Every grant built here uses the TA code "*", and that value is part of the example
            // used for the existence check below.
            userResource.setTaCode("*");
            // Only rows the example does not find are queued; for a menu with five resources of
            // which two are already granted, three rows go into the batch.
            if (userResourceDao.selectByExample(userResource).isEmpty()) {
                userResources.add(userResource);
            }
        }
        // Skips the batch insert when nothing new was found, so batchCreate never receives an
        // empty list.
        if (!userResources.isEmpty()) {
            userResourceDao.batchCreate(userResources);
        }
    }

    @Override
    public void insertRoleResource(String menuCode, Long roleId, String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        for (Long resourceId : menuDao.selectResourceByMenu(menuCode)) {
            RoleResource roleResource = new RoleResource();
            roleResource.setTenantCode(tenantCode);
            roleResource.setRoleId(roleId);
            roleResource.setResourceId(resourceId);
            roleResource.setTaCode("*");
            // Unlike insertUserResource, each row is inserted as soon as its check passes rather
            // than collected into a batch.
            if (roleResourceDao.selectByExample(roleResource).isEmpty()) {
                roleResourceDao.insert(roleResource);
            }
        }
    }

    @Override
    public void updateAutoAuthByMenuCode(String menuCode) {
        DBContextHolder.setTargetDataSource("default");
        menuDao.updateAutoAuthByMenuCode(menuCode);
    }
}
