/*
 * Holds a schema, table and database name plus five integer counters; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class DbAgeModel {
    private String schemaName;
    private String tableName;
    private Integer age;
    private String datName;
    private Integer oldestCurrentXid;
    private Integer percentTowardsWraparound;
    private Integer percentTowardsEmergencyAutovac;
}
