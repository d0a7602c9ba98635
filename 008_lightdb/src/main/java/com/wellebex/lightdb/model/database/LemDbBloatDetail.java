/*
 * Plain data holder for one sample per schema, table and database; Lombok @Data generates its
 * getters, setters, equals, hashCode and toString.
 */
package com.wellebex.lightdb.model.database;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class LemDbBloatDetail {
    private Long id;
    private Long summaryId;
    private Integer summaryIdIncr;
    private String schemaName;
    private String tableName;
    private String databaseName;
    private BigDecimal tableSize;
    private BigDecimal tableSizeIncr;
    private Long liveTuples;
    private Long deadTuples;
    private BigDecimal bloatRadio;
    private BigDecimal bloatRadioIncr;
    /**
     * Defaults to the moment the object is constructed unless a setter overrides it.
     */
    private Date sampleTime = new Date();
    private Integer timeline;
    private Integer timelineIncr;
    private String instanceIp;
    private Integer instancePort;
}
