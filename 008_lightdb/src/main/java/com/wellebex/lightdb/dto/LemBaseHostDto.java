/*
 * Identifies a host by its id, IP address and host name.
 */
package com.wellebex.lightdb.dto;

import lombok.Data;

@Data
public class LemBaseHostDto {

    private Integer hostId;

    private String hostIp;

    private String hostName;
}
