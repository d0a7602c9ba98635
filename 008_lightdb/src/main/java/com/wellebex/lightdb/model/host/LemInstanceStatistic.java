/*
 * Lombok @Data holder of one instance's IP, integer port and database version at a given sample
 * time.
 */
package com.wellebex.lightdb.model.host;

import java.util.Date;
import lombok.Data;

@Data
public class LemInstanceStatistic {

    private Long id;

    private String instanceIp;

    private Integer instancePort;

    private String dbVersion;

    private Date sampleTime;
}
