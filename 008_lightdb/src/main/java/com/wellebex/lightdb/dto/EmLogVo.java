/*
 * One log entry (date, level, thread name and message), each field required non-null by bean
 * validation.
 */
package com.wellebex.lightdb.dto;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class EmLogVo {
    @NotNull
    private Date logDate;
    @NotNull
    private String logLevel;
    @NotNull
    private String threadName;
    @NotNull
    private String logMsg;
}
