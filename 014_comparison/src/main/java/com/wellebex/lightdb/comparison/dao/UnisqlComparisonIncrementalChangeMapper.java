/*
 * Declares a MyBatis mapper for incremental change records: insert, fetch by integer key, a select
 * that takes a ChangeData, and the trace ids of records created before a given time.
 */
package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.ComparisonIncrementalChange;
import com.wellebex.lightdb.unisql.model.ChangeData;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UnisqlComparisonIncrementalChangeMapper {
    int insert(ComparisonIncrementalChange record);

    List<ComparisonIncrementalChange> selectDynamically(ChangeData record);

    ComparisonIncrementalChange selectByPrimaryKey(Integer id);

    List<String> getTraceIdsBeforeCreateTime(Date createTime);
}
