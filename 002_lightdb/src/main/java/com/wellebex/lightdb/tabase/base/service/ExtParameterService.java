/*
 * Declares loading, counting and updating of an extended parameter; each method takes the same
 * selector of tenant id, parameter item, TA code, manager code, fund code and agency number, and
 * the count and update also take a parameter value.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.tabase.base.model.ExtParameter;

/**
 * Extended parameters per tenant, TA and manager.
 */
public interface ExtParameterService {

    ExtParameter loadExtParameter(String tenantId, String paramItem, String taCode, String managerCode, String fundCode, String agencyNo);

    Integer findParamCountByTenant(String tenantId, String paramItem, String paramValue, String taCode, String managerCode, String fundCode, String agencyNo);

    void updateExtParameter(String tenantId, String paramItem, String paramValue, String taCode, String managerCode, String fundCode, String agencyNo);
}
