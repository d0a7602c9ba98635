/*
 * Plain data record for one agent: Lombok @Data generates getters, setters, equals, hashCode and
 * toString for every field, and there is no logic of its own.
 */
package com.wellebex.lightdb.model.host;

import lombok.Data;

import java.util.Date;

@Data
public class LemAgent {

    private String agentPackageAbsolutePath;
    private Integer agentId;
    private Integer hostId;
    private Integer hostIdIncr;
    private Integer agentPort;
    private Integer agentPortIncr;
    private String agentPath;
    private String agentStatus;
    private Integer userId;
    private Integer userIdIncr;
    private Date createTime;
    private Date updateTime;

}
