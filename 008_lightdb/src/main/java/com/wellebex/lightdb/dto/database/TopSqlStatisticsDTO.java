package com.wellebex.lightdb.dto.database;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class TopSqlStatisticsDTO {

    /**
     * Server identifier the statistics row belongs to.
     */
    private Integer serverId;

    /**
     * 查询 ID
     */
    private String queryId;

    /**
     * 原始查询语句 MD5 16 进制字符串, 仅供程序使用
     */
    private String queryIdMd5;

    /**
     * 执行次数
     */
    private Long calls;

    /**
     * 总执行耗时, 单位 ms
     */
    private BigDecimal totalExecTime;

    /**
     * 单次执行最小耗时, 单位 ms
     */
    private BigDecimal minExecTime;

    /**
     * 单次执行最大耗时, 单位 ms
     */
    private BigDecimal maxExecTime;

    /**
     * Mean execution time per call, in ms like the other time fields; for example 30 calls
     * totalling 120 ms give 4.
     */
    private BigDecimal meanExecTime;

    /**
     * 标准差执行耗时
     */
    private BigDecimal stddevExecTime;

    /**
     * 查询结果总行数
     */
    private Long totalRows;

    /**
     * 数据库名称
     */
    private String datName;

    /**
     * 用户名称
     */
    private String rolName;

    /**
     * 原始查询语句
     */
    private String query;

    /**
     * 块读取耗时, 单位 ms
     */
    private BigDecimal blkReadTime;

    /**
     * 块写入耗时, 单位 ms
     */
    private BigDecimal blkWriteTime;

    /**
     * 块读写耗时, 单位 ms
     */
    private BigDecimal blkReadWriteTime;


    /**
     * 共享缓存中的命中次数
     */
    private Long sharedBlksHit;

    /**
     * 共享块读取数
     */
    private Long sharedBlksRead;

    /**
     * 共享块写入数
     */
    private Long sharedBlksWritten;

    /**
     * 共享块读写数
     */
    private Long sharedBlksReadWritten;

    /**
     * 本地缓存中命中次数
     */
    private Long localBlksHit;

    /**
     * 本地块读取数
     */
    private Long localBlksRead;

    /**
     * 本地块写入数
     */
    private Long localBlksWritten;

    /**
     * WAL 记录数量, wal_records
     */
    private Long walRecords;

    /**
     * WAL 存储的页面写入数量, wal_fpi
     */
    private Long walFpi;

    /**
     * WAL 生成的总字节, wal_bytes
     */
    private Long walBytes;

}
