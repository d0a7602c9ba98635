/*
 * Declares the sampling query operations. Each method takes a TaBaseQuery wrapping a request DTO
 * and returns a ResultModel holding one of three results: the activity history, a list of top SQL
 * entries, or the text of a single SQL id.
 */
package com.wellebex.lightdb.agent.service.sample;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.dto.sample.LemSampleAASReqDto;
import com.wellebex.lightdb.dto.sample.LemSampleAASResDto;
import com.wellebex.lightdb.dto.sample.LemSampleSqlContentReqDto;
import com.wellebex.lightdb.dto.sample.LemSampleTopSqlDto;
import com.wellebex.lightdb.dto.sample.LemSampleTopSqlReqDto;

import java.util.List;

/**
 * The interface fixes only the request and result types, so callers depend on these signatures and
 * not on how any implementation builds its results.
 */
public interface LemSampleService {
    /***
    * @Description     查询采样Sql历史
    */
    ResultModel<LemSampleAASResDto> getSampleActivityHistory(TaBaseQuery<LemSampleAASReqDto> reqDTO);
    /***
    * @Description     查询采样最多sql
    */
    ResultModel<List<LemSampleTopSqlDto>> getTopSampleActivityHistory(TaBaseQuery<LemSampleTopSqlReqDto> reqDTO);

    /*
     * @ Description     查询采样中的sqlId详情
     */
    ResultModel<String> getSqlContent(TaBaseQuery<LemSampleSqlContentReqDto> taBaseQuery);

}
