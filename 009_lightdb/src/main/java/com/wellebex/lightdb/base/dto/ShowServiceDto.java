/*
 * Carries a service input as plain serializable fields: tenant code, tab code and name, data
 * source code and an attribute value. The four-argument constructor fills all of them but
 * attribute, which only its setter assigns.
 */
package com.wellebex.lightdb.base.dto;

import java.io.Serializable;

/**
 * 服务入参
 */
public class ShowServiceDto implements Serializable {

    /**
     * 租户code
     */
    private String tenantCode;

    /**
     * No accessor checks, trims or defaults anything, so a null passed in comes back as null from
     * the getter.
     */
    private String tabCode;

    private String tabName;

    /**
     * 数据源code
     */
    private String resourceCode;

    /**
     * 值配置
     */
    private String attribute;

    /**
     * The no-argument constructor leaves every field null, so a serializer or framework can build
     * the object and then fill it through the setters.
     */
    public ShowServiceDto() {
    }

    /**
     * attribute stays null after this constructor and has to be set separately.
     */
    public ShowServiceDto(String tenantCode, String tabCode, String tabName, String resourceCode) {
        this.tenantCode = tenantCode;
        this.tabCode = tabCode;
        this.tabName = tabName;
        this.resourceCode = resourceCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getTabCode() {
        return tabCode;
    }

    public String getTabName() {
        return tabName;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setTabCode(final String tabCode) {
        this.tabCode = tabCode;
    }

    public void setTabName(final String tabName) {
        this.tabName = tabName;
    }

    public void setResourceCode(final String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public void setAttribute(final String attribute) {
        this.attribute = attribute;
    }
}
