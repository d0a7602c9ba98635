/*
 * Declares plain persistence for LemLogProgress entries: insert, update, list through a
 * TaBaseQuery of LemLogProgressDto, and fetch the last in-progress entry for a business id.
 */
package com.wellebex.lightdb.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.dto.logprogress.LemLogProgressDto;
import com.wellebex.lightdb.model.logprogress.LemLogProgress;

import java.util.List;

/**
 * 日志进度处理Service
 */
public interface LogProgressService {


    ResultModel insertLogProgress(LemLogProgress lemLogProgress);

    ResultModel updateLogProgress(LemLogProgress lemLogProgress);

    ResultModel<List<LemLogProgress>> getLogProgressList(TaBaseQuery<LemLogProgressDto> taBaseQuery);

    ResultModel<LemLogProgress> getLastDoingLogProgressByBusinessId(String businessId);
}
