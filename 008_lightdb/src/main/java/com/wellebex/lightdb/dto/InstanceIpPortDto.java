/*
 * Holds a database instance address either as separate IP and port or as one combined 'ip:port'
 * string, and setting the combined string fills in both parts. Bean validation checks the IP
 * against a dotted IPv4 pattern and the port against the range 1 to 65535. Lombok generates the
 * remaining accessors.
 */
package com.wellebex.lightdb.dto;

import com.wellebex.lightdb.utils.CommonUtils;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.Range;

/**
 * instance IpPort Dto class.such as ip：203.0.113.98,port:5432
 */

@Data
public class InstanceIpPortDto {
    /**
     * instance IpAddress
     */
    @NotBlank
    @Pattern(regexp = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)",message = "数据库实例IP地址不正确!")
    private String instanceIp;
    /**
     * instance Port
     */
    @NotNull
    @Range(min = 1, max = 65535,message = "实例端口错误")
    private Integer instancePort;
    /**
     * 203.0.113.98:5432 format must be 'ip:port'
     */
    private String instanceIpPort;

    /**
     * Replaces the Lombok setter. It keeps the raw value untrimmed and, when that value is
     * non-empty, parses the trimmed text with CommonUtils.parseInstanceIpPort, taking element 0 as
     * the IP and element 1 as the port. Null or empty input leaves the IP and port as they were,
     * and a non-numeric port throws NumberFormatException.
     */
    public void setInstanceIpPort(String instanceIpPort) {
        this.instanceIpPort = instanceIpPort;
        if(StringUtils.isNotEmpty(instanceIpPort)) {
            String[] ipPort = CommonUtils.parseInstanceIpPort(instanceIpPort.trim());
            this.instanceIp = ipPort[0];
            this.instancePort = Integer.parseInt(ipPort[1]);
        }
    }

    /**
     * Builds the DTO through the setter so the IP and port get filled exactly as they would on a
     * direct set.
     */
    public static InstanceIpPortDto parse(String instanceIpPort) {
        InstanceIpPortDto instanceIpPortDto = new InstanceIpPortDto();
        instanceIpPortDto.setInstanceIpPort(instanceIpPort);
        return instanceIpPortDto;
    }
}
