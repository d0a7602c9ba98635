/*
 * Holds five lists of control codes (tab, service, menu, resource and URL) with plain getters and
 * setters. getCtrlCode picks one of the lists by a type string, so callers can choose the category
 * at run time.
 */
package com.wellebex.lightdb.tabase.license.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SysLicCtrlDto implements Serializable {

    /**
     * Each list stays null until its setter is called. The getters return the stored list itself,
     * so changes made through it change this object.
     */
    private List<String> tabCode;
    private List<String> serviceCode;
    private List<String> menuCode;
    private List<String> resourceCode;
    private List<String> url;

    /**
     * Selects a list by an exact, case-sensitive name: "menuCode" returns menuCode, but "MenuCode"
     * falls to default and gets a new empty list. A known name whose list was never set returns
     * null. A null type throws NullPointerException, because Java switches on strings call
     * hashCode.
     */
    public List<String> getCtrlCode(String type) {
        switch (type) {
            case "tabCode":
                return this.tabCode;
            case "serviceCode":
                return this.serviceCode;
            case "menuCode":
                return this.menuCode;
            case "resourceCode":
                return this.resourceCode;
            case "url":
                return this.url;
            default:
                return new ArrayList<>();
        }
    }
    public List<String> getTabCode() {
        return this.tabCode;
    }

    public List<String> getServiceCode() {
        return this.serviceCode;
    }

    public List<String> getMenuCode() {
        return this.menuCode;
    }

    public List<String> getResourceCode() {
        return this.resourceCode;
    }

    public List<String> getUrl() {
        return this.url;
    }

    public void setTabCode(final List<String> tabCode) {
        this.tabCode = tabCode;
    }

    public void setServiceCode(final List<String> serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setMenuCode(final List<String> menuCode) {
        this.menuCode = menuCode;
    }

    public void setResourceCode(final List<String> resourceCode) {
        this.resourceCode = resourceCode;
    }

    public void setUrl(final List<String> url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SysLicCtrlDto(tabCode=" + this.getTabCode() + ", serviceCode=" + this.getServiceCode()
            + ", menuCode=" + this.getMenuCode() + ", resourceCode=" + this.getResourceCode() + ", url="
            + this.getUrl() + ")";
    }
}
