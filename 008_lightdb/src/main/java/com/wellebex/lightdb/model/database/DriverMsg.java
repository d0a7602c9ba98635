/*
 * Describes a driver by id and name, with its driver class name and URL template.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class DriverMsg {

    private Integer driverId;

    private String driverName;

    private String driverClass;

    private String urlTemplate;
}
