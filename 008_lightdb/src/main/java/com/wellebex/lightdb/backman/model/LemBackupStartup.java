/*
 * Plain data holder with no behaviour of its own; Lombok's @Data generates its getters, setters,
 * equals, hashCode and toString.
 */
package com.wellebex.lightdb.backman.model;

import java.util.Date;

import lombok.Data;

@Data
public class LemBackupStartup {
    private Long id;
    private Integer taskId;
    private Integer taskIdIncr;
    private Date cronTime;
    private Date startTime;
    private Short startStatus;
    private Short startStatusIncr;
    private String backupId;
    private String backupMode;
    private String compressAlgorithm;
    private Short compressLevel;
    private Short compressLevelIncr;
    private Short deleteExpired;
    private Short deleteExpiredIncr;
    private Short retentionRedundancy;
    private Short retentionRedundancyIncr;
    private Integer userId;
    private Integer userIdIncr;
    private Date createTime;
    private Date updateTime;
    private String backupStatus;
}
