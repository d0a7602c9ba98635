/*
 * Holds one sample of row counts from DML activity for a database on an instance, with separate
 * increment fields. Lombok @Data generates the accessors, but the five raw counters have
 * hand-written getters that read a missing value as zero. This lets callers add or subtract counts
 * without null checks. The increment fields get no such default, and sampleTime starts as the
 * construction time.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

/**
 *
 * 数据库维度下DML操作采样信息Model
 *
 */
@Data
public class LemDbDmlStatistics {
    private Long id;
    //实例ip
    private String instanceIp;
    //实例端口号
    private Integer instancePort;
    //实例增量端口号
    private Integer instancePortIncr;
    //实例名称
    private String instanceName;
    //数据库名称
    private String dbName;
    //插入行数
    private Long insertRows;
    //修改行数
    private Long updateRows;
    //删除行数
    private Long deleteRows;
    //fetch行数
    private Long fetchRows;
    //返回行数
    private Long returnRows;
    //采样时间点
    private Date sampleTime = new Date();
    private Integer timeline;
    private Integer timelineIncr;
    //插入行数增量
    private Long insertRowsIncrement;
    //修改行数增量
    private Long updateRowsIncrement;
    //删除行数增量
    private Long deleteRowsIncrement;
    //fetch行数增量
    private Long fetchRowsIncrement;

    /**
     * Lombok skips generating a getter that already exists. An unset insertRows stored as null
     * therefore reads here as 0L, while the field itself stays null.
     */
    public Long getInsertRows() {
        return this.insertRows == null ? 0l : this.insertRows;
    }
    public Long getUpdateRows() {
        return this.updateRows == null ? 0l : this.updateRows;
    }
    public Long getDeleteRows() {
        return this.deleteRows == null ? 0l : this.deleteRows;
    }
    public Long getFetchRows() {
        return this.fetchRows == null ? 0l : this.fetchRows;
    }
    /**
     * The same null-to-zero rule applies to returnRows, which has no increment field.
     */
    public Long getReturnRows() {
        return this.returnRows == null ? 0l : this.returnRows;
    }
}
