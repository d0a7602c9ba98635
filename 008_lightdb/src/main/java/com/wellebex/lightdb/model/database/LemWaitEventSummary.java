/*
 * Carries a count of one wait event type at a sample time, as a Lombok bean.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

@Data
public class LemWaitEventSummary {
    private String waitEventType;
    /**
     * Defaults to the object's creation time unless a setter overwrites it.
     */
    private Date sampleTime = new Date();
    private Integer times;
    private String timetype;
}
