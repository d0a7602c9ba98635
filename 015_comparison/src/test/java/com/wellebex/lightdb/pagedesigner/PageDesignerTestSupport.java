package com.wellebex.lightdb.pagedesigner;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.comparison.ComparisonApplication;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockHttpSession;
import com.wellebex.lightdb.ServletContainerSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * The page designer jobs run in the started web program, through MockMvc with its filters, as the
 * seeded admin (tenant "*", admin, Admin@123) logged in with the form login; later requests carry
 * the session and the cookies the login set, as a browser sends them.
 */
@SpringBootTest(classes = ComparisonApplication.class)
@AutoConfigureMockMvc
abstract class PageDesignerTestSupport {

    @Autowired
    MockMvc mvc;

    /** The logged-in admin's session and cookies, for every request of a test. */
    RequestPostProcessor admin;

    /** The program's own store, for making input and checking what the jobs wrote. */
    static JdbcTemplate jdbc() {
        return new JdbcTemplate(new DriverManagerDataSource("jdbc:postgresql://127.0.0.1:5432/lightdb", "lightdb", "lightdb"));
    }

    @BeforeEach
    void login() throws Exception {
        MockHttpSession session = new ServletContainerSession();
        Cookie[] cookies = mvc.perform(post("/login").session(session).param("tenantCode", "*").param("username", "admin")
                .param("password", TaSMEncryptUtil.getSM2Encrypt("Admin@123"))).andReturn().getResponse().getCookies();
        admin = request -> {
            request.setSession(session);
            if (cookies.length > 0) {
                request.setCookies(cookies);
            }
            return request;
        };
    }

    /** Posts the JSON body and returns the answer parsed (status 200 expected). */
    JSONObject postJson(String url, Object body) throws Exception {
        MvcResult result = mvc.perform(post(url).with(admin).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(body))).andExpect(status().isOk()).andReturn();
        return JSON.parseObject(result.getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
