/*
 * Names a host and instance port, a log level, a time window and a log file name.
 */
package com.wellebex.lightdb.model;

import java.util.Date;
import lombok.Data;

@Data
public class LemRepmgrLogDTO {

    private String hostIp;

    private Integer instancePort;

    private Integer logLevel;

    private Date startTime;

    private Date endTime;

    private String logFileName;
}
