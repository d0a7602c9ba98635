/*
 * One installed instance, identified by its id, IP address and port.
 */
package com.wellebex.lightdb.backman.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description: 获取已安装的实例
 */
@Data
public class RestoreInstanceListRespDto implements Serializable{

    private Long                instanceId;

    private String              instanceIp;

    private String              instancePort;

}
