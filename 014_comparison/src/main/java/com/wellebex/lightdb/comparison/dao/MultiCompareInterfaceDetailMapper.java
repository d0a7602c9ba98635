package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Detail rows are tied to their total row by totalId and to a run by traceId.
 */
public interface MultiCompareInterfaceDetailMapper {
    /**
     * 根据totalId统计接口明细总数
     * @param totalId 主表ID
     * @return 明细总数
     */
    int count(@Param("totalId") Long totalId);

    /**
     * 根据traceId删除接口明细
     * @param traceId 链路ID
     * @return 删除数量
     */
    int deleteByTraceId(@Param("traceId") String traceId);

    /**
     * 批量插入接口比较详情
     * @param detailList 接口比较详情列表
     * @return 插入数量
     */
    int batchInsert(@Param("detailList") List<MultiCompareInterfaceDetail> detailList);

    /**
     * 根据totalId分页查询接口明细
     * @param totalId 主表ID
     * @param pageNum 页码
     * @param pageSize 每页条数
     * @return 接口明细列表
     */
    List<MultiCompareInterfaceDetail> selectByTotalId(@Param("totalId") Long totalId,
                                                      @Param("pageNum") Integer pageNum,
                                                      @Param("pageSize") Integer pageSize);

    /**
     * 根据traceId查询接口明细
     * @param traceId 链路ID
     * @return 接口明细列表
     */
    List<MultiCompareInterfaceDetail> selectByTraceId(@Param("traceId") String traceId);
}
