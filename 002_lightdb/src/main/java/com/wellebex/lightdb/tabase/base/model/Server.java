package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A server reached over SSH for its log files (server row); the password is kept SM2-encrypted.
 */
@Data
public class Server implements Serializable {

    /**
     * Changing this value stops instances serialized under the old value from being read back.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String serverIp;

    private String serverUser;

    private String serverPasswd;

}
