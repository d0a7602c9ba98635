/*
 * MyBatis mapper for DML statistics records with no methods of its own; every operation comes from
 * BaseMapper with a Long key.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbDmlStatistics;
import com.wellebex.lightdb.model.database.LemDbDmlStatisticsExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbDmlStatisticsMapper extends BaseMapper<LemDbDmlStatistics, LemDbDmlStatisticsExample, Long> {
}
