package com.wellebex.lightdb;

import java.util.UUID;

import org.springframework.mock.web.MockHttpSession;

/**
 * A test session whose ids look like a servlet container's (32 hex digits), which the security
 * interceptor expects when it builds its trace id; the login changes the id, as Tomcat does.
 */
public class ServletContainerSession extends MockHttpSession {

    /**
     * Set on construction, so each session starts with its own id.
     */
    private String id = newId();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String changeSessionId() {
        id = newId();
        return id;
    }

    private static String newId() {
        // The 32 hex digits of a random UUID, with its four dashes removed and in upper case.
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
