package com.wellebex.lightdb.motion.dao;

import com.wellebex.lightdb.motion.entity.TaskLogEntity;

/**
 * 任务日志表
 */
public interface TaskLogEntityMapper extends BaseDao<TaskLogEntity>{

    /**
     * 根据任务记录id查找对应任务日志
     * @param taskRecordId
     * @return
     */
    TaskLogEntity selectByTaskRecordId(String taskRecordId);
}
