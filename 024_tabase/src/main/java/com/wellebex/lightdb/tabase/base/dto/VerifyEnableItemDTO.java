/*
 * Middle level of the VerifyEnableDTO tree: one tab's code and name plus its buttonList of
 * VerifyEnableButtonDTO entries, serializable with Lombok accessors.
 */
package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class VerifyEnableItemDTO implements Serializable {
    private static final long serialVersionUID = -8099967834179414383L;
    /**
     * 页签编号
     */
    private String tabCode;
    /**
     * 页签名称
     */
    private String tabName;
    /**
     * 按钮信息
     */
    private List<VerifyEnableButtonDTO> buttonList;
}
