/*
 * Declares helpers that wrap a ResultModel with a business log, create the first progress step for
 * a business id and name, and add later steps with a given status and step number.
 */
package com.wellebex.lightdb.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.metadata.cons.DictCons;
import com.wellebex.lightdb.model.logprogress.LemLogProgress;

/**
 * 日志进度业务处理辅助类,对于一些流程不方便与业务代码写死的,可以使用该方法
 */
public interface LogProgressHelperService {
    ResultModel createResultModel(ResultModel body, String businessLog);

    LemLogProgress insertStepOne(String businessId, DictCons.LogProgressBusinessNameEnum businessName);

    LemLogProgress insertStepN(LemLogProgress lemLogProgress, String status, Integer step, DictCons.LogProgressBusinessNameEnum businessName);
}
