/*
 * Holds one per-query sample of blocks written on a database instance, with raw shared, local,
 * temp and total counts alongside their increments, plus summary, timeline and query identifiers.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class LemDbPhysicalWriteDetail {
    private Long id;
    private Long summaryId;
    private Integer summaryIdIncr;
    private String instanceIp;
    private Integer instancePort;
    private Integer instancePortIncr;
    private String instanceName;
    private String dbName;
    private String query;
    private String queryid;
    private Long sharedBlksWritte;
    private Long localBlksWritten;
    private Long tempBlksWritten;
    private Long totalBlksWritten;
    /**
     * Defaults to construction time, so a sample not set explicitly is stamped when created.
     */
    private Date sampleTime = new Date();
    private Integer timeline;
    private Integer timelineIncr;
    private Long sharedBlksWrittenIncrement;
    private Long localBlksWrittenIncrement;
    private Long tempBlksWrittenIncrement;
    private Long totalBlksWrittenIncrement;
    private String queryTsv;
}
