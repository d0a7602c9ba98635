package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.base.CommonMapper;
import com.wellebex.lightdb.model.LemGlobalParameterConfig;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface GlobalParameterConfigMapper extends CommonMapper<LemGlobalParameterConfig, Integer> {
    /**
     * 动态条件查询列表
     *
     * @param item 查询条件
     * @return 结果列表
     */
    List<LemGlobalParameterConfig> selectListDynamically(LemGlobalParameterConfig item);

    /**
     * 查询列表
     *
     * @param item 查询条件
     * @return 结果列表
     */
    List<LemGlobalParameterConfig> selectListSelective(LemGlobalParameterConfig item);

    /**
     * 动态条件删除
     *
     * @param item 查询条件
     * @return 成功删除记录数
     */
    int deleteListSelective(LemGlobalParameterConfig item);


}
