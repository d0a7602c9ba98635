/*
 * Serializable Lombok @Data holder of a signed-in user's identity, contact details, tracing ids,
 * tenant codes, roles and interface state.
 */
package com.wellebex.lightdb.base;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's session, kept as JSON in Redis under hsta:uid:&lt;sessionId&gt; and carried by
 * every BaseParameter.
 */
@Data
public class SessionBean implements Serializable {

    /**
     * Fixed serialization id, so serialized sessions stay readable as long as the fields do not
     * change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String username;
    private String realName;
    private String password;
    private String email;
    private String mobile;
    private String ip;
    private String sessionKey;
    private String sessionId;
    /**
     * logId starts at 0 rather than null, so a new session always has a number here.
     */
    private Long logId = 0L;
    private String traceId;
    private String appName;
    private String serviceAppName;
    private String tenantCode;
    private Long tenantId;
    private String longTaCode;
    private List<String> taCodes;
    private List<Long> roles;
    private boolean taIndependent;
    private String themeSkin;
    private boolean lockScreenFlag;
}
