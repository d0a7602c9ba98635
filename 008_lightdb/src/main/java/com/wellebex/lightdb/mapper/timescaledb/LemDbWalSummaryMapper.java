/*
 * Binds BaseMapper to WAL summary records, their example type and a Long key, and declares nothing
 * further.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbWalSummary;
import com.wellebex.lightdb.model.database.LemDbWalSummaryExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbWalSummaryMapper extends BaseMapper<LemDbWalSummary, LemDbWalSummaryExample, Long> {
}
