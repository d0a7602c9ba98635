/*
 * Binds BaseMapper to WAL detail records with a Long key. It adds a custom selective insert and a
 * list query filtered by a monitor DTO.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.dto.LemBaseDbMonitorDto;
import com.wellebex.lightdb.model.database.LemDbWalDetail;
import com.wellebex.lightdb.model.database.LemDbWalDetailExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbWalDetailMapper extends BaseMapper<LemDbWalDetail, LemDbWalDetailExample, Long> {
    int insertCustomSelective(LemDbWalDetail record);
    List<LemDbWalDetail> selectList(LemBaseDbMonitorDto dbMonitorDto);
}
