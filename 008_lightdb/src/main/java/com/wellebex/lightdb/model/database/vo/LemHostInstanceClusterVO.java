/*
 * Holds host connection fields, database instance fields and cluster status fields side by side in
 * one flat object, with no logic of its own. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString for every field.
 */
package com.wellebex.lightdb.model.database.vo;

import java.util.Date;

import lombok.Data;

/**
 * 主机实例集群表
 */

@Data
public class LemHostInstanceClusterVO {

    /**
     * Host-level fields. Wrapper types such as Integer let any of these stay null when unset,
     * unlike primitives.
     */
    private Integer hostId;
    private String hostIp;
    private String hostName;
    private String hostUser;
    private String hostPwd;
    private Integer sshPort;
    private Integer sshPortIncr;
    private Date openTime;
    private Integer userId;
    private String agentPackageAbsolutePath;

    private Integer instanceId;
    private Integer clusterId;
    private String instanceRole;
    private String instanceName;
    private Integer instancePort;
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

    /**
     * Cluster and status fields. Several pair a code with a separate name string, such as
     * ltclusterStatus with ltclusterStatusName. Callers must set both, since nothing here keeps
     * them in step.
     */
    private String ltclusterStatus;
    private String ltclusterStatusName;
    private String keepalivedStatus;
    private Integer instanceCount;
    private String clusterName;
    private String dbType;
    private String dbVersion;
    private String deployMode;
    private String lvs;
    private Short clusterDefault;
    private String modifyTrue;
    /**
     * serverTime is a String rather than a Date like openTime, so this class does no date
     * formatting or parsing.
     */
    private String serverTime;

    private String keepalivedShow; // keepalived是否可以查看
    private String ltclusterPid;
    private String ltclusterPaused; // ltcluster是否暂停
    private String ltclusterPausedName; // ltcluster暂停状态描述
    /**
     * @Fields installDatabaseId : 安装集群数据库服务id
     */
    private Integer installDatabaseId;


}
