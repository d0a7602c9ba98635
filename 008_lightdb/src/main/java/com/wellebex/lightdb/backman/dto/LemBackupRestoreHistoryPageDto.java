/*
 * Extends the backup/restore history record with both instances' addresses, the user name and a
 * consumed time, for paged listings.
 */
package com.wellebex.lightdb.backman.dto;

import com.wellebex.lightdb.backman.model.LemBackupRestoreHistory;
import lombok.Data;

@Data
public class LemBackupRestoreHistoryPageDto extends LemBackupRestoreHistory {

    private String backupInstanceIp;

    private Integer backupInstancePort;

    private String restoreInstanceIp;

    private Integer restoreInstancePort;

    private String userName;

    /**
     * Primitive double, so it reads 0.0 when unset, unlike the boxed fields.
     */
    private double consumeTime;
}
