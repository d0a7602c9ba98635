/*
 * Names an instance by IP and port, a user and a database, within a start and end time.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;
import lombok.Data;

@Data
public class LemDbLogAuditDTO {

    private String instanceIp;

    private Integer instancePort;

    private String userName;

    private String databaseName;

    private Date startTime;

    private Date endTime;
}
