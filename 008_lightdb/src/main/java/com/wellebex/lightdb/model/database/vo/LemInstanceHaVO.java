/*
 * Lombok @Data holder of one instance's instance, host and cluster ids, and its IP, port, role,
 * status and name as strings.
 */
package com.wellebex.lightdb.model.database.vo;

import lombok.Data;

@Data
public class LemInstanceHaVO {

    private Integer instanceId;

    private Integer hostId;

    private Integer clusterId;

    private String hostIp;

    private String instancePort;

    private String instanceRole;

    private String instanceStatus;

    private String instanceName;
}
