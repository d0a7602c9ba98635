/*
 * Request body for creating a migration task from a source database id, a target database id,
 * free-form string settings and a flag that asks for the task to start right away.
 */
package com.wellebex.lightdb.motion.vo.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.hibernate.validator.constraints.Length;

@ApiModel("创建任务对象")
public class TaskMainAddReqVo {

    @ApiModelProperty("任务名称")
    @Length(max = 100,message = "任务名称不能超过100个字符")
    private String taskMainName;

    @ApiModelProperty("源数据库id")
    private String sourceDatabaseId;

    @ApiModelProperty("目标数据库id")
    private String targetDatabaseId;

    /**
     * Settings are string-to-string pairs with no fixed keys at this level, so keys and values are
     * not checked in this class.
     */
    @ApiModelProperty("配置信息")
    private Map<String,String> taskConfig;

    /**
     * Boxed Boolean defaulting to false, so an omitted field means "do not start", but an explicit
     * null from the client is still possible.
     */
    @ApiModelProperty("是否执行任务(false:否 true:是)")
    private Boolean isStartTak = false;

    public String getTaskMainName() {
        return taskMainName;
    }

    public String getSourceDatabaseId() {
        return sourceDatabaseId;
    }

    public String getTargetDatabaseId() {
        return targetDatabaseId;
    }

    public Map<String, String> getTaskConfig() {
        return taskConfig;
    }

    /**
     * The accessor pair getIsStartTak/setIsStartTak exposes the bean property as isStartTak.
     */
    public Boolean getIsStartTak() {
        return isStartTak;
    }

    public void setTaskMainName(String taskMainName) {
        this.taskMainName = taskMainName;
    }

    public void setSourceDatabaseId(String sourceDatabaseId) {
        this.sourceDatabaseId = sourceDatabaseId;
    }

    public void setTargetDatabaseId(String targetDatabaseId) {
        this.targetDatabaseId = targetDatabaseId;
    }

    public void setTaskConfig(Map<String, String> taskConfig) {
        this.taskConfig = taskConfig;
    }

    public void setIsStartTak(Boolean isStartTak) {
        this.isStartTak = isStartTak;
    }
}
