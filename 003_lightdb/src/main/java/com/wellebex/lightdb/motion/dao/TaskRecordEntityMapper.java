package com.wellebex.lightdb.motion.dao;

import com.wellebex.lightdb.motion.entity.TaskRecordEntity;

import java.util.List;

/**
 * 任务记录表
 */
public interface TaskRecordEntityMapper extends BaseDao<TaskRecordEntity>{
    /**
     * 按条件查询任务实例
     * @param entity  查询条件
     * @return 任务实例集合
     */
    List<TaskRecordEntity> selectList(TaskRecordEntity entity);

    /**
     * 根据主表id删除子表任务记录
     * @param taskMainIds
     * @return
     */
    int deleteByTaskMainId(String taskMainIds);


    /**
     * 根据主表id，获取最后一条失败的任务记录
     * @param taskMainId
     * @return
     */
    TaskRecordEntity seleteFailRecordByTaskMainId(String taskMainId);
}
