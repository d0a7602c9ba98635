/*
 * Carries a database name, encoding, and instance IP and port, with Lombok accessors.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class DbMsgDto {
    private String dbName;
    private String encoding;
    private String instanceIp;
    private Integer instancePort;
}
