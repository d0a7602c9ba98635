package com.wellebex.lightdb.comparison.compare;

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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The /compare jobs (ComparisonController) run in the started web program, through MockMvc with its
 * filters, in a session logged in as the seeded admin.
 */
@SpringBootTest(classes = ComparisonApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
abstract class CompareJobsTestSupport {

    @Autowired
    MockMvc mvc;

    MockHttpSession session;

    Cookie[] cookies;

    /** The program's own store, for making input and checking what the jobs wrote. */
    static JdbcTemplate jdbc() {
        return new JdbcTemplate(new DriverManagerDataSource("jdbc:postgresql://127.0.0.1:5432/lightdb", "lightdb", "lightdb"));
    }

    /** Logs in as the seeded admin (tenant "*", admin / Admin@123, the password SM2-encrypted as the login page sends it). */
    @BeforeEach
    void login() throws Exception {
        session = new ServletContainerSession();
        cookies = mvc.perform(post("/login").session(session).param("tenantCode", "*").param("username", "admin")
                .param("password", TaSMEncryptUtil.getSM2Encrypt("Admin@123"))).andReturn().getResponse().getCookies();
    }

    /** Posts the JSON body (with the query string in the url) and returns the answer text (status 200 expected). */
    String postText(String url, Object body) throws Exception {
        return perform(post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /** Posts the JSON body and returns the answer parsed. */
    JSONObject postJson(String url, Object body) throws Exception {
        return JSON.parseObject(postText(url, body));
    }

    String perform(MockHttpServletRequestBuilder request) throws Exception {
        return new String(performBytes(request), StandardCharsets.UTF_8);
    }

    /** Sends the request in the logged-in session and returns the answer's bytes (status 200 expected). */
    byte[] performBytes(MockHttpServletRequestBuilder request) throws Exception {
        request.session(session);
        if (cookies.length > 0) {
            request.cookie(cookies);
        }
        MvcResult result = mvc.perform(request).andExpect(status().isOk()).andReturn();
        return result.getResponse().getContentAsByteArray();
    }

    static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
