/*
 * Reads, counts and updates extended parameter rows through a DAO. Each method copies its
 * arguments into an ExtParameter example made of tenant, parameter item, taCode, manager code,
 * fund code and agency number. The example is then passed to a single DAO call, with no data
 * source selection.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.wellebex.lightdb.tabase.base.mapper.ExtParameterDao;
import com.wellebex.lightdb.tabase.base.model.ExtParameter;
import com.wellebex.lightdb.tabase.base.service.ExtParameterService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExtParameterServiceImpl implements ExtParameterService {

    @Autowired
    private ExtParameterDao extParameterDao;

    /**
     * Returns the single matching row or null. More than one match throws
     * IllegalArgumentException, so the caller's filters must identify at most one row.
     */
    public ExtParameter loadExtParameter(String tenantId, String paramItem, String taCode, String managerCode,
                                         String fundCode, String agencyNo) {
        ExtParameter extParameter = new ExtParameter();
        extParameter.setTenantId(tenantId);
        extParameter.setParamItem(paramItem);
        extParameter.setTaCode(taCode);
        extParameter.setManagerCode(managerCode);
        extParameter.setFundCode(fundCode);
        extParameter.setAgencyNo(agencyNo);
        List<ExtParameter> results = extParameterDao.selectByExample(extParameter);

        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        }

        return results.size() == 1 ? results.get(0) : null;
    }

    /**
     * Unlike the lookup, this also filters on paramValue and returns the DAO's count of matching
     * rows.
     */
    public Integer findParamCountByTenant(String tenantId, String paramItem, String paramValue, String taCode,
                                          String managerCode, String fundCode, String agencyNo) {
        ExtParameter extParameter = new ExtParameter();
        extParameter.setTenantId(tenantId);
        extParameter.setParamItem(paramItem);
        extParameter.setParamValue(paramValue);
        extParameter.setTaCode(taCode);
        extParameter.setManagerCode(managerCode);
        extParameter.setFundCode(fundCode);
        extParameter.setAgencyNo(agencyNo);
        return extParameterDao.selectParamCountByTenant(extParameter);
    }

    /**
     * Sends the example, paramValue included, to the DAO update; no existence check happens first.
     */
    public void updateExtParameter(String tenantId, String paramItem, String paramValue, String taCode,
                                   String managerCode, String fundCode, String agencyNo) {
        ExtParameter extParameter = new ExtParameter();
        extParameter.setTenantId(tenantId);
        extParameter.setParamItem(paramItem);
        extParameter.setParamValue(paramValue);
        extParameter.setTaCode(taCode);
        extParameter.setManagerCode(managerCode);
        extParameter.setFundCode(fundCode);
        extParameter.setAgencyNo(agencyNo);
        extParameterDao.update(extParameter);

    }
}
