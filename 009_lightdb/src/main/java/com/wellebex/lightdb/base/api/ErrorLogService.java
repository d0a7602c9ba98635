/*
 * Declares the remote contract for listing, loading, adding, updating and deleting system error
 * log records, each answered inside a ResultModel.
 */
package com.wellebex.lightdb.base.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.model.SystemErrorLog;

import java.util.List;

public interface ErrorLogService {

    /**
     * Takes a query object and returns a list, where the other four methods take a
     * TaBaseParameter.
     */
    @CloudFunction(desc = "获取错误信息")
    ResultModel<List<SystemErrorLog>> getAllSysErrorLog(TaBaseQuery<SystemErrorLog> taBaseQuery);

    @CloudFunction(desc = "单条获取错误信息")
    ResultModel<SystemErrorLog> loadSysErrorLog(TaBaseParameter<SystemErrorLog> systemErrorLogTaBaseParameter);

    @CloudFunction(desc = "增加错误信息")
    ResultModel<Boolean> addSysErrorLog(TaBaseParameter<SystemErrorLog> systemErrorLogTaBaseParameter);

    @CloudFunction(desc = "修改错误信息")
    ResultModel<Boolean> updateSysErrorLog(TaBaseParameter<SystemErrorLog> systemErrorLogTaBaseParameter);

    /**
     * Takes a list of records, so one call can delete several, while add and update take one.
     */
    @CloudFunction(desc = "删除错误信息")
    ResultModel<Boolean> delSysErrorLog(TaBaseParameter<List<SystemErrorLog>> systemErrorLogTaBaseParameter);

}
