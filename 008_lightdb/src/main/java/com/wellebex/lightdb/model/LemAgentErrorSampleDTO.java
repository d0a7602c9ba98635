/*
 * Names an agent host and port, an error log text and a start and end time.
 */
package com.wellebex.lightdb.model;

import java.util.Date;
import lombok.Data;

@Data
public class LemAgentErrorSampleDTO {

    private String agentHostIp;

    private Integer cronPort;

    private String errorLog;

    private Date startTime;

    private Date endTime;
}
