/*
 * Declares one remote call that takes a DubboMethodParameter and returns a ResultModel of Object.
 */
package com.wellebex.lightdb.dubbo.inf;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.dubbo.DubboMethodParameter;

public interface DubboProxyService {

	@CloudFunction
	public ResultModel<Object> invoke(DubboMethodParameter parameter);

}
