/*
 * Calls the /comm endpoints with the admin session from the support class, sending JSON bodies and
 * reading the data field of each answer. For the mail captcha, the admin first gets a mail
 * address. The test notes how many mails the local SMTP receiver holds before the request and
 * looks only at the ones after it, since MAILS is a static list kept for every test of the support
 * class. The second test sends the same captcha request without a channel and expects an error
 * code.
 */
package com.wellebex.lightdb.consolejobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/**
 * Common: the /comm lookups of dictionaries, parameters, roles, users and menus, the cache
 * refreshes, the package names and the captcha sent by mail.
 */
class CommonJobsTest extends ConsoleJobsTestSupport {

    @Test
    void lookupsRefreshesAndCaptcha() throws Exception {
        // Every lookup is scoped to tenant "*".
        JSONObject tenant = json("tenantCode", "*");
        assertThat(postJson("/comm/dictionary/all.json", tenant).getJSONArray("data")).isNotEmpty();
        assertThat(postJson("/comm/sysParameter/all.json", tenant).getJSONArray("data").stream().map(p -> ((JSONObject) p).getString("paramItem")))
                .contains("passwordLimit");
        // The first passwordLimit row must hold the value 90.
        assertThat(postJson("/comm/sysParameter/passwordLimit.json", tenant).getJSONArray("data").getJSONObject(0).getString("paramValue")).isEqualTo("90");
        assertThat(postJson("/comm/role/all.json", tenant).getJSONArray("data")).isNotEmpty();
        JSONArray users = postJson("/comm/user/all.json", tenant).getJSONArray("data");
        assertThat(users.stream().map(u -> ((JSONObject) u).getString("userName"))).contains("admin");
        assertThat(postJson("/comm/menu/all.json", tenant).getJSONArray("data")).isNotEmpty();

        mvc.perform(post("/comm/refresh").with(admin)).andExpect(status().isOk()).andExpect(jsonPath("$.data").value(true));
        // The optional refresh takes a JSON array of cache names, here Dict and Param.
        assertThat(postJson("/comm/refresh/optional", Arrays.asList("Dict", "Param")).getBoolean("data")).isTrue();
        mvc.perform(post("/comm/getPkgNameList").with(admin)).andExpect(status().isOk());

        // Stores admin's email and mobile so the captcha mail has an address to go to.
        ConsoleUsers.giveAdminContacts();
        // The count before sending; the sublist below holds only mails received after this point.
        int mails = MAILS.size();
        // The channel is a request parameter, while tenant and user travel in the JSON body.
        mvc.perform(post("/comm/get_captcha").param("channel", "email").with(admin).contentType(MediaType.APPLICATION_JSON)
                .content(json("tenantCode", "*", "userName", "admin").toJSONString()))
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value("0"));
        assertThat(MAILS.subList(mails, MAILS.size())).anyMatch(mail -> mail.contains(ConsoleUsers.ADMIN_EMAIL));
    }

    @Test
    void captchaWantsAChannel() throws Exception {
        // Without a channel the answer is still HTTP 200, but with code -1 and a parameter-error
        // message.
        mvc.perform(post("/comm/get_captcha").with(admin).contentType(MediaType.APPLICATION_JSON)
                .content(json("tenantCode", "*", "userName", "admin").toJSONString()))
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value("-1")).andExpect(jsonPath("$.msg").value("参数错误"));
    }
}
