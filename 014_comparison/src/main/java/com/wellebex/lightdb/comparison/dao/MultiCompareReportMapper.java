/*
 * Declares queries over MultiCompareReport records. These cover paged listing, a count and a
 * trace-id list under one entity filter, inserts, and distinct app, user and tenant names bounded
 * by a creation-time threshold. Diff data is read by id and index range, and compared tables by
 * trace and dialect. Deletes and per-trace state lookups complete the set.
 */
package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.CompareDiffDataDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareReport;
import com.wellebex.lightdb.comparison.model.MultiCompareReportDTO;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface MultiCompareReportMapper {

    /**
     * Bound names differ from Java names: pageSize binds as limit, so the mapped SQL must use
     * limit, not pageSize.
     */
    List<MultiCompareReport> getCompareReportList(@Param("entity") MultiCompareReport multiCompareReport,
                                                  @Param("limit") long pageSize,
                                                  @Param("offset") long offset);

    /**
     * Takes the same entity filter under the same name as the list query, so a page and its total
     * share one criteria object.
     */
    Long getCompareReportCount(@Param("entity") MultiCompareReport multiCompareReport);

    /**
     * The same entity filter yields only trace ids, with no paging arguments.
     */
    List<String> getCompareReportTraceIdList(@Param("entity") MultiCompareReport multiCompareReport);

    /**
     * Returns void, so callers get no affected-row count from this insert.
     */
    void insert(MultiCompareReport multiCompareReport);

    List<String> getUniqueAppName(Date createTimeThreshold);

    List<String> getUniqueUsername(Date createTimeThreshold);

    List<String> getUniqueTenantName(Date createTimeThreshold);

    /**
     * The report id and a String indexRange are bound by name, and the result is a single
     * CompareDiffDataDTO.
     */
    CompareDiffDataDTO getCompareDiffData(@Param("id") Integer id, @Param("indexRange") String indexRange);

    /**
     * Tables are selected by traceId and targetDialect together.
     */
    List<String> getCompareTables(@Param("traceId") String traceId,@Param("targetDialect") String targetDialect);

    /**
     * 根据链路ID删除比对报告的数据
     *
     * @param traceId 链路ID
     * @return 受影响的行数
     */
    Integer deleteReportByTraceId(@Param("traceId") String traceId);

    /**
     * 根据传入的实体的属性删除报告信息
     *
     * @param report 要删除的报告实体
     * @return 受影响的行数
     */
    Integer deleteReport(@Param("entity") MultiCompareReport report);

    /**
     * 根据链路ID集合查询对应的比对状态
     *
     * @param traceIds 链路ID集合
     * @return 符合条件的记录
     */
    List<MultiCompareReportDTO> selectTraceIdStateList(@Param("traceIds")Set<String> traceIds);

}
