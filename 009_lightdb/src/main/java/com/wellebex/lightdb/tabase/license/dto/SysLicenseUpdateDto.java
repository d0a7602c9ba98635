/*
 * Update request that pairs an application name with the SysLicense records to apply, passed to
 * SysLicenseService.updateLic.
 */
package com.wellebex.lightdb.tabase.license.dto;

import com.wellebex.lightdb.tabase.license.model.SysLicense;

import java.io.Serializable;
import java.util.List;

public class SysLicenseUpdateDto implements Serializable {

    private String appName;

    /**
     * Null until set; the getter returns the same list that was stored.
     */
    private List<SysLicense> sysLicenseList;

    public String getAppName() {
        return this.appName;
    }

    public List<SysLicense> getSysLicenseList() {
        return this.sysLicenseList;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setSysLicenseList(final List<SysLicense> sysLicenseList) {
        this.sysLicenseList = sysLicenseList;
    }
}
