/*
 * Declares tenant lookup by code or id, creation, listing of all tenants or one Page of them,
 * update, deletion by id, and a setter through which a TenantDao can be supplied.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.tabase.base.mapper.TenantDao;
import com.wellebex.lightdb.tabase.base.model.Tenant;

import java.util.List;

/**
 * Tenants.
 */
public interface TenantService {

    Tenant loadTenant(String code);

    Tenant loadTenant(Long id);

    void createTenant(Tenant tenant);

    List<Tenant> findAllTenants();

    com.wellebex.lightdb.tabase.base.dto.Page<Tenant> findTenants(com.wellebex.lightdb.tabase.base.dto.Page<Tenant> page);

    void modifyTenant(Tenant tenant);

    void deleteTenant(Long tenantId);

    void setTenantDao(TenantDao tenantDao);
}
