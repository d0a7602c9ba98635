/*
 * Stores and queries sampled active-session history: batch inserts of samples, sample series for a
 * request, top-SQL summaries and the text of one statement.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.CommonMapper;
import com.wellebex.lightdb.dto.sample.LemSampleAASReqDto;
import com.wellebex.lightdb.dto.sample.LemSampleSqlContentReqDto;
import com.wellebex.lightdb.dto.sample.LemSampleTopSqlDto;
import com.wellebex.lightdb.dto.sample.LemSampleTopSqlReqDto;
import com.wellebex.lightdb.model.sample.LemSampleActivityHistory;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * ActiveSession采样历史表 DAO
 **/
@Mapper
public interface LemSampleActivityHistoryMapper extends CommonMapper<LemSampleActivityHistory, Long> {

    /**
     * The list is bound as list for the batch statement.
     */
    void batchInsert(@Param("list") List<LemSampleActivityHistory> sampleActivityHistoryList);

    /**
     * Each request DTO is bound as reqDto, so the statements reach its fields through that prefix
     * (reqDto.field) and not by bare name.
     */
    List<LemSampleActivityHistory> getSampleActivityHistory(@Param("reqDto") LemSampleAASReqDto reqDto);

    List<LemSampleTopSqlDto> getTopSampleActivityHistory(@Param("reqDto") LemSampleTopSqlReqDto topSqlReqDto);

    String getSqlContent(@Param("reqDto") LemSampleSqlContentReqDto lemSampleSqlContentReqDto);

}
