/*
 * Lombok @Data holder for a per-table cache hit rate sample, with block read and hit counters and
 * a sample time.
 */
package com.wellebex.lightdb.model.database;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 *  缓存命命中率详情
 */
@Data
public class LemDbCacheHitrateDetail {

    private Long id;
    private Long summaryId;
    private Integer summaryIdIncr;
    private String schemaName;
    private String tableName;
    private String databaseName;
    private BigDecimal cacheRate;
    private BigDecimal cacheRateIncr;
    /**
     * Read and hit counts come in pairs for heap, idx, toast and tidx blocks; as boxed Longs each
     * stays null until set.
     */
    private Long heapBlksRead;
    private Long heapBlksHit;
    private Long idxBlksRead;
    private Long idxBlksHit;
    private Long toastBlksRead;
    private Long toastBlksHit;
    private Long tidxBlksRead;
    private Long tidxBlksHit;
    /**
     * Defaults to the creation moment of the object, like the summary class.
     */
    private Date sampleTime = new Date();
    private Integer timeline;
    private Integer timelineIncr;
    private String instanceIp;
    private Integer instancePort;

}
