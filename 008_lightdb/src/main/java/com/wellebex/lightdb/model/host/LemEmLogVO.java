/*
 * Carries one log record (level, thread, time, message) with its log file and a position in that
 * file.
 */
package com.wellebex.lightdb.model.host;

import java.util.Date;

import lombok.Data;

@Data
public class LemEmLogVO {
    private Long id;
    private String logLevel;
    private String threadName;
    private Date dbLogTime;
    private String logMessage;
    private String logFile;
    private Long logFilePointer;
}
