package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

/**
 * lem实例统计表大小表PO
 */
@Data
public class LemInstanceStatisticTableSize {

    /**
     * 唯一自增ID
     */
    private Long id;

    /**
     * 实例IP
     */
    private String instanceIp;

    /**
     * 实例端口
     */
    private Integer instancePort;

    /**
     * 库名
     */
    private String datName;

    /**
     * 模式名
     */
    private String schemaName;

    /**
     * 表名
     */
    private String tableName;

    /**
     * 表大小（字节）
     */
    private Long pgTableSize;

    /**
     * 表大小
     */
    private String pgSizePrettyTable;

    /**
     * 表总大小（字节）
     */
    private Long pgTotalRelationSize;

    /**
     * 表总大小
     */
    private String pgSizePrettyTotalRelation;

    /**
     * 采样时间
     */
    private Date sampleTime;

    /**
     * 保留数据的天数
     */
    private Integer timeline;

}
