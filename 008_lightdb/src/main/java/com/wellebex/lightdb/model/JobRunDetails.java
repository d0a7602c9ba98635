/*
 * Holds one run of a job: job and run ids, the process id, database, user, command, status, return
 * message and its start and end times.
 */
package com.wellebex.lightdb.model;

import java.util.Date;
import lombok.Data;

@Data
public class JobRunDetails {

    private Long jobid;

    private Long runid;

    private Integer jobPid;

    private String database;

    private String username;

    private String command;

    private String status;

    private String returnMessage;

    private Date startTime;

    private Date endTime;
}
