/*
 * Migration task operations: create, update, delete, a paged listing, a detail view, starting a
 * run, and a check of whether a given database id is used by a task.
 */
package com.wellebex.lightdb.motion.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.motion.vo.request.TaskMainAddReqVo;
import com.wellebex.lightdb.motion.vo.request.TaskMainQueryReqVo;
import com.wellebex.lightdb.motion.vo.request.TaskMainUpdateReqVo;
import com.wellebex.lightdb.motion.vo.response.TaskMainDetailRespVo;
import com.wellebex.lightdb.motion.vo.response.TaskMainRespVo;

/**
 * 迁移任务
 */
public interface TaskMainService {

    String postTask(TaskMainAddReqVo taskMainAddReqVo);

    Integer putTask(TaskMainUpdateReqVo taskMainUpdateReqVo);

    Integer delete(String taskMainId);

    PageInfo<TaskMainRespVo> getList(TaskMainQueryReqVo taskMainQueryReqVo);

    TaskMainDetailRespVo getTaskDetail(String taskMainId);

    Integer postStartTask(String taskMainId);

    Boolean getUsedDatabase(String databaseId);
}
