/*
 * Serializable record of a server's address, login user and password, plus new and confirmation
 * passwords; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class ServerDTO implements Serializable {

    /**
     * Fixed so serialized instances stay readable after recompiling.
     */
    private static final long serialVersionUID = 948714982030617813L;

    /**
     * id
     */
    private Long id;

    /**
     * 租户名称
     */
    private String name;

    /**
     * 服务器地址
     */
    private String serverIp;

    /**
     * 服务器用户名
     */
    private String serverUser;

    /**
     * 服务器密码
     */
    private String serverPasswd;

    /**
     * 新密码
     */
    private String serverPasswdNew;

    /**
     * 确认新密码
     */
    private String serverPasswdCheck;
}
