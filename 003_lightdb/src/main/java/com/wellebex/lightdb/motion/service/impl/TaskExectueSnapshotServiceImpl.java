/*
 * Inserts execution snapshots through the mapper and is active only when etl.global.runModel is 1.
 * The entity is stored as given, with no id or timestamp filled in here.
 */
package com.wellebex.lightdb.motion.service.impl;

import com.wellebex.lightdb.motion.dao.TaskExectueSnapshotEntityMapper;
import com.wellebex.lightdb.motion.entity.TaskExectueSnapshotEntity;
import com.wellebex.lightdb.motion.service.TaskExectueSnapshotService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class TaskExectueSnapshotServiceImpl implements TaskExectueSnapshotService {

    @Autowired
    private TaskExectueSnapshotEntityMapper taskExectueSnapshotEntityMapper;

    @Override
    public Integer post(TaskExectueSnapshotEntity taskExectueSnapshotEntity) {
        // Selective insert, so null fields in the snapshot are skipped and not written as nulls.
        return taskExectueSnapshotEntityMapper.insertSelective(taskExectueSnapshotEntity);
    }
}
