/*
 * Row model for one backup removal history record. Lombok @Data generates getters, setters,
 * equals, hashCode and toString for every field.
 */
package com.wellebex.lightdb.backman.model;

import java.util.Date;

import lombok.Data;

@Data
public class LemBackupRemoveHistory {
    private Long id;

    private Integer backupServerId;

    private Integer backupServerIdIncr;

    private Integer backupInstanceId;

    private Integer backupInstanceIdIncr;

    /**
     * Strategy and status are held as Short codes; this class gives them no meaning.
     */
    private Short removeStrategy;

    private Short removeStrategyIncr;

    private String removeCmd;

    private String removeResponse;

    private Short removeStatus;

    private Short removeStatusIncr;

    private Date startTime;

    private Date endTime;

    private Integer userId;

    private Integer userIdIncr;

    private Date createTime;
}
