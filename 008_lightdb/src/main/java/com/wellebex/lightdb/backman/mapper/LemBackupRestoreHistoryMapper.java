/*
 * MyBatis mapper for restore history rows, keyed by Long, adding one query that returns page rows
 * instead of entities.
 */
package com.wellebex.lightdb.backman.mapper;

import com.wellebex.lightdb.backman.dto.LemBackupRestoreHistoryPageDto;
import com.wellebex.lightdb.backman.dto.LemBackupRestoreHistoryPageParamDto;
import com.wellebex.lightdb.backman.model.LemBackupRestoreHistory;
import com.wellebex.lightdb.backman.model.LemBackupRestoreHistoryExample;
import com.wellebex.lightdb.base.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemBackupRestoreHistoryMapper extends BaseMapper<LemBackupRestoreHistory, LemBackupRestoreHistoryExample, Long> {
    List<LemBackupRestoreHistoryPageDto> pageRestoreHistory(LemBackupRestoreHistoryPageParamDto pageParamDto);
}
