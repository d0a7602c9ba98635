/*
 * Declares a check of whether verification is switched on and a check of whether a user holds
 * verification rights, each returning a Boolean in ResultModel. The older switch check is marked
 * Deprecated and takes a Long menu code. Its replacement takes a VerifyDto, as does the rights
 * check, which alone declares throws Exception.
 */
package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.pagedesinger.dto.VerifyDto;

public interface VerifyService  {

    /**
     *
     * @param menuCode
     * @return flag true代表已经开启授权功能false反之
     */
    @CloudFunction(desc = "是否开启授权功能(弃用)",type = "1")
    @Deprecated
    ResultModel<Boolean> checkVerifyIsOpen(TaBaseParameter<Long> menuCode);

    /**
     * 是否开启授权功能
     * @param verifyDto
     * @return
     */
    @CloudFunction(desc = "是否开启授权功能",type = "1")
    ResultModel<Boolean> checkVerifyIsOpenNew(TaBaseParameter<VerifyDto> verifyDto);

    /**
     * 用户是否有授权权限
     * @param verifyDto
     * @return true代表有授权权限false反之
     */
    @CloudFunction(desc = "用户是否有授权权限")
    ResultModel<Boolean> checkHasVerify(TaBaseParameter<VerifyDto> verifyDto) throws Exception;

}
