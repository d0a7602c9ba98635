/*
 * Holds one instance's host address, port, credentials, home and data paths, and cluster,
 * replication and keepalived status next to the inherited agent fields, as a plain
 * Lombok-generated bean.
 */
package com.wellebex.lightdb.model.host;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper=false keeps inherited LemAgent fields out of equals and hashCode, so two objects that
 * differ only in those fields compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class LemHostInstanceAgentDo extends LemAgent {
    private String hostIp;
    private Integer instanceId;
    private Integer clusterId;
    private String instanceRole;
    private Integer instancePort;
    private String instanceName;
    private String instanceUser;
    private String instancePwd;
    private Date instanceStartTime;
    private String virtualIp;
    private String instanceHomePath;
    private String instanceDataPath;
    private String instanceStatus;
    private Integer timeline;
    private Integer upstreamId;
    private String syncState;
    private String ltclusterStatus;
    private String keepalivedStatus;
    private String ltclusterPid;
    private String ltclusterPaused;
}
