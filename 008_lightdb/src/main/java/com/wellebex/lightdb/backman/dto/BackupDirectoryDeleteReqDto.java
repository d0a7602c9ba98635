/*
 * Serializable request holding only the id of a backup directory to delete.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class BackupDirectoryDeleteReqDto implements Serializable {

    private Integer backupDirectoryId;

}
