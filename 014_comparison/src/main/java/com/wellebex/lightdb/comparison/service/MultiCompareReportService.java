package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.CompareDiffDataDTO;
import com.wellebex.lightdb.comparison.model.DeleteCompareReportVO;
import com.wellebex.lightdb.comparison.model.DropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareReport;
import com.wellebex.lightdb.comparison.model.MultiCompareReportDTO;
import com.wellebex.lightdb.comparison.model.ReComputeReportDTO;
import com.wellebex.lightdb.unisql.model.Result;

import java.util.List;

/**
 * Reports and their recompute runs are looked up by Integer report id; list and diff queries are
 * paged by page number and page size.
 */
public interface MultiCompareReportService {

    /**
     * 插入对比报告
     *
     * @param compareReport 对比报告实体
     */
    void insertCompareReport(MultiCompareReport compareReport);

    /**
     * 获取对比报告列表
     *
     * @param compareReport 查询条件
     * @param pageNum 页码
     * @param pageSize 页显示数目
     * @return 报告列表
     */
    Result<List<MultiCompareReportDTO>> getCompareReportList(MultiCompareReport compareReport, Integer pageNum, Integer pageSize);

    /**
     * 根据条件获取报告总条目数
     *
     * @param compareReport 查询条件，可为空
     * @return 获取报告总条目数
     */
    Result<Long> getCompareReportCount(MultiCompareReport compareReport);

    /**
     * 根据报告Id获取对比报告信息
     *
     * @param reportId 对比报告Id
     * @return 报告信息，结果结构体中包含两次对比请求信息
     */
    MultiCompareReportDTO getCompareReportById(Integer reportId);

    /**
     * 获取多数据源对比报告下来栏，包含多数据源对比类型和表空间
     *
     * @return 下拉框中条目值
     */
    Result<DropDownListValuesDTO> getDistinctDropDownListValues();

    /**
     * 获取某次对比中的所有表对比数据差异信息
     *
     * @param reportId 对比报告Id
     * @param pageNum 页码
     * @param pageSize 页显示数目
     * @return 对比差异信息
     */
    Result<CompareDiffDataDTO> getCompareDiffData(Integer reportId, Integer pageNum, Integer pageSize);

    /**
     * 获取报告的表清单
     * @param reportId 对比报告Id
     * @return 包含列血缘，表血缘，字段对比，列对比的表清单
     */
    Result<List<String>> getCompareReportTables(Integer reportId);

    /**
     * 重跑某一次对比
     * @param MultiCompareReport 被重新计算的数据信息，包括id
     * @return 累加的总数
     */
    Result<Integer> reComputeCompareReport(MultiCompareReport MultiCompareReport);

    /**
     * 获取重跑某一次对比的当前执行情况
     * @param reComputeReportDTO 前端传的入参集合，里面包含所执行对比的类型
     * @return 当前累加的总数
     */
    Result<Integer> getReComputeCompareReportProcess(ReComputeReportDTO reComputeReportDTO);

    /**
     * 删除一条对比报告
     * @param deleteCompareReportVO 待删除的报告信息
     * @return Result<Boolean>
     */
    Result<Boolean> deleteCompareReport(DeleteCompareReportVO deleteCompareReportVO);
}
