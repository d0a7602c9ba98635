package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * Whether a page-designer button asks for a second check (verify_enable row): per menu, tab
 * and button, "1" on.
 */
@Data
public class VerifyEnable implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String sysType;

    private String taCode;

    private String menuCode;

    private String resourceCode;

    private String tabCode;

    private String tabName;

    private String buttonBizCode;

    private String buttonName;

    /**
     * Kept as a String: test it against "1" rather than treating it as a boolean.
     */
    private String verifyEnable;

}
