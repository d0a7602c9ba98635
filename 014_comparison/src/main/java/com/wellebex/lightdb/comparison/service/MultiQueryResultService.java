/*
 * Declares how results sent back by the multi-data-source queries are handled: each result message
 * is processed and saved, reports are generated per traceId, and a single report compares one
 * source result with one target result. An aggregated report can also be built from one result,
 * and table data sync returns a ResultModel.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.comparison.model.AggregatedCompareReportDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareReport;
import com.wellebex.lightdb.comparison.model.TableDataSync;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;

import java.util.Date;
import java.util.List;

public interface MultiQueryResultService {
    /**
     * 同步表
     * @param tableDataSync 同步信息
     * @return 同步结果
     */
    ResultModel tableDataSync(TableDataSync tableDataSync);

    /**
     * 处理多数据源返回的数据信息，并将其保存到数据库中
     *
     * @param multiQueryResultDTO 多数据源返回的数据信息
     */
    void processMultiQueryResultMessage(MultiQueryResultDTO multiQueryResultDTO);

    /**
     * 通过传入的traceId，生成各个SQL对比报告
     * @param traceId 一次SQL审核的ID
     */
    void generateCompareReportByTraceId(String traceId);

    /**
     * 生成多数据源对比的单个报告，包括表血缘、列血缘、表字段、表列的对比
     * @param sourceResult 多数据源传回的源信息
     * @param targetResult 多数据源传回的目标信息
     */
    MultiCompareReport generateCompareReport(MultiQueryResultDTO sourceResult, MultiQueryResultDTO targetResult);

    /**
     * 针对请求生成聚合拼装后的报告
     * @param multiQueryResultDTO 多数据源传回的信息
     */
    AggregatedCompareReportDTO generateAggregatedCompareReport(MultiQueryResultDTO multiQueryResultDTO);

    /**
     * Takes a Date and returns trace ids as strings, the same form that
     * generateCompareReportByTraceId accepts.
     */
    List<String> getTraceIdsBeforeCreateTime(Date date);
}
