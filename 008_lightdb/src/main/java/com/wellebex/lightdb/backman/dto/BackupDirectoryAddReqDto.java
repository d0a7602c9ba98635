/*
 * Request pairing a backup server id with a directory path to add.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class BackupDirectoryAddReqDto implements Serializable {

    private Integer backupServerId;

    private String backupDirectory;
}
