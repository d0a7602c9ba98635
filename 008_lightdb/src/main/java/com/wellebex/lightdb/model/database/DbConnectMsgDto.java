/*
 * Carries a driver id, an IP and a connection name; Lombok generates accessors.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class DbConnectMsgDto {

    private Integer driverId;
    private String ip;
    private String connectionName;
}
