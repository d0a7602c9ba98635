/*
 * Filter for the paged execution-record list that getList consumes: PageHelper takes the paging
 * values from PageQueryBean, and the other fields are copied onto a TaskRecordEntity to act as the
 * query filter.
 */
package com.wellebex.lightdb.motion.vo.request;

import com.wellebex.lightdb.motion.base.PageQueryBean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("任务执行记录查询对象")
public class TaskRecordQueryReqVo extends PageQueryBean {

    /**
     * Restricts the list to the records of one task.
     */
    @ApiModelProperty("任务id")
    private String taskMainId;

    /**
     * Takes one of the listed transfer or compare type names, matching the objectType that post
     * stores as the record type.
     */
    @ApiModelProperty("任务类型(TransferTable,TransferSequence,TransferTableData,TransferIndex,TransferView," +
            "TransferTrigger,TransferPackage,TransferType,TransferProcedure,TransferFunction,TableCompare,TableDataCompare,TypeCountCompare)")
    private String taskRecordType;

    @ApiModelProperty("任务对象名称")
    private String objectName;

    /**
     * String code where "0" means success and "1" means failure, compared against the status that
     * post copies from the pair key.
     */
    @ApiModelProperty("任务状态(0:执行成功，1:执行失败)")
    private String status;

    public String getTaskMainId() {
        return taskMainId;
    }

    public String getTaskRecordType() {
        return taskRecordType;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getStatus() {
        return status;
    }

    public void setTaskMainId(String taskMainId) {
        this.taskMainId = taskMainId;
    }

    public void setTaskRecordType(String taskRecordType) {
        this.taskRecordType = taskRecordType;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
