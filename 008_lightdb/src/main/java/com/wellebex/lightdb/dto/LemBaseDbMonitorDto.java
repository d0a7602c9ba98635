/*
 * Selects an instance and its host, plus a time window given as explicit start and end times and a
 * separate integer timeRange.
 */
package com.wellebex.lightdb.dto;

import java.util.Date;
import lombok.Data;

@Data
public class LemBaseDbMonitorDto {

    private Integer instanceId;

    private String instanceIp;

    private Integer instancePort;

    private String hostIp;

    private Date startTime;

    private Date endTime;

    private Integer timeRange;
}
