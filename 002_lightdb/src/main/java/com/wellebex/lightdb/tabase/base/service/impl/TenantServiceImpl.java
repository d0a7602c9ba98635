/*
 * Looks up and maintains tenants through TenantDao, and every DAO call first selects the data
 * source named default. The paged listing starts a PageHelper page and reads all tenants. It then
 * copies the rows and total count into the caller's Page object.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.TenantDao;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.service.TenantService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TenantServiceImpl implements TenantService {

	@Autowired
	private TenantDao tenantDao;

	/**
	 * Looks up a tenant by code through an example whose second field is null. Zero matches give
	 * null and one match gives that tenant. Two or more throw IllegalArgumentException, so
	 * duplicate codes surface as errors.
	 */
	@Override
	public Tenant loadTenant(String code) {
		DBContextHolder.setTargetDataSource("default");
		Tenant tenant = Tenant.exampleOf(code, null);
		List<Tenant> results = tenantDao.selectByExample(tenant);
		if (results.size() > 1) {
			throw new IllegalArgumentException("Result is more than one!");
		}
		return results.size() == 1 ? results.get(0) : null;
	}

	@Override
	public Tenant loadTenant(Long id) {
		DBContextHolder.setTargetDataSource("default");
		return tenantDao.select(id);
	}

	@Override
	public void createTenant(Tenant tenant) {
		DBContextHolder.setTargetDataSource("default");
		tenantDao.insert(tenant);
	}

	@Override
	public List<Tenant> findAllTenants() {
		DBContextHolder.setTargetDataSource("default");
		return tenantDao.selectAll();
	}

	/**
	 * Replaces a null page with a new Page and its default number and size before paging.
	 */
	@Override
	public com.wellebex.lightdb.tabase.base.dto.Page<Tenant> findTenants(com.wellebex.lightdb.tabase.base.dto.Page<Tenant> page) {
		if (null == page) {
			page = new com.wellebex.lightdb.tabase.base.dto.Page<>();
		}
		return getPageData(page);
	}

	@Override
	public void modifyTenant(Tenant tenant) {
		DBContextHolder.setTargetDataSource("default");
		tenantDao.update(tenant);
	}

	@Override
	public void deleteTenant(Long tenantId) {
		DBContextHolder.setTargetDataSource("default");
		tenantDao.delete(tenantId);
	}

	/**
	 * Lets the DAO be set directly, e.g. outside Spring, instead of through field injection.
	 */
	public void setTenantDao(TenantDao tenantDao) {
		this.tenantDao = tenantDao;
	}

	/**
	 * startPage must come right before selectAll so that PageHelper pages that query, and the
	 * autoCount flag is passed through as its count option. PageInfo reads the total from the
	 * returned list, so totalCount counts rows across all pages, not just this page.
	 */
	private com.wellebex.lightdb.tabase.base.dto.Page<Tenant> getPageData(com.wellebex.lightdb.tabase.base.dto.Page<Tenant> page) {
		DBContextHolder.setTargetDataSource("default");

		PageHelper.startPage(page.getPageNo(), page.getPageSize(), page.isAutoCount());
		List<Tenant> results = tenantDao.selectAll();
		PageInfo<Tenant> pageInfo = new PageInfo<>(results);
		page.setTotalCount(pageInfo.getTotal());
		page.setResults(results);

		return page;
	}

}
