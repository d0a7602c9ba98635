/*
 * Holds one per-table sample with Lombok-generated accessors; unlike LemDbAge, instancePort is a
 * String and counters are Long.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

@Data
public class LemDbAgeForTable {

    private Integer id;

    private String instanceIp;

    private String instancePort;

    private String instanceName;

    private String databaseName;

    private Date sampleTime;

    private String tableName;

    private Long tableBloatNum;

    private Long tableBloatNumIncr;

    private Long superiorAgeId;

    private Long superiorAgeIdIncr;

    private String schemaName;

    /**
     * sampleTime defaults to construction time until setSampleTime replaces it.
     */
    public LemDbAgeForTable() {
        this.sampleTime = new Date();
    }
}
