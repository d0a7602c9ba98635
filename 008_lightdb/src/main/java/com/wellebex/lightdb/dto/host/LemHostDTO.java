/*
 * Carries one host's IP, name, user, creation time, and its agent and instance counts; Lombok
 * @Data generates accessors, equality and toString.
 */
package com.wellebex.lightdb.dto.host;

import lombok.Data;

import java.util.Date;

@Data
public class LemHostDTO {

    /**
     * 主机IP
     */
    private String hostIp;

    /**
     * 主机名
     */
    private String hostName;

    /**
     * 主机用户
     */
    private String hostUser;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 智能体数量
     */
    private Long agentCount;

    /**
     * 实例数量
     */
    private Long exampleCount;
}
