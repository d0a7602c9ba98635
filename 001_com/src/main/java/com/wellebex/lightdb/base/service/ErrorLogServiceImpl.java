/*
 * Exposes error-log queries and edits by passing each call to InternalErrorLogService and shaping
 * its answer into a ResultModel. Reads return the internal results directly or copied into a list
 * model. Add, update and batch delete catch any exception, log it and return code "-1" with a
 * failure message instead of throwing. Otherwise they return a success model built from
 * ResultModel.SUCCESS.
 */
package com.wellebex.lightdb.base.service;

import com.github.pagehelper.Page;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.api.ErrorLogService;
import com.wellebex.lightdb.base.model.SystemErrorLog;
import com.wellebex.lightdb.tabase.service.InternalErrorLogService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * errorlog接口实现类
 */
@Service
public class ErrorLogServiceImpl implements ErrorLogService {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private InternalErrorLogService internalErrorLogService;

    /**
     * 查询所有的错误日志信息
     *
     * @param taBaseQuery
     * @return
     */
    @Override
    public ResultModel<List<SystemErrorLog>> getAllSysErrorLog(TaBaseQuery<SystemErrorLog> taBaseQuery) {

        ResultModel<List<SystemErrorLog>> resultModel = new ResultModel<List<SystemErrorLog>>();
        // Page from PageHelper is itself a List, so the paged rows can be set directly as the list
        // data, together with the total count.
        ResultModel<Page<SystemErrorLog>> pageResultModel = internalErrorLogService.selectAllSysErrorLog(taBaseQuery);
        resultModel.setData(pageResultModel.getData());
        resultModel.setCount(pageResultModel.getCount());

        return resultModel;
    }

    /**
     * 查询一条错误日志信息
     *
     * @param taBaseParameter
     * @return
     */
    @Override
    public ResultModel<SystemErrorLog> loadSysErrorLog(TaBaseParameter<SystemErrorLog> taBaseParameter) {
        SystemErrorLog loadSystemErrorLog = taBaseParameter.getData();
        // Only the id of the passed entity is forwarded. A null data object throws
        // NullPointerException here, and no catch handles it.
        return internalErrorLogService.selectOneSysErrorLog(new TaBaseParameter(loadSystemErrorLog.getId()));
    }

    /**
     * 添加错误日志
     *
     * @param taBaseParameter
     * @return
     */
    @Override
    public ResultModel<Boolean> addSysErrorLog(TaBaseParameter<SystemErrorLog> taBaseParameter) {
        SystemErrorLog systemErrorLog = taBaseParameter.getData();
        try {
            internalErrorLogService.createSysErrorLog(new TaBaseParameter<SystemErrorLog>(systemErrorLog));
        } catch (Exception e) {
            // Only the message is logged, without the stack trace; the batch delete below logs
            // both.
            logger.error(e.getMessage());
            return new ResultModel<Boolean>("-1", "保存错误信息失败");
        }
        return new ResultModel(ResultModel.SUCCESS, "操作成功", 1, ResultModel.SUCCESS);
    }

    /**
     * 修改错误日志
     *
     * @param taBaseParameter
     * @return
     */
    @Override
    public ResultModel<Boolean> updateSysErrorLog(TaBaseParameter<SystemErrorLog> taBaseParameter) {
        SystemErrorLog systemErrorLog = taBaseParameter.getData();
        try {
            internalErrorLogService.modifySysErrorLog(new TaBaseParameter<SystemErrorLog>(systemErrorLog));
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new ResultModel<Boolean>("-1", "修改错误信息失败");
        }
        return new ResultModel(ResultModel.SUCCESS, "操作成功", 1, ResultModel.SUCCESS);
    }

    /**
     * 批量删除错误日志
     *
     * @param taBaseParameter
     * @return
     */
    @Override
    public ResultModel<Boolean> delSysErrorLog(TaBaseParameter<List<SystemErrorLog>> taBaseParameter) {
        try {
            // A null list throws inside the try, so it is reported as a failed delete. An empty
            // list succeeds without removing anything.
            List<SystemErrorLog> systemErrorLogList = taBaseParameter.getData();
            // Rows are removed one call at a time. If one fails, the loop stops, later rows are
            // skipped, and this method does not restore the rows already removed.
            for (SystemErrorLog systemErrorLog : systemErrorLogList) {
                internalErrorLogService.removeSysErrorLog(new TaBaseParameter<SystemErrorLog>(systemErrorLog));
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return new ResultModel<Boolean>("-1", "删除错误信息失败");
        }
        return new ResultModel(ResultModel.SUCCESS, "操作成功", 1, ResultModel.SUCCESS);
    }
}
