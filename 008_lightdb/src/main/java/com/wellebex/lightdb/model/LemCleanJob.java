/*
 * Describes a scheduled database cleanup job as a serializable Lombok @Data bean whose accessors,
 * equals and toString are generated.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class LemCleanJob implements Serializable {
    /**
     * 主键ID。
     */
    private Integer id;

    /**
     * 定时任务的执行频率，是Crontab格式。
     */
    private String cleanCron;

    /**
     * 清理的数据库名。
     */
    private String cleanDatabaseName;

    /**
     * 创建该数据库设置定时任务的时间。
     */
    private Date createTime;

    /**
     * 更新该数据库设置定时任务的时间。
     */
    private Date updateTime;

    /**
     * 定时任务预留字段，用于表示该定时清理任务的运行状态。
     */
    private String cleanJob;

    /**
     * Free text; no allowed values are checked in this class.
     */
    private String cleanType;

    private String cleanTable;


    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
}
