/*
 * Describes one tab of a menu by menu code, tab code, name and resource code. The four-argument
 * constructor leaves attribute null, so callers that need it must set it afterwards.
 */
package com.wellebex.lightdb.base.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Tab of a menu as cached by ShowTabUtils.
 */
@Data
@NoArgsConstructor
public class ShowTabDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menuCode;
    private String tabCode;
    private String tabName;
    private String resourceCode;
    private String attribute;

    public ShowTabDto(String menuCode, String tabCode, String tabName, String resourceCode) {
        this.menuCode = menuCode;
        this.tabCode = tabCode;
        this.tabName = tabName;
        this.resourceCode = resourceCode;
    }
}
