/*
 * Parameters for removing backups of one instance, with defaults for WAL removal and thread count.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class BackupRemoveReqDto implements Serializable {

    private Integer backupInstanceId;

    private Short removeStrategy;

    private String removedBackupStatus;

    private String removedBackupId;

    /**
     * WAL removal is on unless a caller sets false.
     */
    private Boolean isRemoveWal = true;

    /**
     * Removal runs with one thread unless set.
     */
    private Short threadNum = 1;
}
