/*
 * Adds host IP, instance port, parallel thread count and manual backup mode to the inherited
 * backup task fields.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

/**
 * <p> 备份保护策略
 */
@Data
public class LemBackupTaskPageDto extends LemBackupTaskDto{

    private String hostIp;
    private Integer instancePort; // 实例端口
    private Integer threadsNum; // 并行线程数
    private String manualBackupMode; // 手动备份方式
}
