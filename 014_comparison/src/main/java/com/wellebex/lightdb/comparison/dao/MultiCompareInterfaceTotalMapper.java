package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceTotal;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceTotalDTO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * Several count methods take the same DTO criteria; keep their mapped conditions in step with
 * selectPage so paging totals agree.
 */
public interface MultiCompareInterfaceTotalMapper {

    int deleteByTraceId(@Param("traceId") String traceId);

    int insert(MultiCompareInterfaceTotal interfaceTotal);

    /**
     * Returns a boxed Integer, so callers should guard against null before unboxing.
     */
    Integer countByTraceId(String traceId);


    /**
     * 根据traceId查询接口独立总数的信息
     * @param traceId 链路ID
     * @return 接口独立总数
     */
    MultiCompareInterfaceTotal selectByTraceId(@Param("traceId") String traceId);

    /**
     * 分页查询接口独立总数列表
     * @param interfaceTotal 接口独立总数
     * @param pageNum 页码
     * @param pageSize 每页条数
     * @return 接口独立总数列表
     */
    List<MultiCompareInterfaceTotalDTO> selectPage(@Param("interfaceTotal")MultiCompareInterfaceTotalDTO interfaceTotal,
                                                   @Param("pageNum")Integer pageNum,
                                                   @Param("pageSize")Integer pageSize);

    /**
     * 统计满足条件的接口独立总数数量
     * @param interfaceTotal 接口独立总数
     * @return 接口独立总数数量
     */
    Long countTotalByCondition(@Param("interfaceTotal") MultiCompareInterfaceTotalDTO interfaceTotal);

    /**
     * 查询满足条件的接口独立总数数量
     * @param interfaceTotal 接口独立总数
     * @return 接口独立返回总数
     */
    Long selectCount(@Param("interfaceTotal")MultiCompareInterfaceTotalDTO interfaceTotal);

    /**
     * 查询满足条件的接口独立总数的traceId列表
     *
     * @param interfaceTotal 过滤条件
     * @return traceId列表
     */
    List<String> selectTraceIdsByCondition(@Param("interfaceTotal") MultiCompareInterfaceTotalDTO interfaceTotal);


    /**
     * 根据traceId集合统计对应总数记录数量
     *
     * @param traceIds 链路ID集合
     * @return 符合条件的记录数量
     */
    Long countByTraceIds(@Param("traceIds") Set<String> traceIds);

    /**
     * Returns each target dialect once, for filter choices.
     */
    List<String> selectDistinctMultiTargetDialects();

}
