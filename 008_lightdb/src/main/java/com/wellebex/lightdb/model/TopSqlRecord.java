package com.wellebex.lightdb.model;

import lombok.Data;

/**
 * Lombok equals and hashCode here skip the superclass fields unless callSuper is set, so two
 * records differing only in database, user or query compare equal.
 */
@Data
public class TopSqlRecord extends TopSqlBase {

    //------执行耗时 开始------
    /**
     * 该语句执行的次数
     */
    private Long calls;
    /**
     * 执行总耗时，ms
     */
    private Double totalExecTime;
    /**
     * 最小执行耗时，ms
     */
    private Double minExecTime;
    /**
     * 最大执行耗时，ms
     */
    private Double maxExecTime;
    /**
     * 平均执行耗时，ms
     */
    private Double meanExecTime;
    /**
     * 执行耗时的标准差
     */
    private Double stddevExecTime;
    //------执行耗时 结束------

    //------影响行数 开始------
    /**
     * 该语句修改的总行数
     */
    private Long totalRows;
    //------影响行数 结束------

    //------共享内存 开始------
    /**
     * 该语句在共享内存中命中的Block总数
     */
    private Long sharedBlksHit;
    /**
     * 该语句的Block在共享内存中未找到，需要从文件系统读取的总数
     */
    private Long sharedBlksRead;
    /**
     * 该语句脏Block写到文件系统的Block总数
     */
    private Long sharedBlksWritten;
    //------共享内存 结束------

    //------独享内存 开始------
    /**
     * 该语句在独享内存中命中的 Block 总数
     */
    private Long localBlksHit;
    /**
     * 该语句的 Block 在 独享内存中未找到，需要从文件系统读取的总数
     */
    private Long localBlksRead;
    /**
     * 该语句脏 Block 写到文件系统的 Block 总数
     */
    private Long localBlksWritten;
    //------独享内存 结束------

    //------IO耗时 开始------
    /**
     * 该语句读取Block消耗的总时间
     */
    private Double blkReadTime;
    /**
     * 该语句写 Block 消耗的总时间
     */
    private Double blkWriteTime;
    //------IO耗时 结束------

    //------WAL 开始------
    /**
     * 该语句的预写日志(Write-Ahead Logging)记录总数
     */
    private Long walRecords;
    /**
     * 该语句的预写日志记录中全页镜像总数
     */
    private Long walFpi;
    /**
     * 该语句WAL消耗的总字节数
     */
    private Long walBytes;
    //------WAL 结束------
}
