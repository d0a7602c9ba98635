/*
 * Carries one operation's log state: whether to log it, the system_log row id, and the SystemLog
 * record itself. Each constructor sets at most one of these, leaving the rest at false or null for
 * the setters to fill in later.
 */
package com.wellebex.lightdb.tabase.base.dto;

import com.wellebex.lightdb.base.model.SystemLog;

import java.io.Serializable;

/**
 * 操作日志信息
 */
@Deprecated
public class LogInfo implements Serializable {
    /**
     * 是否记录本次操作的日志
     */
    private boolean isLog;

    /**
     * system_log.id
     */
    private Long systemLogId;

    private SystemLog systemLog;


    public LogInfo() {

    }

    public LogInfo(Long systemLogId) {
        this.systemLogId = systemLogId;
    }

    /**
     * Only the flag is set here, so systemLogId and systemLog stay null until assigned.
     */
    public LogInfo(boolean isLog) {
        this.isLog = isLog;
    }

    public boolean isLog() {
        return isLog;
    }

    public void setIsLog(boolean isLog) {
        this.isLog = isLog;
    }

    public Long getSystemLogId() {
        return systemLogId;
    }

    public void setSystemLogId(Long systemLogId) {
        this.systemLogId = systemLogId;
    }

    public SystemLog getSystemLog() {
        return systemLog;
    }

    public void setSystemLog(SystemLog systemLog) {
        this.systemLog = systemLog;
    }
}
