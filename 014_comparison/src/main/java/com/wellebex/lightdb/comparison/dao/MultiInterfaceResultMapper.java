package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.MultiInterfaceResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Paging here uses pageNum and pageSize; the offset is worked out in the mapped SQL.
 */
public interface MultiInterfaceResultMapper {
    /**
     * 插入接口查询结果
     *
     * @param interfaceResult 接口结果实体
     * @return 影响行数
     */
    int insert(MultiInterfaceResult interfaceResult);

    /**
     * 根据traceId查询接口结果列表
     *
     * @param traceId 链路ID
     * @return 匹配的接口结果
     */
    List<MultiInterfaceResult> selectListByTraceId(@Param("traceId") String traceId);


    /**
     * 根据traceId查询单条接口结果信息
     *
     * @param traceId 链路ID
     * @return 匹配的接口结果信息
     */
    MultiInterfaceResult selectByTraceId(@Param("traceId") String traceId);

    /**
     * 分页查询接口数据（可选租户名称筛选）
     *
     * @param tenantName 租户名称（可选,可为null）
     * @param pageNum    页码
     * @param pageSize   每页条数
     * @return 分页查询结果列表
     */
    List<MultiInterfaceResult> selectPage(@Param("tenantName") String tenantName,
                                          @Param("pageNum") Integer pageNum,
                                          @Param("pageSize") Integer pageSize);

    /**
     * 统计接口数据总条数（可选租户名称筛选）
     *
     * @param tenantName 租户名称（可选）
     * @return 符合条件的总条数
     */
    Long selectCount(@Param("tenantName") String tenantName);
}
