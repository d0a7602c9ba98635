package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.MultiQueryResult;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MultiQueryResultMapper {
    /**
     * Returns the affected row count.
     */
    int insert(MultiQueryResult result);

    /**
     * 动态查询多平台结果集
     *
     * @param query 查询条件
     * @return 记录列表
     */
    List<MultiQueryResult> selectDynamically(MultiQueryResult query);







    /**
     * 根据主键获取结果
     *
     * @param id 主键
     * @return 结果对象
     */
    MultiQueryResult selectByPrimaryKey(Integer id);



    /**
     * 获取早于指定时间的记录的traceId列表
     *
     * @param createTime 截止时间
     * @return traceId列表
     */
    List<String> getTraceIdsBeforeCreateTime(Date createTime);
}
