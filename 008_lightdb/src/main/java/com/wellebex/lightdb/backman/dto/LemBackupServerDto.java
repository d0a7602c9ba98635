/*
 * Holds a backup server's SSH login and port, the lt-probackup path and version, storage-size and
 * ratio thresholds, and the owning user's id; Lombok generates accessors.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

@Data
public class LemBackupServerDto {
    private Integer id;


    private String serverIp;


    private String serverUser;

    private String serverPassword;

    private String decryptHostPwd;


    private Short serverSshPort;


    private String ltProbackupPath;

    private String ltProbackupVersion;

    private Short thresholdStorageSize;

    private Double thresholdStorageRatio;

    private Integer userId;
}
