/*
 * Holds one disk's storage and I/O readings for a host, keyed by host IP, host name and disk name,
 * with most measures paired with an Incr field; Lombok generates getters, setters, toString and
 * equality over every field.
 */
package com.wellebex.lightdb.model.host;

import java.math.BigDecimal;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class LemHostStorage {

  private Long id;
  private String hostIp;
  private String hostName;
  private String diskName;
  private BigDecimal diskUsage;
  private BigDecimal diskUsageIncr;
  private BigDecimal diskWriteBytes;
  private BigDecimal diskWriteBytesIncr;
  private BigDecimal diskReadBytes;
  private BigDecimal diskReadBytesIncr;
  private BigDecimal diskWriteCounts;
  private BigDecimal diskWriteCountsIncr;
  private BigDecimal diskReadCounts;
  private BigDecimal diskReadCountsIncr;
  private BigDecimal avgQueue;
  private BigDecimal avgQueueIncr;
  private BigDecimal awaitTime;
  private BigDecimal awaitTimeIncr;
  private BigDecimal ioUtil;
  private BigDecimal ioUtilIncr;
  /**
   * Defaults to the moment the object is built, so an unset sample time still carries a value and
   * takes part in equality.
   */
  private Date sampleTime = new Date();
  private Integer timeline;
  private Integer timelineIncr;
}
