/*
 * Holds one tab menu entry by id, menu id, name and URL.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class LemTabMenu {

    private Integer id;

    private String menuId;

    private String menuName;

    private String url;
}
