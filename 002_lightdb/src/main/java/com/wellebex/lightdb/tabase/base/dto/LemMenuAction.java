package com.wellebex.lightdb.tabase.base.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A loggable menu action: the URL, its menu and how its use is logged.
 */
@Data
public class LemMenuAction implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String menuCode;

    private String menuName;

    private String url;

    private String urlExplain;

    /**
     * A primitive, so it is 0 when not set.
     */
    private int logType;

}
