/*
 * Lombok @Data holder of one server: an integer id, plus name, IP address, port, mask, sync,
 * failover, role and location, all as strings.
 */
package com.wellebex.lightdb.model.install;

import lombok.Data;

@Data
public class ServerInsideDto {

    private Integer id;

    private String name;

    private String ipAddress;

    private String port;

    private String mask;

    private String sync;

    private String failover;

    private String role;

    private String location;
}
