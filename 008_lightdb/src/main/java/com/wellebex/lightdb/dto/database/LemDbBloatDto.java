/*
 * Names an instance by IP and port and one database within a start and end time.
 */
package com.wellebex.lightdb.dto.database;

import java.util.Date;
import lombok.Data;

@Data
public class LemDbBloatDto {

    private String instanceIp;

    private Integer instancePort;

    private String datName;

    private Date startTime;

    private Date endTime;
}
