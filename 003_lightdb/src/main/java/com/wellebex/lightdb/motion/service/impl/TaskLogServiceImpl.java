/*
 * Writes and reads task_log rows through the mapper and is registered only in repeatable run mode.
 */
package com.wellebex.lightdb.motion.service.impl;

import com.wellebex.lightdb.motion.dao.TaskLogEntityMapper;
import com.wellebex.lightdb.motion.entity.TaskLogEntity;
import com.wellebex.lightdb.motion.service.TaskLogService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class TaskLogServiceImpl implements TaskLogService {

    @Autowired
    private TaskLogEntityMapper taskLogEntityMapper;

    @Override
    public Integer post(TaskLogEntity taskLogEntity) {
        // The creation time is always set to now, replacing any value the caller set. No id is
        // generated here.
        taskLogEntity.setCreateTime(new Date());
        return taskLogEntityMapper.insertSelective(taskLogEntity);
    }

    @Override
    public TaskLogEntity getByTaskRecordId(String taskRecordId) {
        return taskLogEntityMapper.selectByTaskRecordId(taskRecordId);
    }
}
