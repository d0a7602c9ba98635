/*
 * Holds one sampled row of statement statistics for a database instance; Lombok's @Data generates
 * getters, setters, equals, hashCode and toString for all fields.
 */
package com.wellebex.lightdb.model.sample;

import java.util.Date;

import lombok.Data;

/**
 * <p>Description: 采集的Statements数据</p>
 */
@Data
public class LemSampleStatements {
    /**
     * Every field is a boxed wrapper, so any may be null and must be checked before unboxing;
     * equals and hashCode compare all fields, id and createTime included.
     */
    private Long id;
    private String instanceIp;
    private Integer instancePort;
    /**
     * Each Incr field has the type of the field before it; plans, calls, rows and the block counts
     * have no Incr field.
     */
    private Integer instancePortIncr;
    private Integer sampleId;
    private Integer sampleIdIncr;
    private Long userid;
    private Long datid;
    private Long queryid;
    private String queryidMd5;
    private Long plans;
    private Double totalPlanTime;
    private Double totalPlanTimeIncr;
    private Double minPlanTime;
    private Double minPlanTimeIncr;
    private Double maxPlanTime;
    private Double maxPlanTimeIncr;
    private Double meanPlanTime;
    private Double meanPlanTimeIncr;
    private Double stddevPlanTime;
    private Double stddevPlanTimeIncr;
    private Long calls;
    private Double totalExecTime;
    private Double totalExecTimeIncr;
    private Double minExecTime;
    private Double minExecTimeIncr;
    private Double maxExecTime;
    private Double maxExecTimeIncr;
    private Double meanExecTime;
    private Double meanExecTimeIncr;
    private Double stddevExecTime;
    private Double stddevExecTimeIncr;
    private Long rows;
    private Long sharedBlksHit;
    private Long sharedBlksRead;
    private Long sharedBlksDirtied;
    private Long sharedBlksWritten;
    private Long localBlksHit;
    private Long localBlksRead;
    private Long localBlksDirtied;
    private Long localBlksWritten;
    private Long tempBlksRead;
    private Long tempBlksWritten;
    private Double blkReadTime;
    private Double blkReadTimeIncr;
    private Double blkWriteTime;
    private Double blkWriteTimeIncr;
    private Long walRecords;
    private Long walFpi;
    private Long walBytes;
    private Long walBytesIncr;
    /**
     * Date is mutable and the generated getter returns the stored reference, so changes through it
     * alter this object.
     */
    private Date createTime;
}
