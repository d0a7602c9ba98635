package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.MultiCompareFilter;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Keyed by an Integer id, while tenant lookups go through selectByTenantName.
 */
@Mapper
public interface MultiCompareFilterMapper {
    /**
     * 插入记录
     */
    int insert(MultiCompareFilter entity);

    /**
     * 根据ID更新记录
     * @param updateEntity 包含id和需要更新的字段
     * @return 影响的行数
     */
    int updateById(MultiCompareFilter updateEntity);

    /**
     * 根据ID删除记录
     * @param id 主键ID
     * @return 影响的行数
     */
    int deleteById(@Param("id") Integer id);

    /**
     * 根据ID查询记录
     * @param id 主键ID
     * @return 查询结果（封装为MultiCompareFilter对象）
     */
    MultiCompareFilter selectById(@Param("id") Integer id);

    /**
     * 根据租户名称查询记录
     * @param tenantName 租户名称
     * @return 查询结果
     */
    MultiCompareFilter selectByTenantName(@Param("tenantName") String tenantName);

    /**
     * 查询列表
     */
    List<MultiCompareFilter> list(MultiCompareFilter params);

    /**
     * Returns each tenant name once, for filter choices.
     */
    List<String> getUniqueTenantNames();
}
