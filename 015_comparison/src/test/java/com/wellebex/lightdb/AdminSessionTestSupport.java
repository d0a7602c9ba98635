package com.wellebex.lightdb;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/** Each test runs as the seeded admin (admin / Admin@123), logged in before it. */
public abstract class AdminSessionTestSupport extends WebProgramTestSupport {

    /** The logged-in admin's session and cookies, for every request of a test. */
    protected RequestPostProcessor admin;

    @BeforeEach
    protected void logInAsAdmin() throws Exception {
        admin = login("admin", "Admin@123");
    }

    /** Sends the request as the admin and returns the answer's bytes (status 200 expected). */
    protected byte[] performBytes(MockHttpServletRequestBuilder request) throws Exception {
        // Any status other than 200 fails the test here, before the body is read, so callers never
        // get an error answer back.
        return mvc.perform(request.with(admin)).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
    }

    /** Sends the request as the admin and returns the answer text (status 200 expected). */
    protected String perform(MockHttpServletRequestBuilder request) throws Exception {
        // Always decoded as UTF-8, whatever charset the response declares, so the non-ASCII titles
        // and messages compare intact.
        return new String(performBytes(request), StandardCharsets.UTF_8);
    }

    /** Posts the JSON body (with the query string in the url) and returns the answer text (status 200 expected). */
    protected String postText(String url, Object body) throws Exception {
        // With a body built by json(...), the serialized keys keep their insertion order.
        return perform(post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /** Posts the JSON body and returns the answer parsed (status 200 expected). */
    protected JSONObject postJson(String url, Object body) throws Exception {
        return JSON.parseObject(postText(url, body));
    }
}
