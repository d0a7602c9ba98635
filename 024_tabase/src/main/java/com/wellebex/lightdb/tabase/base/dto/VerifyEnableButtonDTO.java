/*
 * Describes one button's name, business code and string configuration value; VerifyEnableItemDTO
 * groups these per tab, under VerifyEnableDTO.
 */
package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class VerifyEnableButtonDTO implements Serializable {
    private static final long serialVersionUID = 6045025376434310241L;
    /**
     * 按钮名称
     */
    private String buttonName;
    /**
     * 按钮业务编号
     */
    private String buttonBizCode;
    /**
     * 配置值
     */
    private String verifyEnable;
}
