/*
 * Declares how instance and database flows record and advance LemLogProgress entries. An entry is
 * inserted either from loose fields (step, status, log, step totals, retry count) or from a
 * prepared object. It is then updated with a message and a changed status, optionally with a retry
 * count. Failure can be marked on a final step or on the last in-progress entry for a business id,
 * carrying the failing ResultModel.
 */
package com.wellebex.lightdb.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.model.logprogress.LemLogProgress;

/**
 * 供实例、数据库相关的业务逻辑的写入、修改进度使用
 */
public interface LogProgressForBusinessService {

    ResultModel insertLogProgress(String actionId, Integer businessType, Integer businessStepNum,
                               String businessStepName, String businessStatus,
                               String businessLog, Integer business_total_steps, Integer business_current_step, Integer retry_count);

    ResultModel insertLogProgress(LemLogProgress lemLogProgress);

    ResultModel updateLogProgress(LemLogProgress lemLogProgress, Long currentInstanceId, String message, String changedStatus);

    ResultModel updateLogProgress(LemLogProgress lemLogProgress, Long currentInstanceId, String message, String changedStatus, Integer retryCount);

    ResultModel updateLogProgressFinalStepFail(LemLogProgress lemLogProgress, Long currentInstanceId, String businessLog,
                                               ResultModel result);

    /**
     * Finds the entry by business id, so the caller does not need to hold the LemLogProgress
     * object.
     */
    ResultModel updateLastDoingLogProgressToFail(String businessId, Long currentInstanceId, String businessLog, ResultModel result);
}
