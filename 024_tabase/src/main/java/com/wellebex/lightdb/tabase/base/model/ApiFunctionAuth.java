package com.wellebex.lightdb.tabase.base.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class ApiFunctionAuth implements Serializable {

    /**
     * e
     * ID
     */
    private Long id;
    private String tenantCode;
    /**
     * e
     * 用户ID
     */
    private Long userId;
    /**
     * e
     * 用户ID排序
     */
    private Long userIdIncr;
    /**
     * e
     * 角色Id
     */
    private Long roleId;
    /**
     * e
     * 角色Id排序
     */
    private Long roleIdIncr;
    /**
     * e
     * 接口类
     */
    private String apiFunction;
    /**
     * e
     * 接口方法
     */
    private String apiAction;
    /**
     * e
     * 账套号
     */
    private String taCode;

    private static final long serialVersionUID = 1L;
}
