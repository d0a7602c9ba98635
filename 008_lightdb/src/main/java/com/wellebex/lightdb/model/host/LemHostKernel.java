/*
 * Lombok @Data holder of one kernel parameter's name and value, sampled on a host IP at a given
 * time.
 */
package com.wellebex.lightdb.model.host;

import java.util.Date;
import lombok.Data;

@Data
public class LemHostKernel {

    private Long id;

    private String hostIp;

    private String kernelParam;

    private String kernelValue;

    private Date sampleTime;
}
