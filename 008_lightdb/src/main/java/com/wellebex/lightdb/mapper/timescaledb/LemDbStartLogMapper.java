/*
 * Extends BaseMapper with a Long key for start log records. It adds a single-row insert and a
 * listing of those records filtered by a DTO.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.dto.database.LemDbStartLogDTO;
import com.wellebex.lightdb.model.database.LemDbStartLog;
import com.wellebex.lightdb.model.database.LemDbStartLogExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbStartLogMapper extends BaseMapper<LemDbStartLog, LemDbStartLogExample, Long> {
    int insertSingle(LemDbStartLog record);
    List<LemDbStartLog> getStartLog(LemDbStartLogDTO dto);

}
