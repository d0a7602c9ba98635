package com.wellebex.lightdb.model.database;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
public class LemDbReplicationdelay {

    private Long id;

    private String instanceIp;

    private Long instancePort;

    //WAL相关信息
    /* sync primary and standby WAL write log size */
    private BigDecimal writelatencysize;

    /* sync primary and standby WAL flush log size */
    private BigDecimal flushlatencysize;

    /* sync primary and standby WAL replay log size */
    private BigDecimal replaylatencysize;

    private BigDecimal writelatencytime;

    private BigDecimal flushlatencytime;

    private BigDecimal replaylatencytime;

    /**
     * Initialized to the moment of construction, so a record built without setting it is stamped
     * with its creation time rather than left null.
     */
    private Date sampleTime = new Date();

    private BigDecimal writeLag;

    private BigDecimal flushLag;

    private BigDecimal replayLag;
}
