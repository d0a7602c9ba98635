/*
 * Paged filter for the configuration list that inherits the page number and size defaults. The
 * service copies it into a config entity that the mapper uses as its filter.
 */
package com.wellebex.lightdb.motion.vo.request;

import com.wellebex.lightdb.motion.base.PageQueryBean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 查询系统配置列表对象
 */
@ApiModel("查询系统配置列表对象")
public class SysConfigQueryReqVo extends PageQueryBean {

    @ApiModelProperty("配置项key")
    private String sysConfigKey;

    @ApiModelProperty("是否在前端展示 1是 0否")
    private String isShow;

    public String getSysConfigKey() {
        return sysConfigKey;
    }

    public void setSysConfigKey(String sysConfigKey) {
        this.sysConfigKey = sysConfigKey;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
