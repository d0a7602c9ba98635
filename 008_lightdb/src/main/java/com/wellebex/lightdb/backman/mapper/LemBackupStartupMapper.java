/*
 * MyBatis mapper for backup startup rows, keyed by Integer, with lookups and deletes by task,
 * instance and backup id.
 */
package com.wellebex.lightdb.backman.mapper;

import com.wellebex.lightdb.backman.model.LemBackupStartup;
import com.wellebex.lightdb.backman.model.LemBackupStartupExample;
import com.wellebex.lightdb.base.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemBackupStartupMapper extends BaseMapper<LemBackupStartup, LemBackupStartupExample, Integer> {
    /**
     * A single object is returned, so this gives null when nothing matches and throws if the
     * statement yields more than one row; the same holds for the other single-object lookups here.
     */
    LemBackupStartup getLastTimeDataByTaskId(@Param("taskId") Integer taskId);

    List<LemBackupStartup> getStartupList(LemBackupStartup lemBackupStartup);

    LemBackupStartup getLastDeleteTimeDataByTaskId(@Param("taskId") Integer taskId);


    LemBackupStartup getFirstTimeDataByTaskId(@Param("taskId")Integer taskId);

    LemBackupStartup getLastBackUpTime(@Param("instanceId")Integer instanceId);

    /**
     * backupId is a String, unlike the Integer task and instance ids; the int result is the
     * affected row count.
     */
    int deleteByBackupId(@Param("backupId") String backupId);

    List<LemBackupStartup> selectBackupStatusNotEndList();

    List<LemBackupStartup> selectBackupInstanceBackupIdList(@Param("instanceId")Integer instanceId);
}
