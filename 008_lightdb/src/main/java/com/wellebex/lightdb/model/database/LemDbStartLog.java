/*
 * Mutable holder for one row of a database start-log record: the instance that logged it (IP,
 * port, name), the log file, the logged time, message and TSV text, integer level and type codes,
 * a sample time and a timeline, plus an Incr companion integer for the port, level, type and
 * timeline. Callers fill it through the setters and read it back through the getters, and Lombok
 * generates equals, hashCode and toString over every field.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 描述：lem_db_start_log实体类
 *
 */
@EqualsAndHashCode
@ToString
public class LemDbStartLog {

    /**
     * id
     */
    private Long id;

    /**
     * instance_ip
     */
    private String instanceIp;

    /**
     * instance_port
     */
    private Integer instancePort;

    /**
     * instance_port_incr
     */
    private Integer instancePortIncr;

    /**
     * instance_name
     */
    private String instanceName;

    /**
     * log_file
     */
    private String logFile;

    /**
     * db_log_time
     */
    private Date dbLogTime;

    /**
     * db_log_message
     */
    private String dbLogMessage;

    /**
     * log_tsv
     */
    private String logTsv;

    /**
     * db_log_level
     */
    private Integer dbLogLevel;

    /**
     * db_log_level_incr
     */
    private Integer dbLogLevelIncr;

    /**
     * db_log_type
     */
    private Integer dbLogType;

    /**
     * db_log_type_incr
     */
    private Integer dbLogTypeIncr;

    /**
     * sample_time
     */
    private Date sampleTime;

    /**
     * timeline
     */
    private Integer timeline;

    /**
     * timeline_incr
     */
    private Integer timelineIncr;

    /**
     * Each getter returns its field as stored, which stays null until the matching setter runs,
     * because the class sets no defaults and declares no constructor.
     */
    public Long getId() {
        return id;
    }

    public String getInstanceIp() {
        return instanceIp;
    }

    /**
     * The port is a boxed Integer, so an unset port reads as null, and unboxing it into an int
     * throws NullPointerException.
     */
    public Integer getInstancePort() {
        return instancePort;
    }

    public Integer getInstancePortIncr() {
        return instancePortIncr;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getLogFile() {
        return logFile;
    }

    /**
     * Returns the Date object held in the field itself rather than a copy.
     */
    public Date getDbLogTime() {
        return dbLogTime;
    }

    public String getDbLogMessage() {
        return dbLogMessage;
    }

    public String getLogTsv() {
        return logTsv;
    }

    public Integer getDbLogLevel() {
        return dbLogLevel;
    }

    public Integer getDbLogLevelIncr() {
        return dbLogLevelIncr;
    }

    public Integer getDbLogType() {
        return dbLogType;
    }

    public Integer getDbLogTypeIncr() {
        return dbLogTypeIncr;
    }

    /**
     * Held apart from dbLogTime, so the two times can differ and neither is derived from the
     * other.
     */
    public Date getSampleTime() {
        return sampleTime;
    }

    public Integer getTimeline() {
        return timeline;
    }

    public Integer getTimelineIncr() {
        return timelineIncr;
    }

    /**
     * Setters check nothing: null, zero, negative and duplicate values are all stored as given.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setInstanceIp(final String instanceIp) {
        this.instanceIp = instanceIp;
    }

    public void setInstancePort(final Integer instancePort) {
        this.instancePort = instancePort;
    }

    public void setInstancePortIncr(final Integer instancePortIncr) {
        this.instancePortIncr = instancePortIncr;
    }

    public void setInstanceName(final String instanceName) {
        this.instanceName = instanceName;
    }

    public void setLogFile(final String logFile) {
        this.logFile = logFile;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show through
     * getDbLogTime.
     */
    public void setDbLogTime(final Date dbLogTime) {
        this.dbLogTime = dbLogTime;
    }

    public void setDbLogMessage(final String dbLogMessage) {
        this.dbLogMessage = dbLogMessage;
    }

    public void setLogTsv(final String logTsv) {
        this.logTsv = logTsv;
    }

    /**
     * No range or code check is made on the level, and the same holds for the type.
     */
    public void setDbLogLevel(final Integer dbLogLevel) {
        this.dbLogLevel = dbLogLevel;
    }

    public void setDbLogLevelIncr(final Integer dbLogLevelIncr) {
        this.dbLogLevelIncr = dbLogLevelIncr;
    }

    public void setDbLogType(final Integer dbLogType) {
        this.dbLogType = dbLogType;
    }

    public void setDbLogTypeIncr(final Integer dbLogTypeIncr) {
        this.dbLogTypeIncr = dbLogTypeIncr;
    }

    public void setSampleTime(final Date sampleTime) {
        this.sampleTime = sampleTime;
    }

    public void setTimeline(final Integer timeline) {
        this.timeline = timeline;
    }

    /**
     * Setting any field changes the generated equals and hashCode, so an instance used as a hash
     * key must not be mutated while stored.
     */
    public void setTimelineIncr(final Integer timelineIncr) {
        this.timelineIncr = timelineIncr;
    }
}
