/*
 * Declares one remote call that turns a SimpleLoginDto, wrapped in a TaBaseParameter, into a
 * SessionBean inside a ResultModel.
 */
package com.wellebex.lightdb.base.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.SimpleLoginDto;

public interface SimpleLoginService {

    @CloudFunction(desc = "简单用户登录")
    ResultModel<SessionBean> doSimpleLogin(TaBaseParameter<SimpleLoginDto> simpleLoginDtoTaBaseParameter);

}
