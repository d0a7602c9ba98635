/*
 * Wraps the list of tab save requests for one page; the list reference is stored and returned
 * unchanged, and toString prints tabs=null when unset.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;
import java.util.List;

public class PageDTO implements Serializable {
    private List<TabSaveDTO> tabs;

    public List<TabSaveDTO> getTabs() {
        return tabs;
    }

    public void setTabs(final List<TabSaveDTO> tabs) {
        this.tabs = tabs;
    }

    @Override
    public String toString() {
        return "PageDTO(tabs=" + this.getTabs() + ")";
    }
}
