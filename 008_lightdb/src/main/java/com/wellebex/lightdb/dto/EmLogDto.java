/*
 * Carries a begin/end log time range, a log level and message text.
 */
package com.wellebex.lightdb.dto;

import java.util.Date;

public class EmLogDto {
    private Date  logTimeBegin;
    private Date  logTimeEnd;
    private String logLevel;
    private String logMsg;
}
