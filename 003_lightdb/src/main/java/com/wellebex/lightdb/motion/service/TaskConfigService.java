/*
 * Per-task configuration rows, inserted one at a time and read or deleted by task id, plus a
 * scheduling query.
 */
package com.wellebex.lightdb.motion.service;

import com.wellebex.lightdb.motion.entity.TaskConfigEntity;

import java.util.List;

/**
 * 任务配置
 */
public interface TaskConfigService {

    Integer post(TaskConfigEntity taskConfigEntity);

    List<TaskConfigEntity> getByTaskMainId(String taskMainId);

    Integer deleteByTaskMainId(String taskMainId);

    /**
     * 定时调度的任务及其调度频率（配置项 scheduledTime）
     */
    List<TaskConfigEntity> getSchedule();
}
