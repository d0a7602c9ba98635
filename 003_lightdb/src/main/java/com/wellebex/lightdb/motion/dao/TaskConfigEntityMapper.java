package com.wellebex.lightdb.motion.dao;

import com.wellebex.lightdb.motion.entity.TaskConfigEntity;

import java.util.List;

/**
 * 任务配置表
 */
public interface TaskConfigEntityMapper extends BaseDao<TaskConfigEntity>{
    /**
     * 根据主表id查询所有任务配置
     * @param taskMainId  任务主表id
     * @return  对应的子任务配置集合
     */
    List<TaskConfigEntity> selectByTaskMainId(String taskMainId);

    /**
     * 查询所有计划任务的子配置
     * @return
     */
    List<TaskConfigEntity> selectSchedule();

    /**
     * 根据主表id删除子配置记录
     * @param taskMainIds
     * @return
     */
    Integer deleteByTaskMainId(String taskMainIds);
}
