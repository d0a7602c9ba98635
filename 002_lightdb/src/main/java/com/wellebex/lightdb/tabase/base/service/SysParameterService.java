/*
 * Declares system parameter load, paged search and modify; modifySysParameter is overloaded for a
 * SysParameter, a map with a tenant code, and a TaBaseParameter of a map, the last returning a
 * ResultModel like verifySysParameter.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.SysParameter;

import java.util.List;
import java.util.Map;

/**
 * System parameters.
 */
public interface SysParameterService {

    SysParameter loadSysParameter(SysParameter sysParameter);

    Page<SysParameter> findSysParameterPageBy(Page<SysParameter> page, SysParameter sysParameter);

    void modifySysParameter(SysParameter sysParameter);

    List getShowClass(Map param);

    List<Map> findSysParameter(Map param);

    void modifySysParameter(Map parameter, String tenantCode);

    ResultModel modifySysParameter(TaBaseParameter<Map> param);

    ResultModel verifySysParameter(TaBaseParameter<Map> param);
}
