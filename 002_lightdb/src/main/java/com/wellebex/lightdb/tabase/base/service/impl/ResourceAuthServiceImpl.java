/*
 * Reads and updates a tenant's resource authorization rows, first selecting the "default" data
 * source through DBContextHolder. Lookups either fetch the tenant's grouped rows or filter by
 * tenant, auth code and category through an example object; validateAuthService reuses that filter
 * with no category.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.ResourceAuthDao;
import com.wellebex.lightdb.tabase.base.model.ResourceAuth;
import com.wellebex.lightdb.tabase.base.service.ResourceAuthService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResourceAuthServiceImpl extends BaseServiceImpl implements ResourceAuthService {

    @Autowired
    private ResourceAuthDao resourceAuthDao;

    @Override
    public List<ResourceAuth> findGroupResourceAuthList(String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> params = new HashMap<>(4);
        params.put("tenantCode", tenantCode);
        return resourceAuthDao.selectGroupResourceAuthByTenantId(params);
    }

    @Override
    public List<ResourceAuth> findResourceAuthByGroup(String tenantCode, String authCode, String authCategory) {
        DBContextHolder.setTargetDataSource("default");
        ResourceAuth example = new ResourceAuth();
        example.setTenantCode(tenantCode);
        example.setAuthCode(authCode);
        example.setAuthCategory(authCategory);
        // The example carries tenant, auth code and category; validateAuthService below calls this
        // with a null category.
        return resourceAuthDao.selectByExample(example);
    }

    @Override
    public void updateResourceAuth(Map parameter) {
        DBContextHolder.setTargetDataSource("default");
        // The Map is handed to the DAO unchanged, so its keys must match what updateByExample
        // reads.
        resourceAuthDao.updateByExample(parameter);
    }

    @Override
    public List<ResourceAuth> validateAuthService(String tenantCode, String authCode) {
        // Delegates, so the data source switch happens inside findResourceAuthByGroup.
        return findResourceAuthByGroup(tenantCode, authCode, null);
    }
}
