package com.wellebex.lightdb.base.model;

import lombok.Data;

import java.io.Serializable;

/**
 * Gray route of a service: interface name, group, TA code and version.
 */
@Data
public class RouteInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fully qualified name of the routed interface.
     */
    private String fqn;
    private String group;
    private String taCode;
    private String version;
}
