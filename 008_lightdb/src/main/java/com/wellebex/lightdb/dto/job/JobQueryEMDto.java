package com.wellebex.lightdb.dto.job;

import com.wellebex.lightdb.job.dto.JobQueryDto;

import lombok.Data;

/**
 * @Description: em自带的查询实体
 */
@Data
public class JobQueryEMDto extends JobQueryDto {

    /**
     * em数据库工作流程实例id
     */
    private Long id;

    /**
     * em数据库工作流程状态
     */
    private String jobStatus;

    /**
     * em数据库工作流程业务类型
     */
    private String serviceType;
    /**
     * em数据库工作流程函数代码
     */
    private String functionNo;
    /**
     * em数据库工作流程函数名称
     */
    private String functionName;

}
