/*
 * Holds the same mail, DingDing and agent target fields as AgentConfigDto, without the validated
 * notify host list.
 */
package com.wellebex.lightdb.model.host;

import lombok.Data;

@Data
public class AgentParamaterDto {

    private String notifyMailHost;
    private String notifyMailAccount;
    private String notifyMailPassword;

    private String notifyDingDingBaseurl;
    private String notifyDingDingSecret;

    private String agentPath;
    private String hostIp;
    /**
     * Port is a boxed Integer, so it stays null when unset.
     */
    private Integer port;
    private String agentType;
}
