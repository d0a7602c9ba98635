/*
 * Holds one tab row of a menu as Lombok @Data properties: tenant, tab, template, menu and resource
 * codes, plus name, version, type, order, attribute and tabRenderFunction text.
 */
package com.wellebex.lightdb.pagedesinger.model;

import lombok.Data;

import java.io.Serializable;

/**
 * Tab (table or page header) of a menu as stored.
 */
@Data
public class TabTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tenantCode;
    private String tabCode;
    private String name;
    private String version;
    private String templateType;
    private Short templateOrder;
    private String templateCode;
    private String attribute;
    private String menuCode;
    private String resourceCode;
    private String tabRenderFunction;
}
