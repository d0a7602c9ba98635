/*
 * Identifies a database instance by id, IP, port and name, together with its host IP and cluster
 * id.
 */
package com.wellebex.lightdb.dto;

import lombok.Data;

@Data
public class LemBaseDbDto {

    private Integer instanceId;

    private String instanceIp;

    private Integer instancePort;

    private String instanceName;

    private String hostIp;

    private Integer clusterId;
}
