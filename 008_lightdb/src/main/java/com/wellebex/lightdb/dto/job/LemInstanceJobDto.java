/*
 * Serializable holder of one database instance's host, address, port, path, login and type.
 */
package com.wellebex.lightdb.dto.job;

import java.io.Serializable;

import lombok.Data;

@Data
public class LemInstanceJobDto implements Serializable {
    /**
     * Fixed so serialized forms keep matching across field changes.
     */
    private static final long serialVersionUID = 1L;
    private Integer instanceId;
    private Integer hostId;
    private String instanceIp;
    private Integer instancePort;
    private String instanceName;
    private String instancePath;
    private String instanceUser;
    private String instancePwd;
    private Integer databaseType;
}
