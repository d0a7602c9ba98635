/*
 * Lombok @Data holder for one cache hit rate sample of a database on an instance, with generated
 * accessors, equals, hashCode and toString.
 */
package com.wellebex.lightdb.model.database;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 *  缓存命中率
 *
 */
@Data
public class LemDbCacheHitrate {

    private Long id;
    private String instanceIp;
    private Integer instancePort;
    private Integer instancePortIncr;
    private String instanceName;
    private  String databaseName;
    private BigDecimal cacheRate;
    private BigDecimal cacheRateIncr;
    /**
     * Set to the creation moment of the object unless a setter replaces it.
     */
    private Date sampleTime = new Date();
    private Integer timeline;
    private Integer timelineIncr;

}
