/*
 * Lombok @Data holder of the highest id recorded for an instance's IP and port, with the time it
 * was updated.
 */
package com.wellebex.lightdb.model.sample;

import java.util.Date;
import lombok.Data;

@Data
public class LemSampleMaxIdHistory {

    private Integer id;

    private String instanceIp;

    private Integer instancePort;

    private Long maxId;

    private Date updateTime;
}
