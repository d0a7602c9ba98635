/*
 * Drives the console's login and session handling through MockMvc, one request at a time,
 * asserting views, model attributes, JSON bodies and redirects. Most tests log in through the
 * helper login() and reuse what it returns on later requests, so they all run in one logged-in
 * session. Tests that change a bean setting with ReflectionTestUtils put it back in a finally
 * block, because every test shares the same application context. The captcha test also writes the
 * expected code into Redis, keyed by the session id, before it posts the form.
 */
package com.wellebex.lightdb.console;

import com.wellebex.lightdb.ServletContainerSession;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.wellebex.lightdb.tabase.base.service.AppConfigService;
import com.wellebex.lightdb.tabase.base.web.widget.tasystem.TAPortalWidget;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaEncryptUtil;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * Login and session: the login page, form login with tenant, the SM2 key, the single sign-on entry,
 * the captcha image, the lock screen and logout, the workbench, also with no web home set; a wrong
 * password, a wrong captcha and a visit without login; the login's session restored from Redis (SSO).
 */
class ConsoleLoginTest extends ConsoleTestSupport {

    @Autowired
    AppConfigService appConfigService;

    @Autowired
    RedisUtil redisUtil;

    @Autowired
    TAPortalWidget portalWidget;

    /**
     * The order matters: lock screen, then the lock flag check, then logout, all in one session,
     * so the flag read back is the one the previous call set.
     */
    @Test
    void adminLogsInAndUsesTheSession() throws Exception {
        mvc.perform(get("/login")).andExpect(status().isOk())
                .andExpect(view().name("/system/login")).andExpect(model().attributeExists("tenants", "encryptKeyX"));
        // The post-processor returned here is reused on every later request, so they all act as
        // the same logged-in admin.
        RequestPostProcessor session = login();
        mvc.perform(post("/server/getSMInfo").with(session)).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.encryptAlgorithm").value("SM"));

        // The SSO entry answers with a redirect to the workbench page rather than rendering a
        // view.
        mvc.perform(get("/server/tblogin").with(session)).andExpect(redirectedUrl("/em/workbench-tab.html"));
        mvc.perform(get("/workbench-tab").with(session)).andExpect(status().isOk())
                .andExpect(model().attribute("wsUrl", startsWith("ws://127.0.0.1:17333/em/websocket/task")))
                .andExpect(model().attribute("wsUrl2", startsWith("ws://127.0.0.1:17333/em/websocket/task")));

        mvc.perform(post("/tasystem/user/lockScreen").with(session)).andExpect(status().isOk());
        mvc.perform(post("/tasystem/user/getIsLockScreenFlag").with(session)).andExpect(jsonPath("$.data").value(true));

        mvc.perform(get("/logout").with(session)).andExpect(view().name("/system/login"))
                .andExpect(model().attribute("logoutWithCloseFlag", false));
    }

    /** With the web home setting left empty, the workbench takes the web home from the request. */
    @Test
    void workbenchWithoutWebHomeTakesTheRequestAddress() throws Exception {
        // The widget is a Spring proxy, so the field has to be read and set on the unwrapped
        // target; setting it on the proxy would not change what the controller sees.
        Object portal = AopTestUtils.getTargetObject(portalWidget);
        Object webHome = ReflectionTestUtils.getField(portal, "appWebHome");
        ReflectionTestUtils.setField(portal, "appWebHome", "");
        try {
            mvc.perform(get("/em/workbench-tab").contextPath("/em").with(login())).andExpect(status().isOk())
                    .andExpect(model().attribute("wsUrl", startsWith("ws://localhost/em/websocket/task")));
        } finally {
            // Restores the saved value so later tests in the shared context still see the
            // configured web home.
            ReflectionTestUtils.setField(portal, "appWebHome", webHome);
        }
    }

    @Test
    void captchaImageIsAJpeg() throws Exception {
        mvc.perform(get("/captchaImage")).andExpect(status().isOk()).andExpect(content().contentTypeCompatibleWith("image/jpeg"));
    }

    @Test
    void wrongPasswordIsShownOnTheLoginPage() throws Exception {
        // A new session holds no login. The password still goes through encrypt(), as a real form
        // would send it, so only its value is wrong.
        mvc.perform(post("/login").session(new ServletContainerSession())
                .param("tenantCode", "*").param("username", ADMIN)
                .param("password", encrypt("not-the-password")))
                .andExpect(view().name("/system/login"))
                .andExpect(model().attribute("loginFailure", "用户名或密码错误"));
    }

    @Test
    void pagesNeedALogin() throws Exception {
        // With no session the request is redirected to an absolute login URL, built from the same
        // configured host, port and context that the socket URLs use.
        mvc.perform(get("/tasystem/user/list")).andExpect(status().is3xxRedirection())
                .andExpect(redirectedUrl("http://127.0.0.1:17333/em/login"));
    }

    @Test
    void captchaIsCheckedWhenSwitchedOn() throws Exception {
        Object config = AopTestUtils.getTargetObject(appConfigService);
        // The flag is a String field, so it is set with the text "true", not a boolean.
        ReflectionTestUtils.setField(config, "captchaUsable", "true");
        try {
            MockHttpSession session = new ServletContainerSession();
            // The code is stored signed, under the session's id, so only a login posted with this
            // same session is checked against it.
            redisUtil.set("hsta:login:captcha:code", session.getId(), TaEncryptUtil.encryptSign("ABCD"), 60);
            // The wrong code comes first, in the same session; the accepted login on the next line
            // shows the failed attempt leaves the stored code usable.
            mvc.perform(login(session, "abce")).andExpect(model().attribute("loginFailure", "验证码错误"));
            // The stored code is upper case and the posted one lower case, so the check ignores
            // case.
            mvc.perform(login(session, "abcd")).andExpect(status().is3xxRedirection());
        } finally {
            ReflectionTestUtils.setField(config, "captchaUsable", "false");
        }
    }

    /**
     * Builds the form login with a captcha field; unlike the helper login(), it lets the caller
     * choose the session and the code.
     */
    private static MockHttpServletRequestBuilder login(MockHttpSession session, String captcha) {
        return post("/login").session(session).param("tenantCode", "*").param("username", ADMIN)
                .param("password", encrypt(ADMIN_PASSWORD)).param("captcha", captcha);
    }

    /** Another node gets the cookies of a login it did not make: UserFilter logs in from the Redis session the TOKEN cookie names. */
    @Test
    void sessionIsRestoredFromRedis() throws Exception {
        // Only the cookies of this login are kept; its session object is thrown away.
        Cookie[] cookies = mvc.perform(post("/login").session(new ServletContainerSession()).param("tenantCode", "*").param("username", ADMIN)
                .param("password", encrypt(ADMIN_PASSWORD))).andReturn().getResponse().getCookies();
        // A fresh session carries no login, so the list view only renders if the filter rebuilds
        // the login from the cookies; otherwise this would redirect the way pagesNeedALogin shows.
        mvc.perform(get("/tasystem/user/list").session(new ServletContainerSession()).cookie(cookies)).andExpect(view().name("tasystem/user/list"));
    }
}
