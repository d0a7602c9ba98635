package com.wellebex.lightdb.comparison.model;

import java.time.LocalDateTime;

/**
 * Interface compare result for the list page and its filters; sqlState is the combined state of the SQL reports of the same trace.
 */
public class MultiCompareInterfaceTotalDTO extends MultiCompareInterfaceTotal {
    /**
     * Combined state of the SQL reports of the trace, kept as text next to the inherited interface
     * total fields.
     */
    private String sqlState;

    /**
     * Lower bound of the list page's time filter; endTime below is the upper bound.
     */
    private LocalDateTime startTime;

    private LocalDateTime endTime;

    public String getSqlState() {
        return sqlState;
    }

    public void setSqlState(String sqlState) {
        this.sqlState = sqlState;
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }
}
