/*
 * MyBatis mapper for LemBackupRemoveHistory rows, keyed by Long; it declares nothing of its own
 * and takes every operation from BaseMapper.
 */
package com.wellebex.lightdb.backman.mapper;

import com.wellebex.lightdb.backman.model.LemBackupRemoveHistory;
import com.wellebex.lightdb.backman.model.LemBackupRemoveHistoryExample;
import com.wellebex.lightdb.base.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemBackupRemoveHistoryMapper extends BaseMapper<LemBackupRemoveHistory, LemBackupRemoveHistoryExample, Long> {
}
