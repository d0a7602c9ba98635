/*
 * Lombok @Data holder of a log level, a log file and a start and end time.
 */
package com.wellebex.lightdb.model.database.vo;

import java.util.Date;
import lombok.Data;

@Data
public class LemEmLogDTo {

    private String logLevel;

    private String logFile;

    private Date startTime;

    private Date endTime;
}
