/*
 * Extends the basic task response with the task's configuration map and the source and target
 * database details, each held as a DatabaseInfoRespVo.
 */
package com.wellebex.lightdb.motion.vo.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * @Description 任务详细信息
 */
@ApiModel("任务详细信息")
public class TaskMainDetailRespVo extends TaskMainRespVo{

    @ApiModelProperty("配置信息")
    private Map<String,String> taskConfig;
    @ApiModelProperty("源库信息")
    private DatabaseInfoRespVo sourceDataBase;
    @ApiModelProperty("目标库信息")
    private DatabaseInfoRespVo targetDataBase;

    public Map<String, String> getTaskConfig() {
        return taskConfig;
    }

    public DatabaseInfoRespVo getSourceDataBase() {
        return sourceDataBase;
    }

    public DatabaseInfoRespVo getTargetDataBase() {
        return targetDataBase;
    }

    /**
     * Stores the given map reference without copying it, so later changes to that map, or to the
     * one the getter returns, show up in this object.
     */
    public void setTaskConfig(Map<String, String> taskConfig) {
        this.taskConfig = taskConfig;
    }

    public void setSourceDataBase(DatabaseInfoRespVo sourceDataBase) {
        this.sourceDataBase = sourceDataBase;
    }

    public void setTargetDataBase(DatabaseInfoRespVo targetDataBase) {
        this.targetDataBase = targetDataBase;
    }
}
