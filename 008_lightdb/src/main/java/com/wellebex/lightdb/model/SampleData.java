/*
 * Identifies one sample by id and time for an instance IP and port.
 */
package com.wellebex.lightdb.model;

import java.util.Date;
import lombok.Data;

@Data
public class SampleData {

    private Integer sampleId;

    private Date sampleTime;

    private String instanceIp;

    private Integer instancePort;
}
