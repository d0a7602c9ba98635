/*
 * Thin mapper wrapper for task configuration that is active only in repeatable run mode. Each
 * method forwards its argument and returns the mapper's result unchanged.
 */
package com.wellebex.lightdb.motion.service.impl;

import com.wellebex.lightdb.motion.dao.TaskConfigEntityMapper;
import com.wellebex.lightdb.motion.entity.TaskConfigEntity;
import com.wellebex.lightdb.motion.service.TaskConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class TaskConfigServiceImpl implements TaskConfigService {

    @Autowired
    private TaskConfigEntityMapper taskConfigEntityMapper;

    @Override
    public Integer post(TaskConfigEntity taskConfigEntity) {
        // Selective insert: null fields are left out of the statement, so the database fills those
        // columns.
        return taskConfigEntityMapper.insertSelective(taskConfigEntity);
    }

    @Override
    public List<TaskConfigEntity> getByTaskMainId(String taskMainId) {
        return taskConfigEntityMapper.selectByTaskMainId(taskMainId);
    }

    @Override
    public Integer deleteByTaskMainId(String taskMainId) {
        return taskConfigEntityMapper.deleteByTaskMainId(taskMainId);
    }

    @Override
    public List<TaskConfigEntity> getSchedule() {
        // The mapper's selectSchedule query decides which tasks count as scheduled.
        return taskConfigEntityMapper.selectSchedule();
    }
}
