/*
 * Holds one record of a backup being restored onto an instance: the instances involved, how and
 * where it ran, its command, response, status, timing and owning user; it has no logic of its own.
 */
package com.wellebex.lightdb.backman.model;

import java.util.Date;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over all fields, the Incr ones
 * included.
 */
@Data
public class LemBackupRestoreHistory {


    /**
     * 主键
     */
    private Long id;
    /**
     * 备份任务 ID
     */
    private Integer backupInstanceId;
    /**
     * 恢复任务 ID
     */
    private Integer restoreInstanceId;
    /**
     * 恢复数据路径
     */
    private String restoreDataPath;
    /**
     * 恢复数据方式
     */
    private Short restoreMethod;
    private Short restoreMethodIncr;
    /**
     * 恢复命令
     */
    private String restoreCmd;
    /**
     * 恢复任务响应结果
     */
    private String restoreResponse;
    /**
     * 恢复任务状态
     */
    private Short restoreStatus;
    private Short restoreStatusIncr;
    /**
     * 恢复任务开始时间
     */
    private Date startTime;
    /**
     * 恢复任务结束时间
     */
    private Date endTime;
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
     * 恢复实例路径
     */
    private String restoreInstanceHomePath;
    /**
     * 恢复实例主机列表
     */
    private String restoreInstanceHostList;

}
