/*
 * Carries one database instance's id, owning host id, port, name, IP address, and home and data
 * directory paths, with Lombok generating the accessors.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

@Data
public class LemInstanceTaskDTO {

    private Integer instanceId; //  插件【实例】表格ID
    private Integer hostId; // 服务器主键ID
    private Integer instancePort;
    private String instanceName;
    private String instanceIp; // 服务器ip
    private String instanceHomePath;
    private String instanceDataPath;
}
