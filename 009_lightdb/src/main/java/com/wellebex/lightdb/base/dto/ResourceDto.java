/*
 * Links one resource code and name to the menu it belongs to by menuCode; Lombok generates
 * accessors, equals and hashCode.
 */
package com.wellebex.lightdb.base.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Resource of a menu.
 */
@Data
public class ResourceDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resourceCode;
    private String resourceName;
    private String menuCode;
}
