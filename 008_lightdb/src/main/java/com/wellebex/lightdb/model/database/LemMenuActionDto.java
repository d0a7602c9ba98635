package com.wellebex.lightdb.model.database;

import java.util.List;

import lombok.Data;

/**
 * 记录菜单操作日志DTO
 */
@Data
public class LemMenuActionDto {

    /**
     * 操作对应的url解析
     */
    private List<String> urlExplains;

    /**
     * 操作对应的菜单id
     */
    private List<String> menuCodes;

    /**
     * 操作的时动作
     */
    private String action;

    /**
     * 用户登录的ip地址
     */
    private String userIp;

    /**
     * 用户账号名
     */
    private String userName;

    /**
     * 开始查询日志的时间
     */
    private String startLogTime;

    /**
     * 结束查询日志的时间
     */
    private String endLogTime;

    /**
     * 当前时间
     */
    private String nowTime;

}
