/*
 * Names an instance by IP and port with a backup type and path as strings.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class Backup {

    private String instanceIp;

    private Integer instancePort;

    private String backupType;

    private String backupPath;
}
