/*
 * Holds one instance's host, name, role, status and type with its cluster id and deploy mode;
 * Lombok @Data generates the accessors.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

@Data
public class LemInstanceClusterInfoDto {
    private Integer hostId;

    private Integer instanceId;

    private String instanceName;

    private String instanceRole;

    private String instanceStatus;

    private String instanceType;

    private Integer clusterId;

    private String deployMode;

    private static final long serialVersionUID = 1L;
}
