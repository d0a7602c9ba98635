/*
 * Update request that reuses every creation field and adds the id of the task to change.
 */
package com.wellebex.lightdb.motion.vo.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("更新任务对象")
public class TaskMainUpdateReqVo extends TaskMainAddReqVo{

    @ApiModelProperty("任务id")
    private String taskMainId;

    public String getTaskMainId() {
        return taskMainId;
    }

    public void setTaskMainId(String taskMainId) {
        this.taskMainId = taskMainId;
    }
}
