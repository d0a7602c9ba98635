/*
 * RPC interface for license maintenance. One call updates license records for an application, and
 * the other asks whether a function is enabled.
 */
package com.wellebex.lightdb.tabase.license.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.license.dto.SysLicFundcEnableDto;
import com.wellebex.lightdb.tabase.license.dto.SysLicenseUpdateDto;

/**
 * [简要描述] TA证书服务 <br>
 */
public interface SysLicenseService {
    /**
     * Receives an application name together with the list of SysLicense records to apply.
     */
    @CloudFunction(desc = "更新证书信息")
    ResultModel<Boolean> updateLic(TaBaseParameter<SysLicenseUpdateDto> parameter);
    
    /**
     * Takes a service code and its parameter map, and answers with a boolean inside the
     * ResultModel.
     */
    @CloudFunction(desc = "功能是否启用的共用方法")
    ResultModel<Boolean> checkLicFundcEnable(TaBaseParameter<SysLicFundcEnableDto> parameter);
}
