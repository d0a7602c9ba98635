/*
 * Holds a user's name, real name and status together with the tenant code and id it inherits. The
 * five-argument constructor sets the inherited fields through setters, because they are private to
 * TenantCode and Id.
 */
package com.wellebex.lightdb.base.dto;

import com.wellebex.lightdb.base.model.TenantCode;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * User as cached by UserUtils; User extends it.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class UserDto extends TenantCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;
    private String realName;
    private Integer userStatus;

    public UserDto(String tenantCode, Long id, String userName, String realName, Integer userStatus) {
        setTenantCode(tenantCode);
        setId(id);
        this.userName = userName;
        this.realName = realName;
        this.userStatus = userStatus;
    }
}
