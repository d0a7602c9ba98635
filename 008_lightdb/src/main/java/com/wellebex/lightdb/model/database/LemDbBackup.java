/*
 * Records one backup of an instance by id: its path, type and status as strings and when it was
 * created.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;
import lombok.Data;

@Data
public class LemDbBackup {

    private Integer id;

    private Integer instanceId;

    private String backupPath;

    private String backupType;

    private String backupStatus;

    private Date createTime;
}
