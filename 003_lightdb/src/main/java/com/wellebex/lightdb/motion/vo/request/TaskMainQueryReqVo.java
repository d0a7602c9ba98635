/*
 * Query filter for the task list: a task name and a status on top of the inherited paging fields.
 */
package com.wellebex.lightdb.motion.vo.request;

import com.wellebex.lightdb.motion.base.PageQueryBean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("任务列表查询对象")
public class TaskMainQueryReqVo extends PageQueryBean {

    @ApiModelProperty("任务名称")
    private String taskMainName;

    /**
     * Status is a string code: "0" pending, "1" running, "2" succeeded, "3" failed.
     */
    @ApiModelProperty("状态(0:待执行 1:运行中 2:成功 3:失败)")
    private String status;

    public String getTaskMainName() {
        return taskMainName;
    }

    public String getStatus() {
        return status;
    }

    public void setTaskMainName(String taskMainName) {
        this.taskMainName = taskMainName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
