package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

/**
 * lem实例统计库大小表PO
 */
@Data
public class LemInstanceStatisticDatabaseSize {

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
     * 库大小(字节)
     */
    private Long pgDatabaseSize;

    /**
     * 库大小
     */
    private String pgSizePretty;

    /**
     * 采样时间
     */
    private Date sampleTime;

    /**
     * 保留数据的天数
     */
    private Integer timeline;

}
