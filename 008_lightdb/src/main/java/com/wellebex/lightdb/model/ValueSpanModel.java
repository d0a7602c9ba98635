/*
 * Holds a time window as start and end strings, with integer range and interval.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class ValueSpanModel {

    private String startTime;

    private String endTime;

    private Integer timeRange;

    private Integer intervalTime;
}
