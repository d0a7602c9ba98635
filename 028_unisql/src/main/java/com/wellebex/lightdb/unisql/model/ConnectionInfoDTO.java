/*
 * A Lombok bean holding a JDBC URL, a user name and a password.
 */
package com.wellebex.lightdb.unisql.model;

import lombok.Data;

/**
 * 数据库连接信息
 */
@Data
public class ConnectionInfoDTO {
    private String url;
    private String username;
    private String password;
}
