/*
 * RPC interface with one cloud function that takes a wrapped path string and returns a string
 * result.
 */
package com.wellebex.lightdb.base.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

/**
 * Deletes old GC log files.
 */
public interface ClearGcLogService {

    @CloudFunction(desc = "清理GC日志")
    ResultModel<String> clearGcLogByPath(TaBaseParameter<String> param);
}
