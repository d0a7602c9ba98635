package com.wellebex.lightdb.dto.host;

import lombok.Data;

/**
 * 数据目录空间查询请求
 */
@Data
public class LemDataDirectorySpaceRequestDTO{
    /**
     * 实例ip
     */
    private String instanceIp;

    /**
     * 实例端口
     */
    private Integer instancePort;
}
