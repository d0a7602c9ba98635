/*
 * RPC interface through which license message data for an application is submitted.
 */
package com.wellebex.lightdb.tabase.license.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.license.dto.SysLicMsgDto;

/**
 * [简要描述] TA证书消息接口服务 <br>
 */
public interface SysLicMsgService {
    /**
     * The boolean inside the ResultModel reports the outcome of the update for the given
     * SysLicMsgDto.
     */
    @CloudFunction(desc = "更新证书消息")
    ResultModel<Boolean> updateLicMsg(TaBaseParameter<SysLicMsgDto> parameter);
}
