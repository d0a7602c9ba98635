/*
 * Adds a host address, login user and password, and an SSH port to LemInstance; Lombok generates
 * the accessors.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class LemHostInstance  extends LemInstance{
    private String hostIp;
    private String hostUser;
    private String hostPwd;
    private Integer sshPort;
}
