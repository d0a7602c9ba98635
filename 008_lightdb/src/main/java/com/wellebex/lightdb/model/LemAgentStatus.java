/*
 * Holds the current status of one agent on a host, keyed by row id, with agent port, type and
 * creation and update times.
 */
package com.wellebex.lightdb.model;

import java.util.Date;
import lombok.Data;

@Data
public class LemAgentStatus {

    private Integer id;

    private Integer hostId;

    private String hostIp;

    private Integer agentPort;

    private String agentType;

    private String status;

    private Date createTime;

    private Date updateTime;
}
