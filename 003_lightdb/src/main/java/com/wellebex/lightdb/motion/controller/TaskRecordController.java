/*
 * Endpoints to read, list and delete task execution records, either a single record by id or all
 * records of a task. They are registered only when etl.global.runModel is "1". Single reads are
 * copied from TaskRecordEntity into TaskRecordRespVo, and deletes report success or failure from
 * the count the service returns.
 */
package com.wellebex.lightdb.motion.controller;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.motion.base.Result;
import com.wellebex.lightdb.motion.entity.TaskRecordEntity;
import com.wellebex.lightdb.motion.enums.NoticeEnum;
import com.wellebex.lightdb.motion.service.TaskRecordService;
import com.wellebex.lightdb.motion.vo.request.TaskRecordQueryReqVo;
import com.wellebex.lightdb.motion.vo.response.TaskRecordRespVo;
import com.wellebex.lightdb.utils.BeanCopyUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 任务执行记录控制类
 *
 */
@RestController
@RequestMapping(value = "/taskrecord")
@Api(tags = "任务执行记录")
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class TaskRecordController {

    @Autowired
    private TaskRecordService taskRecordService;

    @RequestMapping(value = "/selectbyid", method = RequestMethod.POST)
    @ApiOperation("查询任务执行记录")
    public Result<TaskRecordRespVo> selectById(String taskRecordId) {
        TaskRecordEntity taskRecordEntity = taskRecordService.get(taskRecordId);
        TaskRecordRespVo taskRecordRespVo = BeanCopyUtil.copy(taskRecordEntity, TaskRecordRespVo.class);
        return Result.success(taskRecordRespVo);
    }

    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    @ApiOperation("删除任务执行记录")
    public Result delete(String taskRecordId) {
        int result = taskRecordService.delete(taskRecordId);
        if (result > 0) {
            return Result.success(NoticeEnum.HANDLER_SUCCESS.getMessage());
        }
        return Result.fail(NoticeEnum.HANDLER_FAILED.getMessage());
    }

    @RequestMapping(value = "/deletebytaskmainid", method = RequestMethod.POST)
    @ApiOperation("根据任务id删除任务执行记录")
    public Result deleteByTaskMainId(String tasMainId) {
        int result = taskRecordService.deleteByTaskMainId(tasMainId);
        // Only a positive count counts as success, so a service result of 0 gives the failure
        // message.
        if (result > 0) {
            return Result.success(NoticeEnum.HANDLER_SUCCESS.getMessage());
        }
        return Result.fail(NoticeEnum.HANDLER_FAILED.getMessage());
    }

    @RequestMapping(value = "/selectlist", method = RequestMethod.POST)
    @ApiOperation("查询任务执行记录列表")
    public Result<PageInfo<TaskRecordRespVo>> selectList(@RequestBody TaskRecordQueryReqVo taskRecordQueryReqVo) {
        // Paging and filtering come from the JSON body and are applied by the service.
        PageInfo<TaskRecordRespVo> pageInfo = taskRecordService.getList(taskRecordQueryReqVo);
        return Result.success(pageInfo);
    }

}
