/*
 * Selects a cluster by id and an instance by IP and port within a start and end time.
 */
package com.wellebex.lightdb.dto.database;

import java.util.Date;
import lombok.Data;

@Data
public class ReplicationLatencyDTO {

    private Integer clusterId;

    private String instanceIp;

    private Integer instancePort;

    private Date startTime;

    private Date endTime;
}
