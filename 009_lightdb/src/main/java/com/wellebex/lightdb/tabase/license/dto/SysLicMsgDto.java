/*
 * License message for one application. It holds a map of message items plus a two-level map of
 * items, and the values are kept as given.
 */
package com.wellebex.lightdb.tabase.license.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * [简要描述] TA证书消息信息 <br>
 */
public class SysLicMsgDto implements Serializable {

    /**
     * 应用名称
     */
    private String appName;

    /**
     * Values are expected to be SysLicMsgItemDto; the constructors below accept a raw Map and
     * store it unchecked.
     */
    private Map<String, SysLicMsgItemDto> licItemMsg;

    /**
     * Two-level lookup: an outer key leads to an inner map, whose key leads to a SysLicMsgItemDto.
     */
    private Map<String, Map<String, SysLicMsgItemDto>> channelFundcLis;

    public SysLicMsgDto() {
    }

    /**
     * Leaves channelFundcLis null. Entries of the raw map are not type-checked until they are read
     * as SysLicMsgItemDto.
     */
    public SysLicMsgDto(String appName, Map licItemMsg) {
        this.appName = appName;
        this.licItemMsg = licItemMsg;
    }

    /**
     * Stores all three references directly, without copying them.
     */
    public SysLicMsgDto(String appName, Map licItemMsg,
                        Map<String, Map<String, SysLicMsgItemDto>> channelFundcLis) {
        this.appName = appName;
        this.licItemMsg = licItemMsg;
        this.channelFundcLis = channelFundcLis;
    }

    public String getAppName() {
        return this.appName;
    }

    public Map<String, SysLicMsgItemDto> getLicItemMsg() {
        return this.licItemMsg;
    }

    public Map<String, Map<String, SysLicMsgItemDto>> getChannelFundcLis() {
        return this.channelFundcLis;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setLicItemMsg(final Map<String, SysLicMsgItemDto> licItemMsg) {
        this.licItemMsg = licItemMsg;
    }

    public void setChannelFundcLis(final Map<String, Map<String, SysLicMsgItemDto>> channelFundcLis) {
        this.channelFundcLis = channelFundcLis;
    }

    @Override
    public String toString() {
        // Printing relies on each map's own toString and on the item objects' toString.
        return "SysLicMsgDto(appName=" + this.getAppName() + ", licItemMsg=" + this.getLicItemMsg()
            + ", channelFundcLis=" + this.getChannelFundcLis() + ")";
    }
}
