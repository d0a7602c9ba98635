/*
 * Address of a standby instance: its IP plus port, with Lombok accessors.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

@Data
public class StandbyInstance {
    private String instanceIp;

    private Integer instancePort;
}
