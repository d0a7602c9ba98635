/*
 * Declares TA-code links for roles: a filtered TA list, removal, batch creation from a map, and
 * the TA codes of one role within a tenant.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.TaBaseParameter;

import java.util.List;
import java.util.Map;

/**
 * TA codes assigned to roles.
 */
public interface RoleTAService {

    List<Map> getTAList(String tenantCode, Long roleId, String checked, String taCode);

    void removeRoleTA(TaBaseParameter<Long> param);

    void createBatchRoleTA(Map parameter);

    List<String> selectTaByRole(String tenantCode, Long roleId);
}
