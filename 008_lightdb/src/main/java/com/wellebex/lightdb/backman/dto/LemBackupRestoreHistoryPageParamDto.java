/*
 * Carries an instance IP and port with a start and end time, as query parameters for restore
 * history.
 */
package com.wellebex.lightdb.backman.dto;

import java.util.Date;
import lombok.Data;

@Data
public class LemBackupRestoreHistoryPageParamDto {

    private String instanceIp;

    private Integer instancePort;

    private Date startTime;

    private Date endTime;
}
