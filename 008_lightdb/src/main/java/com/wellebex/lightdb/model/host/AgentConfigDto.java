/*
 * Carries an agent's mail and DingDing notification settings, its install target and a list of
 * notify hosts. Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.wellebex.lightdb.model.host;

import java.util.List;

import javax.validation.Valid;

import lombok.Data;

@Data
public class AgentConfigDto {

    @Valid
    private List<NotifyInstanceDto> notifyHostDtos;
    private String notifyMailHost;
    private String notifyMailAccount;
    private String notifyMailPassword;

    private String notifyDingDingBaseurl;
    private String notifyDingDingSecret;

    private String agentPath;
    private String hostIp;
    private Integer port;
    private String agentType;
}
