/*
 * Starts a small Spring context with Redis and the project's configuration, then calls
 * SecurityInteceptor.preHandle directly on mock requests. A session is a SessionBean stored as
 * JSON in Redis under REDIS_SESSION_ID_PREFIX and the random sessionId, found through the
 * TOKEN_lightdb cookie; withSession puts both in place. A successful preHandle leaves a Shiro
 * binding in ThreadContext and the user in BusinessController.threadLocal. tearDown clears those
 * and the Redis key so tests on the same thread stay independent.
 */
package com.wellebex.lightdb.interceptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.config.RedisConfig;
import com.wellebex.lightdb.metadata.cons.RedisNS;
import com.wellebex.lightdb.security.ConfigPasswordEncryptor;
import com.wellebex.lightdb.tabase.service.InternalMenuService;
import com.wellebex.lightdb.tabase.service.InternalSystemLogService;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.RedissonManager;

import java.util.UUID;

import javax.servlet.http.Cookie;

import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.realm.SimpleAccountRealm;
import org.apache.shiro.util.ThreadContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.TestPropertySource;

/**
 * The interceptor's checks on a request: method, session cookie, session in Redis, Shiro sign-in
 * of the session's user, and the referer of a POST.
 */
@SpringBootTest(classes = SecurityInteceptorTest.Config.class)
@TestPropertySource(locations = "classpath:jrescloud.properties", properties = "app.web.home=http://web.local")
class SecurityInteceptorTest {

    /**
     * Loads only property placeholders, the Redis connection configured by jrescloud.properties,
     * and the project beans that preHandle uses.
     */
    @Configuration
    @ImportAutoConfiguration({PropertyPlaceholderAutoConfiguration.class, RedisAutoConfiguration.class})
    @Import({BaseConfig.class, ConfigPasswordEncryptor.class, SpringContextHolder.class, RedisConfig.class, RedissonManager.class})
    static class Config {
        @Bean
        SecurityInteceptor securityInteceptor() {
            return new SecurityInteceptor();
        }

        /** The sign-in service of the console (002) as far as this check needs it: user 42. */
        @Bean
        DefaultSecurityManager clientSecurityManager() {
            // The realm knows account 42 with password pw, matching the id and password
            // withSession stores. Sign-in must therefore use the session's id as the account, not
            // admin.
            SimpleAccountRealm realm = new SimpleAccountRealm();
            realm.addAccount("42", "pw");
            return new DefaultSecurityManager(realm);
        }
    }

    /**
     * Mocked so the context starts without their real implementations.
     */
    @MockBean
    private InternalSystemLogService systemLogService;

    @MockBean
    private InternalMenuService menuService;

    @Autowired
    private SecurityInteceptor interceptor;

    @Autowired
    private RedisUtil redisUtil;

    /**
     * JUnit creates a new instance per test, so each test gets its own Redis key.
     */
    private final String sessionId = UUID.randomUUID().toString().replace("-", "");

    @AfterEach
    void tearDown() {
        // Deleted even when the test never stored it.
        redisUtil.del(RedisNS.REDIS_SESSION_ID_PREFIX, sessionId);
        ThreadContext.remove();
        BusinessController.threadLocal.remove();
    }

    private static MockHttpServletRequest request(String method, String uri) {
        MockHttpServletRequest request = new MockHttpServletRequest(method, uri);
        // Every request comes from the loopback address, which the accepted referer in
        // postFromAnotherSiteIsForbidden shares.
        request.setRemoteAddr("127.0.0.1");
        return request;
    }

    private MockHttpServletRequest withSession(MockHttpServletRequest request) {
        SessionBean session = new SessionBean();
        session.setId(42L);
        session.setUsername("admin");
        session.setPassword("pw");
        session.setSessionId(sessionId);
        // Stored for 60 seconds; sessionInRedisSignsTheUserIn expects preHandle to renew that.
        redisUtil.set(RedisNS.REDIS_SESSION_ID_PREFIX, sessionId, JsonUtils.toJson(session), 60);
        request.setCookies(new Cookie("TOKEN_lightdb", sessionId));
        return request;
    }

