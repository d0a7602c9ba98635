package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.MultiCompareParamConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 多数据比对参数配置表 Mapper 接口
 */
public interface MultiCompareParamConfigMapper {
    /**
     * 根据ID查询参数配置
     *
     * @param id 主键ID
     * @return 参数配置实体
     */
    MultiCompareParamConfig selectById(Integer id);

    /**
     * 根据租户名称和参数名称查询（唯一条件）
     *
     * @return 参数配置实体
     */
    MultiCompareParamConfig selectByTenantAndParamKey(@Param("tenantName") String tenantName,
                                                      @Param("paramKey") String paramKey);

    /**
     * Returns every parameter row of one tenant; the tenant and paramKey pair identifies a single
     * row.
     */
    List<MultiCompareParamConfig> selectByTenant(@Param("tenantName") String tenantName);

    /**
     * 查询所有参数配置列表
     *
     * @return 参数配置列表
     */
    List<MultiCompareParamConfig> selectAll();

    /**
     * 插入参数配置
     *
     * @param config 参数配置实体
     * @return 影响行数
     */
    int insert(MultiCompareParamConfig config);

    /**
     * 根据ID更新参数配置
     *
     * @param config 参数配置实体
     * @return 影响行数
     */
    int updateById(MultiCompareParamConfig config);

    /**
     * 根据ID删除参数配置
     *
     * @param id 主键ID
     * @return 影响行数
     */
    int deleteById(Integer id);

    /**
     * 根据租户名称删除所有相关参数配置
     *
     * @param tenantName 租户名称
     * @return 影响行数
     */
    int deleteByTenantName(String tenantName);

    /**
     * 根据租户名称和参数名称更新参数值
     *
     * @param config 包含参数值和主键的配置实体
     * @return 影响行数
     */
    int updateByTenantAndParamKey(MultiCompareParamConfig config);

    /**
     * 判断租户+参数的组合是否存在
     *
     * @param tenantName 租户名称
     * @param paramKey   参数名称
     * @return 存在数量（大于0表示存在）
     */
    int existsByTenantAndParamKey(@Param("tenantName") String tenantName,
                                  @Param("paramKey") String paramKey);
}
