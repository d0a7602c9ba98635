package com.wellebex.lightdb.tabase.base.service;

import java.util.List;
import java.util.Map;

import com.wellebex.lightdb.tabase.base.model.ResourceAuth;

/**
 * Double-check (authorization) settings of resources, grouped by category.
 */
public interface ResourceAuthService {

    List<ResourceAuth> findGroupResourceAuthList(String tenantCode);

    List<ResourceAuth> findResourceAuthByGroup(String tenantCode, String authCode, String authCategory);

    /**
     * parameter: the changed settings as the page sends them, plus "tenantCode".
     */
    void updateResourceAuth(Map parameter);

    List<ResourceAuth> validateAuthService(String tenantCode, String authCode);
}
