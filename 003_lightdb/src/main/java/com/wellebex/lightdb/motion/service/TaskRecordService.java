/*
 * Execution records: delete or fetch by record id or by task, a paged listing, and the failed
 * record of a task. post takes the run parameters, object type and name, both SQL texts and a
 * result pair, and no entity.
 */
package com.wellebex.lightdb.motion.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionParameters;
import com.wellebex.lightdb.motion.entity.TaskRecordEntity;
import com.wellebex.lightdb.motion.vo.request.TaskRecordQueryReqVo;
import com.wellebex.lightdb.motion.vo.response.TaskRecordRespVo;

/**
 * 任务执行记录
 */
public interface TaskRecordService {

    Integer delete(String taskRecordId);

    TaskRecordEntity get(String taskRecordId);

    Integer deleteByTaskMainId(String taskMainId);

    PageInfo<TaskRecordRespVo> getList(TaskRecordQueryReqVo taskRecordQueryReqVo);

    void post(MotionParameters parameters, String objectType, String objectName,
              String sourceSql, String targetSql, KeyValuePair keyValuePair);

    TaskRecordEntity getFailRecordByTaskMainId(String taskMainId);
}
