/*
 * Plain data holder for one instance-level WAL sample, with the same WAL fields as the detail
 * class plus instanceId; Lombok @Data supplies accessors and value-based equals.
 */
package com.wellebex.lightdb.model.database;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class LemDbWalSummary {
    private Long id;

    private String instanceIp;

    private Integer instancePort;

    private Integer instancePortIncr;

    private String instanceName;

    private String dbName;

    private BigDecimal walAmount;//累计产生的wal大小

    private BigDecimal walAmountIncr;//累计产生的wal用量变化，增/减

    /**
     * Defaults to the time this object was created.
     */
    private Date sampleTime = new Date();

    private Integer instanceId;

    private Integer instanceIdIncr;

    private Integer timeline;//即wal段的开头序号

    private Integer timelineIncr;//即wal段的开头序号变化

    private BigDecimal walIncrement;//一段时间产生的wal量

    private BigDecimal walIncrementIncr;//一段时间产生的wal量变化
}
