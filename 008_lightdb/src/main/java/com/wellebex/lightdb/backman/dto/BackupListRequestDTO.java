/*
 * Lombok holder of filter fields for listing backups, all strings except the Integer instance
 * port.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

@Data
public class BackupListRequestDTO {
    private String serverId;

    private String serverIp;

    private String backupDirectory;

    private String instanceIp;

    private Integer instancePort;

    private String instanceName;

    private String status;

    private String mode;

    /**
     * Recovery start and end times stay raw strings and are not parsed here.
     */
    private String recoveryStartTime;

    private String recoveryEndTime;

    private String id;
}
