/*
 * Records one sampled status of an agent on a host, with its sample time and an integer timeline,
 * under a Long row id.
 */
package com.wellebex.lightdb.model;

import java.util.Date;
import lombok.Data;

@Data
public class LemAgentStatusHistory {

    private Long id;

    private Integer hostId;

    private String hostIp;

    private Integer agentPort;

    private String agentType;

    private String status;

    private Date sampleTime;

    private Integer timeline;
}
