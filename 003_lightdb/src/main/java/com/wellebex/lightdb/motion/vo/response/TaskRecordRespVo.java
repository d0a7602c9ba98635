/*
 * Carries one task execution record back to API callers; the Swagger annotations document each
 * field, and Lombok's @Data generates the getters, setters, equals, hashCode and toString.
 */
package com.wellebex.lightdb.motion.vo.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@ApiModel("任务执行记录信息")
@Data
public class TaskRecordRespVo {

    @ApiModelProperty("任务记录id")
    private String          taskRecordId;

    @ApiModelProperty("任务id")
    private String          taskMainId;

    @ApiModelProperty("任务执行快照id")
    private String taskExectueSnapshotId;

    /**
     * The type is held as a plain string, and the annotation lists the names it can take.
     */
    @ApiModelProperty("任务类型(TransferTable,TransferSequence,TransferTableData,TransferIndex,TransferView,TransferTrigger,TransferPackage,TransferType,TransferProcedure,TransferFunction,TableCompare,TableDataCompare,TypeCountCompare)")
    private String          taskRecordType;

    @ApiModelProperty("任务对象名称")
    private String objectName;

    /**
     * Status is a string code: "0" means success and "1" means failure.
     */
    @ApiModelProperty("任务状态(0:执行成功，1:执行失败)")
    private String          status;

    @ApiModelProperty("执行时间")
    private Date            executeTime;

    /**
     * The duration is in whole seconds, held as a nullable Integer.
     */
    @ApiModelProperty("耗时(s")
    private Integer         consumingTime;
}
