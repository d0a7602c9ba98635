/*
 * Posts the form login through MockMvc with its real filters, sending tenant, user name and an
 * SM2-encrypted password, then reads what the login left behind. Success is judged from session
 * attributes: there is no failure marker, and the user and tenant are stored. Refusal is judged
 * from the view and model the login page renders, and from the user missing from the session.
 */
package com.wellebex.lightdb.comparison;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.web.Attributes;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The form login on POST /login (FormLoginFilter in front of the console's realm) with the seeded
 * administrator of the default tenant: the right password logs in, an unknown tenant is refused and
 * the login page shows why (a wrong password: ConsoleLoginTest).
 */
@SpringBootTest(classes = ComparisonApplication.class)
@AutoConfigureMockMvc
class FormLoginTest {

    @Autowired
    MockMvc mvc;

    /**
     * Uses a plain MockHttpSession, not the container-style session of the shared support. The
     * response is ignored here; only the session the login fills is returned for checking.
     */
    private MockHttpSession login(String tenantCode, String password) throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(post("/login").session(session)
                .param("tenantCode", tenantCode)
                .param("username", "admin")
                .param("password", TaSMEncryptUtil.getSM2Encrypt(password)));
        return session;
    }

    @Test
    void seededAdminLogsIn() throws Exception {
        MockHttpSession session = login("*", "Admin@123");
        // No failure marker in the session, together with the user and tenant stored under the
        // names Attributes.Name gives, shows the login went through for tenant "*".
        assertThat(session.getAttribute("shiroLoginFailure")).isNull();
        assertThat(((User) session.getAttribute(Attributes.Name.USER.getName())).getUserName()).isEqualTo("admin");
        assertThat(((Tenant) session.getAttribute(Attributes.Name.TENANT.getName())).getTenantCode()).isEqualTo("*");
    }

    @Test
    void unknownTenantIsRefused() throws Exception {
        // The session is kept so that, after the refusal, the test can confirm that no user was
        // stored in it.
        MockHttpSession session = new MockHttpSession();
        mvc.perform(post("/login").session(session)
                .param("tenantCode", "no-such-tenant")
                .param("username", "admin")
                .param("password", TaSMEncryptUtil.getSM2Encrypt("Admin@123")))
                .andExpect(view().name("/system/login"))
                .andExpect(model().attribute("loginFailure", "租户、用户名或密码错误"));
        assertThat(session.getAttribute(Attributes.Name.USER.getName())).isNull();
    }
}
