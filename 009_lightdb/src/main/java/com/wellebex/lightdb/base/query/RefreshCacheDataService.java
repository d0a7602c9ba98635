/*
 * Remote-callable trigger that refreshes cached data and reports the outcome as a Boolean, taking
 * no arguments.
 */
package com.wellebex.lightdb.base.query;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;

public interface RefreshCacheDataService {
    @CloudFunction(desc = "刷新缓存")
    public ResultModel<Boolean> refreshData();
}
