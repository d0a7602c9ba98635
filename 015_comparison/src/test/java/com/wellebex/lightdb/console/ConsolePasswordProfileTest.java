/*
 * Holds three independent tests, each with its own session. The profile test reads admin's current
 * name, email and mobile and posts them back unchanged, so the successful save alters nothing. It
 * then posts the same fields with id -1. The reset test starts from an unauthenticated session and
 * writes both captchas into Redis itself: first under the session id, then under tenant and user
 * name. Each step passes only after its key exists. The reset sets the admin password to its
 * present value, so later logins keep working.
 */
package com.wellebex.lightdb.console;

import com.wellebex.lightdb.ServletContainerSession;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaEncryptUtil;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * Passwords and profile: the change-password and personal pages, the profile saved for oneself and
 * refused for another user, a password change refused for a wrong old password, the secret
 * questions to choose from, and a forgotten password reset (the page's captcha, then the one sent to
 * the user; both refused when wrong). The captchas are put into Redis as the image and the sender
 * keep them.
 */
class ConsolePasswordProfileTest extends ConsoleTestSupport {

    /**
     * Used to plant captcha values directly, as the image and the sender store them.
     */
    @Autowired
    RedisUtil redisUtil;

    @Test
    void profileIsSavedForOneselfOnly() throws Exception {
        RequestPostProcessor session = login();
        mvc.perform(get("/system/password/editView").with(session)).andExpect(view().name("system/password/editView"));
        mvc.perform(get("/system/personal/editView").with(session)).andExpect(view().name("system/personal/editView"));

        // coalesce turns null columns into empty strings, so the JSON built below never holds the
        // word null.
        Map<String, Object> admin = jdbc().queryForMap(
                "select id, coalesce(real_name, '') real_name, coalesce(email, '') email, coalesce(mobile, '') mobile"
                        + " from tsys_user where tenant_code = '*' and user_name = 'admin'");
        // Shared tail of both edit bodies, closing the JSON object, so the two posts differ only
        // in id.
        String fields = "\"realName\":\"" + admin.get("real_name") + "\",\"email\":\"" + admin.get("email")
                + "\",\"mobile\":\"" + admin.get("mobile") + "\",\"phone\":\"\",\"address\":\"\"}";
        postJson(session, "/system/personal/edit", "{\"id\":" + admin.get("id") + "," + fields)
                .andExpect(jsonPath("$.success").value(true));
        // id -1 is not the logged-in user's id, so the save is refused with success false.
        postJson(session, "/system/personal/edit", "{\"id\":-1," + fields)
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("修改失败，无法修改其他用户信息！"));
    }

    @Test
    void wrongOldPasswordIsRefused() throws Exception {
        RequestPostProcessor session = login();
        // Both passwords are encrypted the way the login sends them; the wrong old one makes the
        // change fail, leaving the admin password unchanged.
        String body = "{\"oldPassword\":\"" + encrypt("wrong-old") + "\",\"newPassword\":\""
                + encrypt("Other@1234") + "\"}";
        postJson(session, "/system/password/edit", body)
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("修改失败，旧密码输入错误！"));
        // exists() checks only that the first question of the first group is present.
        mvc.perform(get("/system/password/question").with(session))
                .andExpect(jsonPath("$.data.groupQuestion.firstGroup[0].question").exists());
    }

    @Test
    void forgottenPasswordIsResetWithTheCaptchas() throws Exception {
        // A session with no login; its id is the key the image captcha is stored under below.
        MockHttpSession session = new ServletContainerSession();
        mvc.perform(get("/comm/password/forget").session(session)).andExpect(view().name("/system/forget.ftl"));
        // No captcha has been stored yet, so any value is refused.
        mvc.perform(checkUser(session, "nope")).andExpect(jsonPath("$.msg").value("验证码错误"));
        // Stored signed under the session id for 60 seconds as "AB12", while the check sends
        // "ab12", so the test expects a case-insensitive match.
        redisUtil.set("hsta:login:captcha:code", session.getId(), TaEncryptUtil.encryptSign("AB12"), 60);
        mvc.perform(checkUser(session, "ab12")).andExpect(jsonPath("$.code").value("0"));

        // %s takes the captcha. The new password equals the current one, so the reset leaves the
        // seeded login unchanged.
        String reset = "{\"tenantCode\":\"*\",\"userName\":\"admin\",\"userPassword\":\"" + encrypt(ADMIN_PASSWORD)
                + "\",\"captcha\":\"%s\"}";
        // Nothing has been stored under the user's key yet, so "000000" is refused.
        mvc.perform(post("/comm/password/reset").session(session).contentType(MediaType.APPLICATION_JSON)
                .content(String.format(reset, "000000"))).andExpect(jsonPath("$.msg").value("验证码错误"));
        // Keyed by tenant and user name joined with a colon, here "*" and admin, with the value
        // the reset below must send.
        redisUtil.set("hsta:captcha:", "*:admin", "123456", 60);
        mvc.perform(post("/comm/password/reset").session(session).contentType(MediaType.APPLICATION_JSON)
                .content(String.format(reset, "123456"))).andExpect(jsonPath("$.msg").value("密码重置成功"));
    }

    /**
     * Builds the user-name check as form parameters; only the captcha differs between calls.
     */
    private static MockHttpServletRequestBuilder checkUser(MockHttpSession session, String captcha) {
        return post("/comm/password/check_user_name").session(session)
                .param("userName", ADMIN).param("tenantCode", "*").param("captcha", captcha);
    }
}
