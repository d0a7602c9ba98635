/*
 * Flattens one host's login details, its agent and one database instance into a single object with
 * Lombok accessors.
 */
package com.wellebex.lightdb.model.host;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class LemHostCheckVO {
    private Integer hostId;
    private Integer clusterId;
    private String hostIp;
    private String hostName;
    private String hostUser;
    private String hostPwd;
    private Integer sshPort;
    private Integer agentId;
    private String agentPath;
    private Integer instanceId;
    private String instanceRole;
    private String instanceName;
    private Integer instancePort;
    private String instanceUser;
    private String instancePwd;
}
