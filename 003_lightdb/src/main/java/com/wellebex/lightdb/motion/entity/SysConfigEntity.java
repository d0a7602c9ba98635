/*
 * Row of sys_config with Lombok accessors. The service also passes an instance to the mapper's
 * list query as the filter.
 */
package com.wellebex.lightdb.motion.entity;

import java.util.Date;

import lombok.Data;

/**
 * 系统配置entity [sys_config]，isShow 0 为不在前端展示的任务默认配置
 */
@Data
public class SysConfigEntity {
    private String sysConfigId;
    private String sysConfigKey;
    private String sysConfigValue;
    private String elementType;
    private String isShow;
    private String remark;
    private String isDeleted;
    private Date createTime;
}
