/*
 * Carries an instance IP and port, a start and end time, and a list of objects of the caller's
 * type T for a chart request.
 */
package com.wellebex.lightdb.model;

import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
public class TopObjectChartRequestDto<T> {

    private String instanceIp;

    private Integer instancePort;

    private Date startTime;

    private Date endTime;

    private List<T> objects;
}
