package com.wellebex.lightdb.tabase.license.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Groups names into four license states: not authorised, expired, expired but in trial, and close
 * to expiry. It is used as the value type of the maps in SysLicMsgDto.
 */
public class SysLicMsgItemDto implements Serializable {
    /**
     * 未授权
     */
    private List<String> licNoAuthList = new ArrayList<>();
    /**
     * 证书过期
     */
    private List<String> licExpiredList = new ArrayList<>();
    /**
     * 证书过期但是在试用期
     */
    private List<String> licExpiredTryList = new ArrayList<>();
    /**
     * 证书即将到期
     */
    private List<String> licWarnClosingList = new ArrayList<>();

    public List<String> getLicNoAuthList() {
        return this.licNoAuthList;
    }

    public List<String> getLicExpiredList() {
        return this.licExpiredList;
    }

    public List<String> getLicExpiredTryList() {
        return this.licExpiredTryList;
    }

    public List<String> getLicWarnClosingList() {
        return this.licWarnClosingList;
    }

    /**
     * Each setter replaces its list reference outright; passing null makes the matching getter
     * return null.
     */
    public void setLicNoAuthList(final List<String> licNoAuthList) {
        this.licNoAuthList = licNoAuthList;
    }

    public void setLicExpiredList(final List<String> licExpiredList) {
        this.licExpiredList = licExpiredList;
    }

    public void setLicExpiredTryList(final List<String> licExpiredTryList) {
        this.licExpiredTryList = licExpiredTryList;
    }

    public void setLicWarnClosingList(final List<String> licWarnClosingList) {
        this.licWarnClosingList = licWarnClosingList;
    }
}
