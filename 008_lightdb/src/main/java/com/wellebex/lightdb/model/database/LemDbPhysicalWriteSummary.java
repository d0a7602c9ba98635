/*
 * Holds one sampled set of physical block-write counters for a single database on an instance,
 * keyed by ip, port and name, together with each counter's increment over a previous sample and a
 * per-second write rate. The class computes none of these values; every field is plain and set
 * from outside, and Lombok @Data supplies the accessors. sampleTime defaults to the moment the
 * object is created.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

import java.util.Date;

@Data
public class LemDbPhysicalWriteSummary {

    /***
     * 主键id
     * */
    private Long id;
    /***
     * 实例ip
     * */
    private String instanceIp;
    /***
     * 实例端口
     * */
    private Integer instancePort;
    /***
     * 实例端口增量
     * */
    private Integer instancePortIncr;
    /***
     * 实例名称
     * */
    private String instanceName;
    /***
     * 库名称
     * */
    private String dbName;
    /***
     *	kcache
     *	shared_blks_writte
     */
    private Long sharedBlksWritte;
    /***
     * kcache
     * local_blks_written
     */
    private Long localBlksWritten;

    /***
     * kcache
     * temp_blks_written
     */
    private Long tempBlksWritten;

    /***
     * kcache
     * total_blks_written
     * 定义为shared_blocks_write、temp_blks_write和local_blks_write的总数
     */
    private Long totalBlksWritten;

    /***
     * 采样时间
     * */
    private Date sampleTime = new Date();
    /***
     * 时间差
     * */
    private Integer timeline;
    /***
     * 时间差增量
     * */
    private Integer timelineIncr;
    /***
     * shared_blks_writte 增量
     * */
    private Long sharedBlksWrittenIncrement;
    /***
     * total_blks_written增量
     * */
    private Long totalBlksWrittenIncrement;
    /***
     * local_blks_written 增量
     * */
    private Long localBlksWrittenIncrement;
    /***
     * temp_blks_written增量
     * */
    private Long tempBlksWrittenIncrement;
    /***
     * 煽动因子 及平均QPS
     * 相对于之前一次采样每秒的物理文件写次数的平均值为 total_blks_written增量除以时间差(s)
     * */
    private Long  totalWrites;
    /***
     * 煽动因子增量 及平均QPS增量
     * */
    private Long  totalWritesIncrement;
}
