package com.wellebex.lightdb.tabase.service;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.AuthVerifyDto;

/**
 * @Title: InternalAuthVerifyService.java
 * @Description: 授权校验接口
 */
public interface InternalAuthVerifyService {

    /**
     * @Title: authVerifyStatus
     * @Description 授权启用状态
     * @Param @param param
     * @Param @return
     * @Param @throws Exception
     */
    @CloudFunction(desc = "授权启用状态")
    ResultModel<Boolean> authVerifyStatus(TaBaseParameter<AuthVerifyDto> param) throws Exception;

    /**
     * @Title: checkAuthVerify
     * @Description 校验授权用户信息
     * @Param @param param
     * @Param @return
     * @Param @throws Exception
     */
    @CloudFunction(desc = "校验授权用户信息")
    ResultModel<Boolean> checkAuthVerify(TaBaseParameter<AuthVerifyDto> param) throws Exception;

}
