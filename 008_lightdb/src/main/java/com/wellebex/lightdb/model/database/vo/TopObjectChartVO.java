/*
 * One chart point: a sampleTime Date and a pgObjectSize Long, with accessors generated by Lombok.
 */
package com.wellebex.lightdb.model.database.vo;

import java.util.Date;

import lombok.Data;

@Data
public class TopObjectChartVO {

    private Date sampleTime;
    private Long pgObjectSize;
}
