/*
 * Pairs a tab code with a button business code as one entry of a TaButtonDTO itemList, with both
 * Strings null until set.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;

public class TaButtonItemDTO implements Serializable {


    private static final long serialVersionUID = -2530719482742915856L;

   private String  tabCode;

    /**
     * Set independently of tabCode.
     */
    private String buttonBizCode;

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public String getButtonBizCode() {
        return buttonBizCode;
    }

    public void setButtonBizCode(String buttonBizCode) {
        this.buttonBizCode = buttonBizCode;
    }
}
