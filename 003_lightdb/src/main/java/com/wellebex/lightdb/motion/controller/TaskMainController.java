/*
 * REST endpoints for migration task definitions (detail, create, update, delete, paged list and
 * start), registered only when etl.global.runModel is "1". Each call delegates to TaskMainService,
 * which here receives the request VOs directly instead of entities copied by the controller.
 * Create returns the id string from the service. Update, delete and start report success when the
 * service returns a positive count and failure otherwise.
 */
package com.wellebex.lightdb.motion.controller;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.motion.base.Result;
import com.wellebex.lightdb.motion.enums.NoticeEnum;
import com.wellebex.lightdb.motion.service.TaskMainService;
import com.wellebex.lightdb.motion.vo.request.TaskMainAddReqVo;
import com.wellebex.lightdb.motion.vo.request.TaskMainQueryReqVo;
import com.wellebex.lightdb.motion.vo.request.TaskMainUpdateReqVo;
import com.wellebex.lightdb.motion.vo.response.TaskMainAddRespVo;
import com.wellebex.lightdb.motion.vo.response.TaskMainDetailRespVo;
import com.wellebex.lightdb.motion.vo.response.TaskMainRespVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 任务控制类
 *
 */
@RestController
@RequestMapping(value = "/taskmain")
@Api(tags = "任务")
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class TaskMainController {

    @Autowired
    private TaskMainService taskMainService;

    @RequestMapping(value = "/selectbyid", method = RequestMethod.POST)
    @ApiOperation("查询任务信息")
    public Result<TaskMainDetailRespVo> selectById(String taskMainId) {
        // The service builds the detail and already returns the response VO, so no copy is done
        // here.
        TaskMainDetailRespVo taskMainDetailRespVo = taskMainService.getTaskDetail(taskMainId);
        return Result.success(taskMainDetailRespVo);
    }

    @RequestMapping(value = "/add", method = RequestMethod.POST)
    @ApiOperation("新增任务信息")
    public Result<TaskMainAddRespVo> add(@RequestBody @Valid TaskMainAddReqVo taskMainAddReqVo) {
        String result = taskMainService.postTask(taskMainAddReqVo);
        TaskMainAddRespVo taskMainAddRespVo = new TaskMainAddRespVo();
        taskMainAddRespVo.setTaskMainId(result);
        return Result.successWithDataAndMessage(taskMainAddRespVo, NoticeEnum.HANDLER_SUCCESS.getMessage());
    }

    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @ApiOperation("更新任务信息")
    public Result update(@RequestBody @Valid TaskMainUpdateReqVo taskMainUpdateReqVo) {
        int result = taskMainService.putTask(taskMainUpdateReqVo);
        if (result > 0) {
            return Result.success(NoticeEnum.HANDLER_SUCCESS.getMessage());
        }
        return Result.fail(NoticeEnum.HANDLER_FAILED.getMessage());
    }

    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    @ApiOperation("删除任务信息")
    public Result delete(String taskMainId) {
        int result = taskMainService.delete(taskMainId);
        if (result > 0) {
            return Result.success(NoticeEnum.HANDLER_SUCCESS.getMessage());
        }
        return Result.fail(NoticeEnum.HANDLER_FAILED.getMessage());
    }

    @RequestMapping(value = "/selectlist", method = RequestMethod.POST)
    @ApiOperation("查询任务信息列表")
    public Result<PageInfo<TaskMainRespVo>> selectList(@RequestBody TaskMainQueryReqVo taskMainQueryReqVo) {
        // The query is read from the JSON body, and the service handles the paging.
        PageInfo<TaskMainRespVo> pageInfo = taskMainService.getList(taskMainQueryReqVo);
        return Result.success(pageInfo);
    }
    
    @RequestMapping(value = "/starttask", method = RequestMethod.POST)
    @ApiOperation("启动任务")
    public Result startTask(String taskMainId) {
    	// Only the count from postStartTask is reported: 1 gives the success message and 0 gives
    	// the failure message. How the run proceeds is decided inside the service.
    	int result = taskMainService.postStartTask(taskMainId);
    	if (result > 0) {
    		return Result.success(NoticeEnum.HANDLER_SUCCESS.getMessage());
    	}
    	return Result.fail(NoticeEnum.HANDLER_FAILED.getMessage());
    }
    

}
