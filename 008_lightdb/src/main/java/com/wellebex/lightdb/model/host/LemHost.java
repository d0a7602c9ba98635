/*
 * Lombok @Data holder of one host: integer id, IP, name, port, user and password strings, linked
 * agent and user ids, and create and update times.
 */
package com.wellebex.lightdb.model.host;

import java.util.Date;
import lombok.Data;

@Data
public class LemHost {

    private Integer hostId;

    private String hostIp;

    private String hostName;

    private String hostPort;

    private String hostUser;

    private String hostPwd;

    private Integer agentId;

    private Integer userId;

    private Date createTime;

    private Date updateTime;
}
