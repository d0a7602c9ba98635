/*
 * MyBatis mapper for cache hit-rate records with no methods of its own; every operation comes from
 * BaseMapper with an Integer key.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbCacheHitrate;
import com.wellebex.lightdb.model.database.LemDbCacheHitrateExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbCacheHitrateMapper extends BaseMapper<LemDbCacheHitrate, LemDbCacheHitrateExample, Integer> {
}
