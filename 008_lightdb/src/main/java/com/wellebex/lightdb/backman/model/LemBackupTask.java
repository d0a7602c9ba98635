package com.wellebex.lightdb.backman.model;

import java.util.Date;

import lombok.Data;

/**
 * 备份任务
 **/
@Data
public class LemBackupTask {

    /**
     * 备份任务ID
     */
    private Integer id;

    /**
     * 基础备份目录ID
     */
    private Integer directoryId;

    /**
     * 增量备份备份目录ID
     */
    private Integer directoryIdIncr;

    /**
     * 基础实例id
     */
    private Integer instanceId;

    /**
     * 增量实例id
     */
    private Integer instanceIdIncr;

    /**
     * 备份用户名
     */
    private String backupUser;

    /**
     * 增量备份模式
     */
    private String incrementBackupMode;

    /**
     * 压缩算法
     */
    private String compressAlgorithm;

    /**
     * 压缩等级(基础备份)
     */
    private Short compressLevel;

    /**
     * 压缩等级(增量备份)
     */
    private Short compressLevelIncr;

    /**
     * 周期
     */
    private Short backupCircle;

    /**
     * 增量备份周期
     */
    private Short backupCircleIncr;

    /**
     * 备份cron表达式
     */
    private String backupCron;

    /**
     * 基础备份保留冗余度
     */
    private Short backupRetentionRedundancy;

    /**
     * 增量备份保留冗余度
     */
    private Short backupRetentionRedundancyIncr;

    /**
     * 基础备份线程数
     */
    private Integer threadsNum;

    /**
     * 增量备份线程数
     */
    private Integer threadsNumIncr;

    /**
     * 基础是否定时备份
     */
    private Short cronOnline;

    /**
     * 增量是否定时备份
     */
    private Short cronOnlineIncr;

    /**
     * 用户ID
     */
    private Integer userId;

    /**
     * 增量用户ID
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

}
