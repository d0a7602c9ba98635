/*
 * Holds the summary fields of one task for a response, with plain getters and setters and no
 * equality override.
 */
package com.wellebex.lightdb.motion.vo.response;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * @Description  任务信息
 */
@ApiModel("任务信息")
public class TaskMainRespVo {
    @ApiModelProperty("任务id")
    private String taskMainId;
    @ApiModelProperty("任务名称")
    private String taskMainName;
    /**
     * Jackson writes and reads this Date as text in the given pattern instead of as a numeric
     * timestamp. The annotation sets no timezone, so Jackson applies its default, UTC, unless the
     * mapper is configured otherwise.
     */
    @ApiModelProperty("创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;
    @ApiModelProperty("是否定时任务(0:不是 1:是)")
    private String isSchedule;
    /**
     * Kept as a string code, so callers must compare against "0" to "3" as text; the setter
     * accepts any value.
     */
    @ApiModelProperty("状态(0:待执行 1:运行中 2:成功 3:失败)")
    private String status;

    public String getTaskMainId() {
        return taskMainId;
    }

    public String getTaskMainName() {
        return taskMainName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getIsSchedule() {
        return isSchedule;
    }

    public String getStatus() {
        return status;
    }

    public void setTaskMainId(String taskMainId) {
        this.taskMainId = taskMainId;
    }

    public void setTaskMainName(String taskMainName) {
        this.taskMainName = taskMainName;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setIsSchedule(String isSchedule) {
        this.isSchedule = isSchedule;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
