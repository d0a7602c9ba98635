/*
 * Holds one saved database connection: the driver it uses by id, host and port, a display name,
 * the database, login user and password, plus creation and update times.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;
import lombok.Data;

@Data
public class DbConnectMsg {

    private Integer id;

    private Integer driverId;

    private String ip;

    private Integer port;

    private String connectionName;

    private String dbName;

    private String userName;

    private String password;

    private Date createTime;

    private Date updateTime;
}
