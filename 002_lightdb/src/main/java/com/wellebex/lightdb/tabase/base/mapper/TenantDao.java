/*
 * Declares tenant data access: lookup and delete by Long id, insert, update, and listing all
 * tenants or those matching an example Tenant.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.model.Tenant;

import java.util.List;

/**
 * 租户管理Dao
 *
 */
public interface TenantDao {

    Tenant select(Long id);

    void insert(Tenant tenant);

    void update(Tenant tenant);

    void delete(Long id);

    List<Tenant> selectAll();

    List<Tenant> selectByExample(Tenant tenant);
}
