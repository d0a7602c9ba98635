/*
 * Holds one sampled server setting of an instance, keyed by instance IP and port and setting name,
 * with its current value, limits and defaults kept as text, a restart-pending flag and the sample
 * time.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;
import lombok.Data;

@Data
public class LemDbGuc {

    private Long id;

    private String instanceIp;

    private Integer instancePort;

    private Integer instancePortIncr;

    private String name;

    private String setting;

    private String unit;

    private String category;

    private String shortDesc;

    private String context;

    private String vartype;

    /**
     * Bounds, like boot and reset values, are strings, so numeric comparison needs parsing first
     * and the unit field applies to them.
     */
    private String minVal;

    private String maxVal;

    private String bootVal;

    private String resetVal;

    private Boolean pendingRestart;

    private Date sampleTime;
}
