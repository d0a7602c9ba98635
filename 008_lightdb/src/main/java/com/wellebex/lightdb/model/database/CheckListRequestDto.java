/*
 * Carries a checklist request's instance IP, port and file name; the validation annotations take
 * effect only when a validator runs, Lombok generates equals, hashCode and toString, and accessors
 * are hand-written.
 */
package com.wellebex.lightdb.model.database;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.Range;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @description: Checklist请求类
 */
@ToString
@EqualsAndHashCode
public class CheckListRequestDto {

    /**
     * 实例IP
     */
    @NotBlank
    @Pattern(regexp = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)", message = "IP地址不正确!")
    private String instanceIp;

    /**
     * 实例端口
     */
    @NotNull
    @Range(min = 1, max = 65535, message = "端口错误")
    private Integer instancePort;

    /**
     * checklist文件名称
     */
    private String checkListFileName;

    public String getInstanceIp() {
        return instanceIp;
    }
    public Integer getInstancePort() {
        return instancePort;
    }
    public String getCheckListFileName() {
        return checkListFileName;
    }

    public void setInstanceIp(final String instanceIp) {
        this.instanceIp = instanceIp;
    }
    public void setInstancePort(final Integer instancePort) {
        this.instancePort = instancePort;
    }
    public void setCheckListFileName(final String checkListFileName) {
        this.checkListFileName = checkListFileName;
    }


}
