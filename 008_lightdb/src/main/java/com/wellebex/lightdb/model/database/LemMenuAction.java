/*
 * Maps a URL and its explanation to a menu code and name, with an integer log type.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class LemMenuAction {

    private Integer id;

    private String url;

    private String urlExplain;

    private String menuCode;

    private String menuName;

    private Integer logType;
}
