/*
 * Names a host, a log level, a time window and a log file name for keepalived logs.
 */
package com.wellebex.lightdb.model;

import java.util.Date;
import lombok.Data;

@Data
public class KeepalivedLogDTO {

    private String hostIp;

    private Integer logLevel;

    private Date startTime;

    private Date endTime;

    private String logFileName;
}
