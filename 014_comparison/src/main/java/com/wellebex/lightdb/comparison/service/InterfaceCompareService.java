/*
 * Declares the interface compare workflow: saving an interface result, running a comparison by
 * trace id, and paging and counting summary results. It also covers reading detail rows by summary
 * id or by trace id, and regenerating the compare report. Five of its eight calls return Result
 * wrappers.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceDetail;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceTotal;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceTotalDTO;
import com.wellebex.lightdb.comparison.model.MultiInterfaceResultDTO;
import com.wellebex.lightdb.unisql.model.Result;

import java.util.List;

public interface InterfaceCompareService {
    Boolean saveInterfaceResult(MultiInterfaceResultDTO interfaceResult);

    /**
     * Returns nothing, so a caller learns of a failure only through an exception.
     */
    void doCompareAndSave(String traceId);

    /**
     * 查询接口比对总表（DTO封装）
     *
     * @return 分页后的DTO列表
     */
    Result<List<MultiCompareInterfaceTotalDTO>> queryTotalCompareResult(MultiCompareInterfaceTotalDTO query, Integer current, Integer pageSize);

    /**
     * Takes the same filter DTO as queryTotalCompareResult but no paging arguments, so the two can
     * pair one page with a total count.
     */
    Result<Long> countTotalCompareResult(MultiCompareInterfaceTotalDTO query);

    /**
     * 查询接口比对明细表
     */
    Result<List<MultiCompareInterfaceDetail>> queryDetailCompareResult(Long totalId, Integer current, Integer pageSize);

    /**
     * 按traceId查询所有SQL明细
     */
    List<com.wellebex.lightdb.comparison.model.MultiCompareInterfaceDetail> queryDetailByTraceId(String traceId);

    /**
     * 重新生成比对报告
     *
     * @param traceId 接口结果ID
     */
    Result<String> regenerateCompareReport(String traceId);

    /**
     * 根据traceId查询总表
     *
     * @param traceId 接口结果ID
     * @return 总表实体
     */
    Result<MultiCompareInterfaceTotal> queryTotalByTraceId(String traceId);
}
