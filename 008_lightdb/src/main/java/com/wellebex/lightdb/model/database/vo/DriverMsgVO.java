/*
 * Pairs a driver's numeric id with its name; Lombok generates the accessors.
 */
package com.wellebex.lightdb.model.database.vo;

import lombok.Data;

@Data
public class DriverMsgVO {
    private Integer driverId;

    private String driverName;
}
