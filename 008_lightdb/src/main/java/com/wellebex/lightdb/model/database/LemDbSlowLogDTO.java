/*
 * Names an instance by IP and port with a time window, plus slowLogJson holding slow-log data as a
 * JSON string.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;
import lombok.Data;

@Data
public class LemDbSlowLogDTO {

    private String instanceIp;

    private Integer instancePort;

    private Date startTime;

    private Date endTime;

    private String slowLogJson;
}
