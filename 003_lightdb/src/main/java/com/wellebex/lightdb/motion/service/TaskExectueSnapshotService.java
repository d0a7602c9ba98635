/*
 * Stores one execution snapshot and returns the mapper's insert result.
 */
package com.wellebex.lightdb.motion.service;

import com.wellebex.lightdb.motion.entity.TaskExectueSnapshotEntity;

/**
 * 任务执行快照
 */
public interface TaskExectueSnapshotService {

    Integer post(TaskExectueSnapshotEntity taskExectueSnapshotEntity);
}
