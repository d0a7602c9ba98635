/*
 * Binds BaseMapper to host memory records, their example type and a Long key, and declares nothing
 * further.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.host.LemHostMemory;
import com.wellebex.lightdb.model.host.LemHostMemoryExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemHostMemoryMapper extends BaseMapper<LemHostMemory, LemHostMemoryExample, Long> {
}
