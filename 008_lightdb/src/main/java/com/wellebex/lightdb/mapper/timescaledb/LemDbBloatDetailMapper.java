/*
 * MyBatis mapper for bloat detail records with no methods of its own; every operation comes from
 * BaseMapper with a Long key.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbBloatDetail;
import com.wellebex.lightdb.model.database.LemDbBloatDetailExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbBloatDetailMapper extends BaseMapper<LemDbBloatDetail, LemDbBloatDetailExample, Long> {
}
