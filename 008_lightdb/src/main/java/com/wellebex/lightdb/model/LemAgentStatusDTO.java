/*
 * Shows an agent's host, port, type and status without ids or times, adding statusName next to the
 * raw status.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class LemAgentStatusDTO {

    private Integer hostId;

    private String hostIp;

    private Integer agentPort;

    private String agentType;

    private String status;

    private String statusName;
}
