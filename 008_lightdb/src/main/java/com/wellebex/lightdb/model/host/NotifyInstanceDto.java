package com.wellebex.lightdb.model.host;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.Range;

/**
 * @description: 用于接收注册信息请求体
 */
@Data
public class NotifyInstanceDto {
    //agent监听地址
    @NotBlank
    @Pattern(regexp = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)",message = "IP地址不正确!")
    private String hostIp;
    //agent监听端口
    @NotNull
    @Range(min = 1,max = 65535,message = "端口错误")
    private Integer port;
    //Agent类型，host|instance
    @NotNull(message = "agentType")
    @Pattern(regexp = "host|instance",message = "agentType只能是host或者instance")
    private String agentType;
}
