package com.wellebex.lightdb.motion.dao;

import com.wellebex.lightdb.motion.entity.TaskMainEntity;

import java.util.List;

/**
 * 任务主配置表
 */
public interface TaskMainEntityMapper extends BaseDao<TaskMainEntity> {

    /**
     * Query-by-example filter, as in the other mappers; the entity's fields act as conditions.
     */
    List<TaskMainEntity> selectList(TaskMainEntity taskMainEntity);

    /**
     * 根据任务id删除数据
     * @param taskMainId
     * @return
     */
    int deleteById(String taskMainId);

    /**
     * 查询表是否使用该数据库
     * @param dbId dbid
     * @return 任务主配置数据
     */
    TaskMainEntity selectUsedDatabase(String dbId);

}
