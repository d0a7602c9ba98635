/*
 * MyBatis mapper for backup task rows, keyed by Integer, with joined queries that return DTOs.
 * Tasks are looked up by instance or task id, listed through request DTOs, and counted through a
 * parameter map.
 */
package com.wellebex.lightdb.backman.mapper;

import com.wellebex.lightdb.backman.dto.BackupListRequestDTO;
import com.wellebex.lightdb.backman.dto.LemBackupInfoAllDto;
import com.wellebex.lightdb.backman.dto.LemBackupTaskDto;
import com.wellebex.lightdb.backman.dto.LemBackupTaskPageDto;
import com.wellebex.lightdb.backman.model.LemBackupTask;
import com.wellebex.lightdb.backman.model.LemBackupTaskCustom;
import com.wellebex.lightdb.backman.model.LemBackupTaskExample;
import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.dto.database.LemInstanceCustomDto;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemBackupTaskMapper extends BaseMapper<LemBackupTask, LemBackupTaskExample, Integer> {
    List<LemBackupTask> listIsOnline(LemBackupTaskCustom taskParam);

    List<LemBackupTask> getTaskByInstanceId(
            @Param("instanceId") Integer instanceId);

    /**
     * A List of LemBackupInfoAllDto is returned, so one task id may yield several combined rows.
     */
    List<LemBackupInfoAllDto> selectAllBackupInfo(@Param("taskId") Integer taskId);

    List<LemBackupInfoAllDto> selectAllBackupInfoByInstance(@Param("instanceId") Integer instanceId);

    /**
     * 查找数据
     * @param lemBackupTaskDto
     * @return List<LemBackupTaskPageDto>
     */
    List<LemBackupTaskPageDto> listBackupTask(LemBackupTaskDto lemBackupTaskDto);

    /**
     * 查找有任务列表的实例
     * @param backupListRequestDTO
     * @return
     */
    List<LemInstanceCustomDto> backupInstanceOnTask(BackupListRequestDTO backupListRequestDTO);

    /**
     * Values come from map keys, so callers must use the key names that the bound statement refers
     * to.
     */
    Integer countBackupDirectoryInstance(Map<String, Object> params);

    List<LemBackupInfoAllDto> selectBackupServerAndBackupDirectoryListByTaskIds(List<Integer> taskIdList);
}
