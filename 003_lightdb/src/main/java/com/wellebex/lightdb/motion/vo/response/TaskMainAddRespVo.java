/*
 * Returns only the id assigned to a newly created task; the caller sets it and reads it back
 * through the getter.
 */
package com.wellebex.lightdb.motion.vo.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @Description 创建任务对象返回信息
 */
@ApiModel("创建任务对象返回信息")
public class TaskMainAddRespVo {
    @ApiModelProperty("任务id")
    private String taskMainId;

    public String getTaskMainId() {
        return taskMainId;
    }

    public void setTaskMainId(String taskMainId) {
        this.taskMainId = taskMainId;
    }
}
