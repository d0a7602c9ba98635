/*
 * Binds the generic BaseMapper to the bloat record, its example type and an Integer key, and adds
 * no statements of its own.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbRelationBloat;
import com.wellebex.lightdb.model.database.LemDbRelationBloatExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbRelationBloatMapper extends BaseMapper<LemDbRelationBloat, LemDbRelationBloatExample, Integer> {
}
