/*
 * Declares Integer-keyed insert, update, delete and select for MultiCompareFullDatabaseSync
 * records, plus paged listing and counting. selectList and getSyncTaskCount both take a filter
 * record, so a page and its total can use the same criteria.
 */
package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.MultiCompareFullDatabaseSync;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MultiCompareFullDatabaseSyncMapper {
    MultiCompareFullDatabaseSync selectById(Integer id);

    List<MultiCompareFullDatabaseSync> selectList(@Param("record") MultiCompareFullDatabaseSync record,
                                                  @Param("limit") long limit,
                                                  @Param("offset") long offset);

    int insert(MultiCompareFullDatabaseSync record);

    int insertSelective(MultiCompareFullDatabaseSync record);

    int updateById(MultiCompareFullDatabaseSync record);

    int updateByIdSelective(MultiCompareFullDatabaseSync record);

    int deleteById(Integer id);

    Long getSyncTaskCount(MultiCompareFullDatabaseSync record);
}
