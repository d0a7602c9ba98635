/*
 * Adds host IP, host name, status name and server time to LemAgent; equals and hashCode compare
 * only these four, not inherited fields.
 */
package com.wellebex.lightdb.model.host;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class LemAgentCustom extends LemAgent {

    private String hostIp;

    private String hostName;

    private String agentStatusName;

    private String serverTime;
}
