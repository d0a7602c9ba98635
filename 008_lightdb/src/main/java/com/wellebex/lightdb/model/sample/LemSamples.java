/*
 * Holds one sample record: an instance address, server and sample ids, each paired with an Incr
 * field, and sample and creation times.
 */
package com.wellebex.lightdb.model.sample;

import lombok.Data;

import java.util.Date;

@Data
public class LemSamples {
    private Long id;
    private String instanceIp;
    private Integer instancePort;
    private Integer instancePortIncr;
    private Integer serverId;
    private Integer serverIdIncr;
    private Integer sampleId;
    private Integer sampleIdIncr;
    private Date sampleTime;
    private Date createTime;
}
