/*
 * Extends the instance IP and port DTO with a start and end id, a host id, a redisUnKey and report
 * text.
 */
package com.wellebex.lightdb.model;

import com.wellebex.lightdb.dto.InstanceIpPortDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Setting callSuper to false leaves inherited fields out of equals and hashCode, so only these
 * five fields are compared.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class Pwr extends InstanceIpPortDto {
    private Integer startId;
    private Integer endId;
    private Integer hostId;
    private String redisUnKey;
    private String pwrReport;
}
