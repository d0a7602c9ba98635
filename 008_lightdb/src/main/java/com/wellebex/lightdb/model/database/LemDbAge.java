/*
 * Holds one per-database sample; Lombok @Data generates accessors, equals, hashCode and toString,
 * and several values pair with an Incr field.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

@Data
public class LemDbAge {

    private Integer id;

    private String instanceIp;

    private Integer instancePort;

    private Integer instancePortIncr;

    private String instanceName;

    private String databaseName;

    private Integer databaseBloatNum;

    private Integer databaseBloatNumIncr;

    private Date sampleTime;

    private Integer percentTowardsWraparound;

    private Integer percentTowardsWraparoundIncr;

    private Integer percentTowardsEmergencyAutovac;

    private Integer percentTowardsEmergencyAutovacIncr;

    private Integer timeline;

    private Integer timelineIncr;

    /**
     * Defaults sampleTime to construction time; setSampleTime overrides it.
     */
    public LemDbAge() {
        this.sampleTime = new Date();
    }
}