    @Test
    void otherMethodsAreForbidden() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // PUT is refused with 403 without any session set up.
        assertFalse(interceptor.preHandle(request("PUT", "/tasystem/a.html"), response, null));
        assertEquals(403, response.getStatus());
    }

    @Test
    void withoutSessionScriptGets401AndPageGoesToLogout() throws Exception {
        MockHttpServletRequest ajax = request("GET", "/tasystem/a.html");
        // With the X-Requested-With header, the answer is 401 with the logout address in the body
        // instead of a redirect.
        ajax.addHeader("X-Requested-With", "XMLHttpRequest");
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(interceptor.preHandle(ajax, response, null));
        assertEquals(401, response.getStatus());
        assertTrue(response.getContentAsString().contains("http://web.local/logout.html"));

        response = new MockHttpServletResponse();
        // A plain page request without a cookie is redirected to logout.html under app.web.home.
        assertFalse(interceptor.preHandle(request("GET", "/tasystem/a.html"), response, null));
        assertEquals("http://web.local/logout.html", response.getRedirectedUrl());
    }

    @Test
    void expiredSessionGoesToLogout() throws Exception {
        MockHttpServletRequest request = request("GET", "/tasystem/a.html");
        // The cookie names a session absent from Redis, as after expiry, and gets the same
        // redirect as no cookie at all.
        request.setCookies(new Cookie("TOKEN_lightdb", sessionId));
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(interceptor.preHandle(request, response, null));
        assertEquals("http://web.local/logout.html", response.getRedirectedUrl());
    }

    @Test
    void sessionInRedisSignsTheUserIn() throws Exception {
        assertTrue(interceptor.preHandle(withSession(request("GET", "/tasystem/a.html")), new MockHttpServletResponse(), null));
        // The session's user is placed on the thread and the Shiro subject is signed in.
        assertEquals("admin", BusinessController.threadLocal.get().getUsername());
        assertTrue(org.apache.shiro.SecurityUtils.getSubject().isAuthenticated());
        // More than the 60 seconds withSession set, so the lifetime was renewed.
        assertTrue(redisUtil.getExpire(RedisNS.REDIS_SESSION_ID_PREFIX, sessionId) > 60);
    }

    @Test
    void signInLeavesOtherThreadsSecurityManagerAlone() throws Exception {
        DefaultSecurityManager other = new DefaultSecurityManager();
        // A process-wide manager is installed first, and preHandle must bind its own manager to
        // this thread only.
        org.apache.shiro.SecurityUtils.setSecurityManager(other);
        try {
            assertTrue(interceptor.preHandle(withSession(request("GET", "/tasystem/a.html")), new MockHttpServletResponse(), null));
            // With the thread binding gone, only the global manager remains to be seen.
            ThreadContext.remove();
            // what a thread with no manager of its own, e.g. another request's, is given
            assertSame(other, org.apache.shiro.SecurityUtils.getSecurityManager());
        } finally {
            // Cleared so later tests do not inherit a global manager.
            org.apache.shiro.SecurityUtils.setSecurityManager(null);
        }
    }

    @Test
    void postFromAnotherSiteIsForbidden() throws Exception {
        MockHttpServletRequest request = withSession(request("POST", "/tasystem/a.html"));
        // A referer on a different host is refused with 403, even with a valid session.
        request.addHeader("referer", "http://evil.example/page");
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(interceptor.preHandle(request, response, null));
        assertEquals(403, response.getStatus());

        // the referer's host is checked, not whether its text holds the domain
        request = withSession(request("POST", "/tasystem/a.html"));
        request.addHeader("referer", "http://127.0.0.10/page");
        response = new MockHttpServletResponse();
        assertFalse(interceptor.preHandle(request, response, null));
        assertEquals(403, response.getStatus());

        request = withSession(request("POST", "/tasystem/a.html"));
        // A referer on the loopback address, with its own port and path, is accepted.
        request.addHeader("referer", "http://127.0.0.1:8080/lightdb/a.html");
        assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
    }
}
