/*
 * Writes a task log row and reads the log that belongs to one record.
 */
package com.wellebex.lightdb.motion.service;

import com.wellebex.lightdb.motion.entity.TaskLogEntity;

/**
 * 任务执行日志
 */
public interface TaskLogService {

    Integer post(TaskLogEntity taskLogEntity);

    TaskLogEntity getByTaskRecordId(String taskRecordId);
}
