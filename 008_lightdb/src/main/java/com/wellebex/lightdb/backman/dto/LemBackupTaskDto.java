package com.wellebex.lightdb.backman.dto;

import lombok.Data;

/**
 * <p> 备份保护策略
 */
@Data
public class LemBackupTaskDto {

    /**
     * Boxed types let an unset field stay null rather than zero, so absence stays distinguishable
     * from a real value.
     */
    private Integer id;
    private Integer serverId;  // 服务器主键ID
    private String serverIp; // 服务器ip
    private String backupDirectory; // 备份目录
    private Integer instanceId; //  插件【实例】表格ID
    private Integer directoryId; //  插件 备份【目录】 表格ID
    private String backupUser; //  备份用户
    private String incrementBackupMode; // 增量备份方式
    private String compressAlgorithm; // 压缩算法
    private Short compressLevel; // 压缩级别
    private Short parallelism; // 并行度
    /**
     * Short caps these values at 32767; larger inputs cannot be held.
     */
    private Short backupCircle; // 备份周期
    private String backupCron; // 增量备份
    private Short backupRetentionRedundancy; // 备份保留冗余度
    private Short cronOnline; // 定时任务是否在线
    private Integer userId; // 备份用户ID
    private String backupInstance; // 备份实例
}
