/*
 * Binds BaseMapper to the replication info record, its example type and an Integer key.
 * LemDbReplicationinfoCustomMapper returns the same record type from its own query.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbReplicationinfo;
import com.wellebex.lightdb.model.database.LemDbReplicationinfoExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbReplicationinfoMapper extends BaseMapper<LemDbReplicationinfo, LemDbReplicationinfoExample, Integer> {
}
