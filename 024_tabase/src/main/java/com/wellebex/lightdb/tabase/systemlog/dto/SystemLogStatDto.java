/*
 * One row of a log statistics result: a three-level menu path, the page and operation names, and a
 * count.
 */
package com.wellebex.lightdb.tabase.systemlog.dto;

import java.io.Serializable;

public class SystemLogStatDto implements Serializable {
    private String firstMenu;
    private String secondMenu;
    /**
     * Spelled thridMenu, which also fixes the getter and setter names and the bean property name
     * seen by serializers.
     */
    private String thridMenu;
    private String pageName;
    private String operationName;
    /**
     * Long wrapper, so a row whose count was never set returns null from getCnt, not 0.
     */
    private Long cnt;

    public String getFirstMenu() {
        return firstMenu;
    }

    public String getSecondMenu() {
        return secondMenu;
    }

    public String getThridMenu() {
        return thridMenu;
    }

    public String getPageName() {
        return pageName;
    }

    public String getOperationName() {
        return operationName;
    }

    public Long getCnt() {
        return cnt;
    }

    public void setFirstMenu(final String firstMenu) {
        this.firstMenu = firstMenu;
    }

    public void setSecondMenu(final String secondMenu) {
        this.secondMenu = secondMenu;
    }

    public void setThridMenu(final String thridMenu) {
        this.thridMenu = thridMenu;
    }

    public void setPageName(final String pageName) {
        this.pageName = pageName;
    }

    public void setOperationName(final String operationName) {
        this.operationName = operationName;
    }

    /**
     * Accepts null; no range check is made on the count.
     */
    public void setCnt(final Long cnt) {
        this.cnt = cnt;
    }
}
