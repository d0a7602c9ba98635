/*
 * Holds one backup server's settings: how to reach it over SSH, where its backup tool lies and
 * which version it is, storage thresholds, owning user and timestamps; it carries no logic.
 */
package com.wellebex.lightdb.backman.model;

import java.util.Date;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over all fields, so toString output
 * includes serverPassword.
 */
@Data
public class LemBackupServer {


    /**
     * 主键
     */
    private Integer id;
    /**
     * 服务器IP
     */
    private String serverIp;
    /**
     * 服务器用户名
     */
    private String serverUser;
    /**
     * 服务器密码
     */
    private String serverPassword;
    /**
     * 服务器 SSH 端口号
     */
    private Short serverSshPort;
    private Short serverSshPortIncr;
    /**
     * 备份工具路径
     */
    private String ltProbackupPath;
    /**
     * 备份工具版本号
     */
    private String ltProbackupVersion;
    /**
     * 存储大小阈值
     */
    private Short thresholdStorageSize;
    private Short thresholdStorageSizeIncr;
    /**
     * 存储比例阈值
     */
    private Double thresholdStorageRatio;
    private Double thresholdStorageRatioIncr;
    /**
     * 用户ID
     */
    private Integer userId;
    private Integer userIdIncr;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 更新时间
     */
    private Date updateTime;

}
