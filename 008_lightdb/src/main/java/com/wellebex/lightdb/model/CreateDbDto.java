package com.wellebex.lightdb.model;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.Data;

/**
 * 创建数据库dto
 *
 */
@Data
public class CreateDbDto {

    /**
     * 实例ip
     */
    @Valid
    @NotBlank
    private String instanceIp;

    /**
     * 实例端口
     */
    @Valid
    @NotNull
    private Integer instancePort;

    /**
     * 数据库名称
     */
    @NotBlank(message = "数据库名称不能为空")
    private String dbName;

    /**
     * 数据库兼容类型
     */
    @Pattern(regexp = "LightDB|Oracle|MySQL", message = "兼容类型只支持Lightdb,Oracle,Mysql!")
    private String compatibleType;

    /**
     * mysql名称是否忽略大小写
     */
    @Pattern(regexp = "true|false", message = "mysqlLowerCase只支持true,false!")
    private String mysqlLowerCase;
}
