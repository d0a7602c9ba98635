/*
 * Reports one log line of a task run together with the source and target SQL it concerns, linked
 * to the run by the record id. Getters and setters are plain. equals, hashCode and toString all
 * use the same five fields in the same order, so two logs match only when every field, the id
 * included, matches.
 */
package com.wellebex.lightdb.motion.vo.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @Description 任务日志信息
 */
@ApiModel("任务日志信息")
public class TaskLogRespVo {
    @ApiModelProperty("日志id")
    private String taskLogId;
    @ApiModelProperty("任务执行id")
    private String taskRecordId;
    @ApiModelProperty("日志内容")
    private String taskLogContent;
    @ApiModelProperty("源sql")
    private String sourceSql;
    @ApiModelProperty("目标sql")
    private String targetSql;

    public String getTaskLogId() {
        return taskLogId;
    }

    public String getTaskRecordId() {
        return taskRecordId;
    }

    public String getTaskLogContent() {
        return taskLogContent;
    }

    public String getSourceSql() {
        return sourceSql;
    }

    public String getTargetSql() {
        return targetSql;
    }

    public void setTaskLogId(String taskLogId) {
        this.taskLogId = taskLogId;
    }

    public void setTaskRecordId(String taskRecordId) {
        this.taskRecordId = taskRecordId;
    }

    public void setTaskLogContent(String taskLogContent) {
        this.taskLogContent = taskLogContent;
    }

    public void setSourceSql(String sourceSql) {
        this.sourceSql = sourceSql;
    }

    public void setTargetSql(String targetSql) {
        this.targetSql = targetSql;
    }

    /**
     * Checks identity first, then type, then calls canEqual on the other object so that a subclass
     * can refuse the match. Each pair of fields is compared null-safely: null equals only null.
     * Swapping the source and target SQL between two otherwise identical logs makes them unequal,
     * because each field is compared only with its own counterpart.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TaskLogRespVo)) {
            return false;
        }
        TaskLogRespVo other = (TaskLogRespVo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$taskLogId = this.getTaskLogId();
        Object other$taskLogId = other.getTaskLogId();
        if (this$taskLogId == null ? other$taskLogId != null : !this$taskLogId.equals(other$taskLogId)) {
            return false;
        }
        Object this$taskRecordId = this.getTaskRecordId();
        Object other$taskRecordId = other.getTaskRecordId();
        if (this$taskRecordId == null ? other$taskRecordId != null : !this$taskRecordId.equals(other$taskRecordId)) {
            return false;
        }
        Object this$taskLogContent = this.getTaskLogContent();
        Object other$taskLogContent = other.getTaskLogContent();
        if (this$taskLogContent == null ? other$taskLogContent != null : !this$taskLogContent.equals(other$taskLogContent)) {
            return false;
        }
        Object this$sourceSql = this.getSourceSql();
        Object other$sourceSql = other.getSourceSql();
        if (this$sourceSql == null ? other$sourceSql != null : !this$sourceSql.equals(other$sourceSql)) {
            return false;
        }
        Object this$targetSql = this.getTargetSql();
        Object other$targetSql = other.getTargetSql();
        if (this$targetSql == null ? other$targetSql != null : !this$targetSql.equals(other$targetSql)) {
            return false;
        }
        return true;
    }


    /**
     * Accepts any instance of this class. equals calls this on the other object, so an overriding
     * subclass decides whether a base-class instance may equal it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TaskLogRespVo;
    }

    /**
     * Starts at 1 and, for each field, multiplies by 59 and adds that field's hash, or 43 for
     * null. These are the same fields equals compares, so equal logs hash alike. Because each step
     * multiplies everything before it, order counts: "x" as the log content with nulls elsewhere
     * generally hashes differently from "x" placed in the source SQL slot, since the earlier slot
     * is multiplied by 59 once more.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $taskLogId = this.getTaskLogId();
        result = result * 59 + ($taskLogId == null ? 43 : $taskLogId.hashCode());
        Object $taskRecordId = this.getTaskRecordId();
        result = result * 59 + ($taskRecordId == null ? 43 : $taskRecordId.hashCode());
        Object $taskLogContent = this.getTaskLogContent();
        result = result * 59 + ($taskLogContent == null ? 43 : $taskLogContent.hashCode());
        Object $sourceSql = this.getSourceSql();
        result = result * 59 + ($sourceSql == null ? 43 : $sourceSql.hashCode());
        Object $targetSql = this.getTargetSql();
        result = result * 59 + ($targetSql == null ? 43 : $targetSql.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TaskLogRespVo(taskLogId=" + this.getTaskLogId() + ", taskRecordId=" + this.getTaskRecordId() + ", taskLogContent=" + this.getTaskLogContent() + ", sourceSql=" + this.getSourceSql() + ", targetSql=" + this.getTargetSql() + ")";
    }
}
