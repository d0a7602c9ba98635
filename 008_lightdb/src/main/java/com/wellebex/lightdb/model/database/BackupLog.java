/*
 * Holds one backup log record: backup set and user ids, backup number, status, timelines and
 * timestamps, with @Data generating accessors and equality.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class BackupLog {
    private Integer id;
    private Integer backupSetId;
    private Integer backupSetIdIncr;
    private Integer userId;
    private Integer userIdIncr;
    private String backupNo;
    private String backupStatus;
    private Long timeline;
    private Long timelineIncr;
    private String createDatetime;
    private String modifyDatetime;
}
