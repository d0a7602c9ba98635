package com.wellebex.lightdb.pagedesinger.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Request of the tabs of a menu or a tab code.
 */
@Data
public class TabRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The two selectors named in the class comment. Either may be null.
     */
    private String menuCode;
    private String tabCode;
    private String queryType;
    private String longTaCode;
}
