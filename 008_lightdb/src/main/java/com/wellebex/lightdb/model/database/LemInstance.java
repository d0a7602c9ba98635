package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

/**
 * 数据库实例表
 */
@Data
public class LemInstance {
    /**
     * 实例安装主机表id
     */
    private Integer installDatabaseId;
    /**
     * 实例所在的agentId
     */
    private Integer agentId;
    /**
     * 实例主机ip
     */
    private String hostIp;
    /**
     * 实例id
     */
    private Integer instanceId;
    /**
     * 主机id
     */
    private Integer hostId;
    /**
     * 集群id
     */
    private Integer clusterId;
    /**
     * 实例角色
     */
    private String instanceRole;
    /**
     * 实例端口号
     */
    private Integer instancePort;
    /**
     * 实例端口号增量
     */
    private Integer instancePortIncr;
    /**
     * 实例名称
     */
    private String instanceName;
    /**
     * 实例用户名
     */
    private String instanceUser;
    /**
     * 实例密码
     */
    private String instancePwd;
    /**
     * 实例启动时间
     */
    private Date instanceStartTime;
    /**
     * 实例虚拟ip
     */
    private String virtualIp;
    /**
     * 实例主目录路径
     */
    private String instanceHomePath;
    /**
     * 实例数据路径
     */
    private String instanceDataPath;
    /**
     * 实例状态
     */
    private String instanceStatus;
    /**
     * 时间线
     */
    private Integer timeline;
    /**
     * 时间线增量
     */
    private Integer timelineIncr;
    /**
     * 上游库id
     */
    private Integer upstreamId;
    /**
     * 上游库id增量
     */
    private Integer upstreamIdIncr;
    /**
     * 主备同步状态
     */
    private String syncState;
    /**
     * ltcluster状态
     */
    private String ltclusterStatus;
    /**
     * keepalived状态
     */
    private String keepalivedStatus;
    /**
     * 用户id
     */
    private Integer userId;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 更新时间
     */
    private Date updateTime;
    /**
     * ltcluster进程id
     */
    private String ltclusterPid;
    /**
     * ltcluster 暂停状态
     */
    private String ltclusterPaused;
}
