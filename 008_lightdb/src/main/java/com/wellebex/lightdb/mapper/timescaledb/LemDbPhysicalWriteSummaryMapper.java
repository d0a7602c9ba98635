/*
 * Declares MyBatis statements for one record type: counting, deleting, inserting, selecting and
 * updating rows, either by an Integer primary key or by an example object.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemDbPhysicalWriteSummary;
import com.wellebex.lightdb.model.database.LemDbPhysicalWriteSummaryExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LemDbPhysicalWriteSummaryMapper {
    long countByExample(LemDbPhysicalWriteSummaryExample example);

    int deleteByExample(LemDbPhysicalWriteSummaryExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(LemDbPhysicalWriteSummary record);

    int insertSelective(LemDbPhysicalWriteSummary record);

    List<LemDbPhysicalWriteSummary> selectByExample(LemDbPhysicalWriteSummaryExample example);

    LemDbPhysicalWriteSummary selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") LemDbPhysicalWriteSummary record, @Param("example") LemDbPhysicalWriteSummaryExample example);

    int updateByExample(@Param("record") LemDbPhysicalWriteSummary record, @Param("example") LemDbPhysicalWriteSummaryExample example);

    int updateByPrimaryKeySelective(LemDbPhysicalWriteSummary record);

    int updateByPrimaryKey(LemDbPhysicalWriteSummary record);
}
