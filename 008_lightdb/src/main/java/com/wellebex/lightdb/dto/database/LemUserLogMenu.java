/*
 * Carries one menu-access log record: which menu action and URL a user reached, when, and from
 * which IP. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

import java.util.Date;

@Data
public class LemUserLogMenu {
    /**
    * 主键索引
    * 
    */
    private Long id;
    
    /**
    * 记录菜单的id
    * 
    */
    private Integer lemMenuActionId;
    
    /**
    * 记录的URL
    * 
    */
    private String urlExplain;
    
    /**
    * 日志记录时间
    * 
    */
    private Date logTime;
    
    /**
    * 用户登录ip
    * 
    */
    private String userIp;
    
    /**
    * 用户名称
    * 
    */
    private String userName;
    
    /**
    * 菜单名称
    * 
    */
    private String menuName;
    
    /**
    * 菜单编号
    * 
    */
    private String menuCode;
}
