/*
 * Extends Menu with two extra Long ids, menuId2 and menuId3, so one object carries all Menu fields
 * plus these nullable values.
 */
package com.wellebex.lightdb.tabase.base.dto;

import com.wellebex.lightdb.base.model.Menu;

public class RecentMenuDTO extends Menu {
    private Long menuId2;
    private Long menuId3;

    public Long getMenuId2() {
        return menuId2;
    }

    public void setMenuId2(Long menuId2) {
        this.menuId2 = menuId2;
    }

    public Long getMenuId3() {
        return menuId3;
    }

    public void setMenuId3(Long menuId3) {
        this.menuId3 = menuId3;
    }
}
