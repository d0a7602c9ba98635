package com.wellebex.lightdb.console;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * Login and session: the login page, form login with tenant, the SM2 key, the single sign-on entry,
 * the captcha image, the lock screen and logout; a wrong password and a visit
 * without login.
 */
class ConsoleLoginTest extends ConsoleTestSupport {

    @Test
    void adminLogsInAndUsesTheSession() throws Exception {
        mvc.perform(get("/login")).andExpect(status().isOk())
                .andExpect(view().name("/system/login")).andExpect(model().attributeExists("tenants", "encryptKeyX"));
        RequestPostProcessor session = login();
        mvc.perform(post("/server/getSMInfo").with(session)).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.encryptAlgorithm").value("SM"));

        mvc.perform(get("/server/tblogin").with(session)).andExpect(redirectedUrl("/em/workbench-tab.html"));

        mvc.perform(post("/tasystem/user/lockScreen").with(session)).andExpect(status().isOk());
        mvc.perform(post("/tasystem/user/getIsLockScreenFlag").with(session)).andExpect(jsonPath("$.data").value(true));

        mvc.perform(get("/logout").with(session)).andExpect(view().name("/system/login"))
                .andExpect(model().attribute("logoutWithCloseFlag", false));
    }

    @Test
    void captchaImageIsAJpeg() throws Exception {
        mvc.perform(get("/captchaImage")).andExpect(status().isOk()).andExpect(content().contentTypeCompatibleWith("image/jpeg"));
    }

    @Test
    void wrongPasswordIsShownOnTheLoginPage() throws Exception {
        mvc.perform(post("/login").session(new ServletContainerSession())
                .param("tenantCode", "*").param("username", ADMIN)
                .param("password", encrypt("not-the-password")))
                .andExpect(view().name("/system/login"))
                .andExpect(model().attribute("loginFailure", "用户名或密码错误"));
    }

    @Test
    void pagesNeedALogin() throws Exception {
        mvc.perform(get("/tasystem/user/list")).andExpect(status().is3xxRedirection())
                .andExpect(redirectedUrl("/login"));
    }
}
