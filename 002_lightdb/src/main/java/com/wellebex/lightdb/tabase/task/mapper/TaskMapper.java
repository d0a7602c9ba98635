/*
 * MyBatis mapper for Task records: BaseMapper supplies the generic operations with TaskExample
 * criteria and an Integer key, while the extra queries take a raw Map or a TaskDTO as parameters.
 */
package com.wellebex.lightdb.tabase.task.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.task.dto.TaskDTO;
import com.wellebex.lightdb.tabase.task.model.Task;
import com.wellebex.lightdb.tabase.task.model.TaskCustom;
import com.wellebex.lightdb.tabase.task.model.TaskExample;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TaskMapper extends BaseMapper<Task, TaskExample,Integer> {

    Integer selectPendingTaskCount(Map map);

    List<TaskCustom> selectUserTasks(Map map);

    /**
     * Returns the TaskCustom type rather than the plain Task.
     */
    TaskCustom selectById(Integer id);

    public int ConfireAllTasks(TaskDTO taskDTO);
}
