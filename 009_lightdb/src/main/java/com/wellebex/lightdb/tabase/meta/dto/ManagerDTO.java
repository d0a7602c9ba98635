/*
 * Serializable record of managerCode, managerName and taCode; Lombok @Data generates accessors,
 * equals and hashCode.
 */
package com.wellebex.lightdb.tabase.meta.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class ManagerDTO implements Serializable {
    private String managerCode;

    private String managerName;

    private String taCode;
}
