/*
 * Holds one CPU usage sample for a host, keyed by IP and name, with each usage figure paired with
 * an Incr field.
 */
package com.wellebex.lightdb.model.host;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so a new
 * field also changes equality.
 */
@Data
public class LemHostCpu {
    private Long id;
    private String hostIp;
    private String hostName;
    private BigDecimal cpuTotalUsage;
    private BigDecimal cpuTotalUsageIncr;
    private BigDecimal cpuSysUsage;
    private BigDecimal cpuSysUsageIncr;
    private BigDecimal cpuUserUsage;
    private BigDecimal cpuUserUsageIncr;
    /**
     * Set to the construction time unless a setter overwrites it.
     */
    private Date sampleTime = new Date();
    private BigDecimal niceUsage;
    private BigDecimal niceUsageIncr;
    private BigDecimal idleUsage;
    private BigDecimal idleUsageIncr;
    private BigDecimal iowaitUsage;
    private BigDecimal iowaitUsageIncr;
    private BigDecimal irqUsage;
    private BigDecimal irqUsageIncr;
    private BigDecimal softirqUsage;
    private BigDecimal softirqUsageIncr;
    private BigDecimal stealUserUsage;
    private BigDecimal stealUserUsageIncr;
    private Integer timeline;
    private Integer timelineIncr;
}
