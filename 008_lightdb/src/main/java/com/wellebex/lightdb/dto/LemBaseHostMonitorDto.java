/*
 * Selects a host by id and IP with a start and end time and an integer timeRange.
 */
package com.wellebex.lightdb.dto;

import java.util.Date;
import lombok.Data;

@Data
public class LemBaseHostMonitorDto {

    private Integer hostId;

    private String hostIp;

    private Date startTime;

    private Date endTime;

    private Integer timeRange;
}
