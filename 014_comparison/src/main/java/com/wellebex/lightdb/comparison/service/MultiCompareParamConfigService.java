/*
 * Saves a parameter config by save-or-update, and lists the configs that belong to a tenant name.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.MultiCompareParamConfig;

import java.util.List;

public interface MultiCompareParamConfigService {
    Boolean saveOrUpdate(MultiCompareParamConfig config);

    List<MultiCompareParamConfig> listByTenantName(String tenantName);
}
