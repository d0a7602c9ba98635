/*
 * Carries licence check results as three message lists: errors, close-to-expiry notices and
 * warnings, each exposed through a plain getter and setter.
 */
package com.wellebex.lightdb.base.license.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 许可验证结果
 *
 */
public class LicMessageDto {

    private List<String> licErrorMsg;

    private List<String> licCloseExpireMsg;

    private List<String> licWarnMsg;

    /**
     * All three lists stay null until they are set.
     */
    public LicMessageDto() {
        // 不需要默认生成
    }

    /**
     * The flag's value is ignored: only the error and close-to-expiry lists are created, and
     * licWarnMsg stays null until setLicWarnMsg is called.
     */
    public LicMessageDto(final boolean init) {
        licErrorMsg = new ArrayList<String>();
        licCloseExpireMsg = new ArrayList<String>();
    }


    public List<String> getLicErrorMsg() {
        return licErrorMsg;
    }

    public List<String> getLicCloseExpireMsg() {
        return licCloseExpireMsg;
    }

    public List<String> getLicWarnMsg() {
        return licWarnMsg;
    }

    public void setLicErrorMsg(List<String> licErrorMsg) {
        this.licErrorMsg = licErrorMsg;
    }

    public void setLicCloseExpireMsg(List<String> licCloseExpireMsg) {
        this.licCloseExpireMsg = licCloseExpireMsg;
    }

    public void setLicWarnMsg(List<String> licWarnMsg) {
        this.licWarnMsg = licWarnMsg;
    }
}
