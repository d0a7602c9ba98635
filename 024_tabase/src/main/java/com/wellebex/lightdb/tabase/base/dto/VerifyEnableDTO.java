/*
 * Top of a three-level tree: system type, taCode and menu code identify the configuration, while
 * verifyTabList holds tabs that each list VerifyEnableButtonDTO buttons.
 */
package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class VerifyEnableDTO implements Serializable {
    private static final long serialVersionUID = 6090503365560442155L;
    /**
     * 系统类型
     */
    private String sysType;
    /**
     * 配置机构
     */
    private String taCode;
    /**
     * 菜单编号
     */
    private String menuCode;
    /**
     * 页签信息
     */
    private List<VerifyEnableItemDTO> verifyTabList;

}
