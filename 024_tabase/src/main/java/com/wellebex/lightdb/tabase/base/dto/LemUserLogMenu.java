package com.wellebex.lightdb.tabase.base.dto;

import java.util.Date;

import lombok.Data;

/**
 * 用户访问功能操作日志关联表
 */
@Data
public class LemUserLogMenu{

    /**
     * id
     */
    private Long id;

    /**
     * 访问功能操作id
     */
    private Integer lemMenuActionId;

    /**
     * 访问地址
     */
    private String urlExplain;

    /**
     * 记录时间
     */
    private Date logTime;

    /**
     * 访问ip
     */
    private String userIp;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 访问功能菜单名称
     */
    private String menuName;

    /**
     * 访问功能菜单编码
     */
    private String menuCode;

}
