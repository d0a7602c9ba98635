/*
 * Carries a single host IP address.
 */
package com.wellebex.lightdb.dto.host;

import lombok.Data;

@Data
public class HostIpDto {

    private String hostIp;
}
