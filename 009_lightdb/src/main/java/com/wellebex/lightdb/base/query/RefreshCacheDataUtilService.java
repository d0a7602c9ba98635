/*
 * Parameterless remote cache-refresh call returning a Boolean result, with the same signature as
 * RefreshCacheDataService.
 */
package com.wellebex.lightdb.base.query;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;

public interface RefreshCacheDataUtilService {
    @CloudFunction(desc = "刷新缓存")
    public ResultModel<Boolean> refreshData();
}
