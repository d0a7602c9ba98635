/*
 * MyBatis mapper for cache hit-rate detail records with no methods of its own; every operation
 * comes from BaseMapper with a Long key.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbCacheHitrateDetail;
import com.wellebex.lightdb.model.database.LemDbCacheHitrateDetailExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbCacheHitrateDetailMapper extends BaseMapper<LemDbCacheHitrateDetail, LemDbCacheHitrateDetailExample, Long> {
}
