/*
 * Groups list-returning queries over replication data. One takes no argument, two take the same
 * cluster DTO, and the latency query takes its own DTO, whose properties MyBatis can read as
 * statement parameters.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.dto.database.LemBaseDbClusterDto;
import com.wellebex.lightdb.dto.database.ReplicationLatencyDTO;
import com.wellebex.lightdb.model.database.LemDbLsnPocesion;
import com.wellebex.lightdb.model.database.LemDbReplicationdelay;
import com.wellebex.lightdb.model.database.LemDbReplicationinfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbReplicationinfoCustomMapper {
    List<LemDbReplicationinfo> selectReplicationinfo();
    List<LemDbLsnPocesion> getReplicationLSNMsg(LemBaseDbClusterDto clusterDto);
    List<LemDbReplicationdelay> getReplicationDelayMsg(LemBaseDbClusterDto clusterDto);
    List<LemDbReplicationdelay> getReplicationLatency(ReplicationLatencyDTO replicationLatencyDTO);
}
