/*
 * Names an agent by host, port, type and status, with a start and end time and a sample time.
 */
package com.wellebex.lightdb.model;

import java.util.Date;
import lombok.Data;

@Data
public class LemAgentStatusHistoryDTO {

    private Integer hostId;

    private String hostIp;

    private Integer agentPort;

    private String agentType;

    private String status;

    private Date startTime;

    private Date endTime;

    private Date sampleTime;
}
