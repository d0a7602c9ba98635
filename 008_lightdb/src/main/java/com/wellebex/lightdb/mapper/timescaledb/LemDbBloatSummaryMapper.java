/*
 * MyBatis mapper for bloat summary records with no methods of its own; every operation comes from
 * BaseMapper with a Long key.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbBloatSummary;
import com.wellebex.lightdb.model.database.LemDbBloatSummaryExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbBloatSummaryMapper extends BaseMapper<LemDbBloatSummary, LemDbBloatSummaryExample, Long> {
}
