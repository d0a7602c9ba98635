/*
 * Serializable Lombok bean that carries a user name, password, resource code and menu id together.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class VerifyDto implements Serializable{
    private String userName;
    private String password;
    private String resourceCode;
    private Long menuId;
}
