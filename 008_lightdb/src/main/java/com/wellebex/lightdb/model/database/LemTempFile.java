/*
 * Records one file of an instance with its name, size as a Long and log time.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;
import lombok.Data;

@Data
public class LemTempFile {

    private String instanceIp;

    private Integer instancePort;

    private String fileName;

    private Long fileSize;

    private Date dbLogTime;
}
