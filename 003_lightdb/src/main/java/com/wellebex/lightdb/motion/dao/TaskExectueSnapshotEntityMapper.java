package com.wellebex.lightdb.motion.dao;

import com.wellebex.lightdb.motion.entity.TaskExectueSnapshotEntity;

import java.util.List;

/**
 * 任务执行快照表
 */
 public interface TaskExectueSnapshotEntityMapper extends BaseDao<TaskExectueSnapshotEntity> {

    /**
     * 依据主配置表id获取数据
     * @param taskMainId 主配置id
     * @return 快照表集合
     */
    List<TaskExectueSnapshotEntity> getByTaskMainId(String taskMainId);
}
