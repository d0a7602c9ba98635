/*
 * MyBatis mapper that writes one host CPU record and returns the affected-row count.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.host.LemHostCpu;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CpuMsgMapper {
  int insertCpuMsg(LemHostCpu cm);
}
