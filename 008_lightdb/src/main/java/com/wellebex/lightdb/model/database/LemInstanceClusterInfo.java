package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

@Data
public class LemInstanceClusterInfo {
    /**
     * id
     */
    private Integer id;

    /**
     * host_id
     */
    private Integer hostId;

    /**
     * host_id_incr
     */
    private Integer hostIdIncr;

    /**
     * instance id
     */
    private Integer instanceId;

    /**
     * instance_id_incr
     */
    private Integer instanceIdIncr;

    /**
     * instance_ip
     */
    private String instanceIp;

    /**
     * instance_port
     */
    private Integer instancePort;

    /**
     * instance_port_incr
     */
    private Integer instancePortIncr;

    /**
     * instance role
     */
    private String instanceRole;

    /**
     * instance service status
     */
    private String instanceStatus;

    /**
     * repmgrd service status
     */
    private String repmgrdStatus;

    /**
     * keepalived_status
     */
    private String keepalivedStatus;

    /**
     * synchronous state
     */
    private String syschronousState;

    /**
     * create time
     */
    private Date createTime;

    /**
     * update time
     */
    private Date updateTime;

    /**
     * upstream_id
     */
    private Integer upstreamId;

    /**
     * upstream_id_incr
     */
    private Integer upstreamIdIncr;

    /**
     * virtual_ip
     */
    private String virtualIp;


}
