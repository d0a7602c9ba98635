/*
 * Binds BaseMapper to host CPU records, their example type and a Long key, and declares nothing
 * further.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.host.LemHostCpu;
import com.wellebex.lightdb.model.host.LemHostCpuExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemHostCpuMapper extends BaseMapper<LemHostCpu, LemHostCpuExample, Long> {
}
