/*
 * Mutable data holder for one host network record: bandwidth, latency and timeline values each
 * paired with an Incr field, plus network name, timestamps and host IP.
 */
package com.wellebex.lightdb.model.host;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class LemHostNetworkMsg {
    private Integer id;
    private Integer hostId;
    private Integer hostIdIncr;
    private BigDecimal networkBandwidth;
    private BigDecimal networkBandwidthIncr;
    private BigDecimal networkLatency;
    private BigDecimal networkLatencyIncr;
    private String networkName;
    private Date createTime;
    private Date updateTime;
    private Integer timeline;
    private Integer timelineIncr;

    private String hostIp;

}
