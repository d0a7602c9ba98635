package com.wellebex.lightdb.base.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Sign-in of a user by tenant and name, without password.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SimpleLoginDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tenantCode;
    private String userName;
}
