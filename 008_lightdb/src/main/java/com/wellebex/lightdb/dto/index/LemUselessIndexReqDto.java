/*
 * Adds a database name to the inherited instance IP and port.
 */
package com.wellebex.lightdb.dto.index;

import com.wellebex.lightdb.dto.InstanceIpPortDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper false, equals and hashCode compare only dbName.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class LemUselessIndexReqDto extends InstanceIpPortDto {

    private String dbName;
}
