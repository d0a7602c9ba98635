/*
 * Looks up the log of one task execution by its record id and returns it as a response VO, and is
 * registered only when etl.global.runModel is "1". The service returns a TaskLogEntity for the
 * record id, and BeanCopyUtil copies it into a TaskLogRespVo.
 */
package com.wellebex.lightdb.motion.controller;

import com.wellebex.lightdb.motion.base.Result;
import com.wellebex.lightdb.motion.entity.TaskLogEntity;
import com.wellebex.lightdb.motion.service.TaskLogService;
import com.wellebex.lightdb.motion.vo.response.TaskLogRespVo;
import com.wellebex.lightdb.utils.BeanCopyUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 日志控制类
 *
 */
@RestController
@RequestMapping(value = "/tasklog")
@Api(tags = "日志")
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class TaskLogController {

    @Autowired
    private TaskLogService taskLogService;

    @RequestMapping(value = "/selectbytaskrecordid", method = RequestMethod.POST)
    @ApiOperation("根据任务执行id查询日志")
    public Result<TaskLogRespVo> selectByTaskRecordId(String taskRecordId) {
        TaskLogEntity taskLogEntity = taskLogService.getByTaskRecordId(taskRecordId);
        TaskLogRespVo taskLogRespVo = BeanCopyUtil.copy(taskLogEntity, TaskLogRespVo.class);
        return Result.success(taskLogRespVo);
    }

}
