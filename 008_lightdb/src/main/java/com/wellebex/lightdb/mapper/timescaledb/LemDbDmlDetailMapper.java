/*
 * MyBatis mapper for DML detail records with no methods of its own; every operation comes from
 * BaseMapper with a Long key.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbDmlDetail;
import com.wellebex.lightdb.model.database.LemDbDmlDetailExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbDmlDetailMapper extends BaseMapper<LemDbDmlDetail, LemDbDmlDetailExample, Long> {
}
