/*
 * Plain data holder for one database WAL sample, with a summaryId and query fields; Lombok @Data
 * generates accessors, equals, hashCode and toString, and each Incr field sits beside its base
 * value with nothing here computing it.
 */
package com.wellebex.lightdb.model.database;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class LemDbWalDetail {

    private Long id;

    private Long summaryId;

    private Integer summaryIdIncr;

    private String instanceIp;

    private Integer instancePort;

    private Integer instancePortIncr;

    private String instanceName;

    private String dbName;
	
	private String query;

    private BigDecimal walAmount;//累计产生的wal大小

	private BigDecimal walAmountIncr;//累计产生的wal用量变化，增/减

    /**
     * Set to the object's creation time unless a setter replaces it.
     */
    private Date sampleTime = new Date();

    private Integer timeline;//即wal段的开头序号

    private Integer timelineIncr;//即wal段的开头序号变化

    private BigDecimal walIncrement;//一段时间产生的wal量

    private BigDecimal walIncrementIncr;//一段时间产生的wal量变化

	private Long queryid;

	private String queryTsv;
}
