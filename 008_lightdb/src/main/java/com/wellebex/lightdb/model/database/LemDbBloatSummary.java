/*
 * Plain data holder for one sample per instance and database, with accessors and equality
 * generated by Lombok @Data.
 */
package com.wellebex.lightdb.model.database;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class LemDbBloatSummary {
    private Long id;
    private String instanceIp;
    private Integer instancePort;
    private Integer instancePortIncr;
    private String instanceName;
    private String databaseName;
    private BigDecimal bloatRadio;
    private BigDecimal bloatRadioIncr;
    /**
     * Set at construction unless a setter overwrites it.
     */
    private Date sampleTime = new Date();
    private Integer timeline;
    private Integer timelineIncr;
}
