/*
 * Holds per-table DML row counts for one sample of a target instance, plus their increments
 * between adjacent collection cycles, and links them to a summary record through summaryId and
 * summaryIdIncr. The sample time defaults to the moment the object is constructed. Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

/**
* 库表DML数据量明细
*/
@Data
public class LemDbDmlDetail {
    /***
     * 主键
     */
    private Long id;

    /***
     * 采样汇总表主键
     */
    private Long summaryId;

    /***
     * 和lightdb_dml.summaryId关联的字段
     */
    private Integer summaryIdIncr;

    /***
     * 库名
     */
    private String dbName;

    /***
     * 模式名
     */
    private String schemaName;

    /***
     * 表名
     */
    private String tableName;

    /***
     * 执行INSERT操作影响的行数
     */
    private Long insertRows;

    /***
     * 执行UPDATE操作影响的行数
     */
    private Long updateRows;

    /***
     * 执行DELETE操作影响的行数
     */
    private Long deleteRows;

    /***
     * 从磁盘读取的数据量
     */
    private Long fetchRows;

    /***
     * 从共享内存区读取到的数据量
     */
    private Long returnRows;

    /***
     * 采样时间
     */
    private Date sampleTime = new Date();

    /**
     * Lombok includes this field in equals and hashCode, so records that differ only in timeline
     * compare unequal.
     */
    private Integer timeline;

    /***
     * DML对照表唯一编号
     */
    private Integer timelineIncr;

    /***
     * 相邻采集周期INSERT行数
     */
    private Long insertRowsIncrement;

    /***
     * 相邻采集周期UPDATE行数
     */
    private Long updateRowsIncrement;

    /***
     * 相邻采集周期DELETE行数
     */
    private Long deleteRowsIncrement;

    /***
     * 相邻采集周期fetch行数
     */
    private Long fetchRowsIncrement;

    /***
     * 目标数据库IP
     */
    private String instanceIp;

    /***
     * 目标数据库端口
     */
    private Integer instancePort;
}
