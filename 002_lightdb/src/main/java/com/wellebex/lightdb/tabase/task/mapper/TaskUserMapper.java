/*
 * MyBatis mapper for TaskUser records that inherits everything from BaseMapper, keyed by Long.
 */
package com.wellebex.lightdb.tabase.task.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.task.model.TaskUser;
import com.wellebex.lightdb.tabase.task.model.TaskUserExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TaskUserMapper extends BaseMapper<TaskUser, TaskUserExample,Long> {
}
