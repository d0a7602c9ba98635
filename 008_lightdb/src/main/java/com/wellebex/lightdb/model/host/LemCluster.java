package com.wellebex.lightdb.model.host;

import java.util.Date;

import lombok.Data;

/**
 * 定义数据库集群实体
 **/
@Data
public class LemCluster {
    /**
     * 集群类型
     */
    private Character clusterType;

    /**
     * 组名id
     */
    private Integer clusterId;

    /**
     * 组名name
     */
    private String clusterName;

    /**
     * 数据库类型
     */
    private String dbType;

    /**
     * 数据库版本
     */
    private String dbVersion;

    /**
     * 部署模式
     */
    private String deployMode;

    /**
     * lvs ip
     */
    private String lvs;

    /**
     * 是否默认集群
     */
    private Short clusterDefault;


    /**
     * 用户id
     */
    private Integer userId;

    /**
     * 默认递增值
     */
    private Integer userIdIncr;

    /**
     * 创建时间
     */
    private Date createTime;


    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 同步模式
     */
    private String syncMode;

}
