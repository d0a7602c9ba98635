/*
 * Declares the operation-log contract: writing history from a raw Map, paged list and statistics
 * queries, Map-returning lookups and eight analysis queries. The eight analysis queries share one
 * input type, TaBaseParameter<SysLogAnalyzeDTO>, and one output type, a ResultModel wrapping a
 * list of SysLogAnalyResultDTO. The Map-based methods carry no typed keys, so callers and
 * implementations must agree on the key names themselves.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.tabase.systemlog.dto.SysLogAnalyResultDTO;
import com.wellebex.lightdb.tabase.systemlog.dto.SysLogAnalyzeDTO;
import com.wellebex.lightdb.tabase.systemlog.dto.SystemLogDetailDto;
import com.wellebex.lightdb.tabase.systemlog.dto.SystemLogStatDto;

import java.util.List;
import java.util.Map;

/**
 * Operation log: list, details and statistics.
 */
public interface SystemLogService {

    /**
     * Takes an untyped Map, so which keys it needs is fixed by the implementation, not by this
     * signature.
     */
    void createSystemLogHis(Map map);

    /**
     * The query payload here is a single Long, unlike the two paged queries below, which carry a
     * Map.
     */
    ResultModel<List<SystemLogDetailDto>> findSystemLogDetail(TaBaseQuery<Long> param);

    ResultModel<List<SystemLog>> findQueryPageByMap(TaBaseQuery<Map> param);

    ResultModel<List<SystemLogStatDto>> findStatQueryPageByMap(TaBaseQuery<Map> param);

    /**
     * Returns plain Maps without a ResultModel wrapper, unlike the paged queries, and also takes
     * its argument as a Map.
     */
    List<Map> selectTodayOpts(Map todayUser);

    List<Map> selectSysLogFieldName(Map param);

    ResultModel<List<Map>> selectSystemLogMenu(Map param);

    /**
     * Every analysis method from here down has the same parameter and result types, so one caller
     * can pass the same SysLogAnalyzeDTO to any of them.
     */
    ResultModel<List<SysLogAnalyResultDTO>> findActiveUsersNumByDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam);

    ResultModel<List<SysLogAnalyResultDTO>> findClicksByMenuRankAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam);

    ResultModel<List<SysLogAnalyResultDTO>> findNextClicksByMenuAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam);

    ResultModel<List<SysLogAnalyResultDTO>> findClickUsersByMenuRankAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam);

    ResultModel<List<SysLogAnalyResultDTO>> findNextClickUsersByMenuAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam);

    ResultModel<List<SysLogAnalyResultDTO>> findExceptionsByDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam);

    ResultModel<List<SysLogAnalyResultDTO>> findClickCountByMenuRankAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam);

    ResultModel<List<SysLogAnalyResultDTO>> findNextClickCountByMenuAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam);
}
