/*
 * Holds one host system log message with its file, position and times; Lombok generates accessors,
 * toString and all-field equality.
 */
package com.wellebex.lightdb.model.host;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class LemHostSystemlog {

  private Long id;
  private String hostIp;
  private String hostName;
  private String logFile;
  private String logMessage;
  private Long position;
  private Date logTime;
  /**
   * Set at construction, unlike logTime, which stays null until assigned.
   */
  private Date sampleTime = new Date();
  private Integer timeline;
  private Integer timelineIncr;
  private String logTsv;
}
