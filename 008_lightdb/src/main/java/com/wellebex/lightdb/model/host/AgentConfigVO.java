/*
 * Holds only the mail and DingDing notification settings, with no agent path, host or port.
 */
package com.wellebex.lightdb.model.host;

import lombok.Data;

@Data
public class AgentConfigVO {

    private String notifyMailHost;
    private String notifyMailAccount;
    private String notifyMailPassword;

    private String notifyDingDingBaseurl;
    private String notifyDingDingSecret;
}
