/*
 * Lombok @Data holder of one activity sample from an instance's IP and port: database, user, wait
 * event and its type, state, query text and query id, and the sample time.
 */
package com.wellebex.lightdb.model.sample;

import java.util.Date;
import lombok.Data;

@Data
public class LemSampleActivityHistory {

    private Long id;

    private String instanceIp;

    private Integer instancePort;

    private Long activityId;

    private String datName;

    private String userName;

    private String waitEventType;

    private String waitEvent;

    private String state;

    private String query;

    private Long queryId;

    private Date sampleTime;
}
