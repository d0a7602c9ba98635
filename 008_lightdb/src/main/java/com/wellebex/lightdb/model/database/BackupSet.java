/*
 * Holds one backup set's settings: host, SSH login, directories, instance, database IP,
 * compression and thread counts, several fields paired with an Incr counterpart; @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class BackupSet {
    private Integer id;
    private String backupHostIp;
    private String backupSshUser;
    private String backupSshPasswd;
    private String backupDir;
    private String dataDir;
    private String backupInstance;
    private String databaseIp;
    private String compressAlgorithm;
    private Integer compressLevel;
    private Integer compressLevelIncr;
    private Integer threadsNum;
    private Integer threadsNumIncr;
    private Integer userId;
    private Integer userIdIncr;
    private Long     timeline;
    private Long     timelineIncr;
    private String createDatetime;
    private String modifyDatetime;

}
