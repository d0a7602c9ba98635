package com.wellebex.lightdb;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import javax.servlet.http.Cookie;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * Tests that run the started web program through MockMvc with its filters and log in with the form login, the
 * password SM2-encrypted as the login page sends it. Later requests carry the session and the cookies the login set,
 * as a browser sends them.
 */
public abstract class WebProgramTestSupport {

    @Autowired
    protected MockMvc mvc;

    /** Logs in (tenant "*") and returns what makes a request carry the session and the cookies the login set. */
    protected RequestPostProcessor login(String username, String password) throws Exception {
        // A new session for each login, so two logins in one test never share state.
        MockHttpSession session = new ServletContainerSession();
        // The login's status is not checked here. A refused login shows only in what the later
        // requests are allowed to do.
        Cookie[] cookies = mvc.perform(post("/login").session(session)
                .param("tenantCode", "*")
                .param("username", username)
                .param("password", TaSMEncryptUtil.getSM2Encrypt(password))).andReturn().getResponse().getCookies();
        // Applied to every request. The same session and cookie array are reused each time, so
        // what one request stores in the session the next one sees.
        return request -> {
            request.setSession(session);
            // When the login set no cookies, requests carry none.
            if (cookies.length > 0) {
                request.setCookies(cookies);
            }
            return request;
        };
    }

    /** The program's own store, for making input and checking what the jobs wrote. */
    public static JdbcTemplate jdbc() {
        return new JdbcTemplate(new DriverManagerDataSource("jdbc:postgresql://127.0.0.1:5432/lightdb", "lightdb", "lightdb"));
    }

    protected static JSONObject json(Object... keyValues) {
        // Passing true makes the object ordered, so the keys keep their argument order.
        JSONObject o = new JSONObject(true);
        // Arguments come in pairs, key then value. An odd count throws on the last key, and a
        // non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
