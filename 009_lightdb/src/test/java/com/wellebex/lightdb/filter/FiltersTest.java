/*
 * Runs three servlet filters against Spring mock requests and inspects the request each one hands
 * on to the MockFilterChain: RequestWrapperFilter's replayable body, ChartFilter's clean-up and
 * paging default, and ParamFilter's decryption of configured fields. The encryption test swaps
 * BaseConfig's static environment by reflection, so the saved field and the AfterEach hook put it
 * back and call configChanged; otherwise later tests in the same JVM would still see encryption
 * switched on.
 */
package com.wellebex.lightdb.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.filter.xss.XssAndSqlHttpServletRequestWrapper;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.env.Environment;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The request filters: body kept for the interceptors, chart requests cleaned and paged,
 * encrypted parameters decrypted.
 */
class FiltersTest {

    /**
     * The environment that sat in BaseConfig.staticEnv before a test replaced it; stays null when
     * no test replaced it.
     */
    private Environment saved;

    /**
     * Builds a JSON POST to the chart query path with the body as UTF-8 bytes, which is the shape
     * all three filters are given.
     */
    private static MockHttpServletRequest post(String body) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/db/chart/query");
        request.setContent(body.getBytes(StandardCharsets.UTF_8));
        request.setContentType("application/json");
        return request;
    }

    /**
     * Returns the request the filter passed on, which is its wrapper rather than the mock that
     * went in.
     */
    private static HttpServletRequest passed(MockFilterChain chain) {
        return (HttpServletRequest) chain.getRequest();
    }

    @AfterEach
    void restore() {
        // Only a test that swapped the environment puts it back; configChanged runs after every
        // test so BaseConfig is told of whatever environment is now in place.
        if (saved != null) {
            ReflectionTestUtils.setField(BaseConfig.class, "staticEnv", saved);
            saved = null;
        }
        BaseConfig.configChanged();
    }

    @Test
    void bodyIsKeptAndCanStillBeRead() throws Exception {
        MockFilterChain chain = new MockFilterChain();
        // A servlet body stream is normally readable once, yet the asserts read it three ways
        // (getBody, getInputStream, getReader) and each must see the whole text, so the wrapper
        // has to keep the body.
        new RequestWrapperFilter().doFilter(post("{\"taCode\":\"01\"}"), new MockHttpServletResponse(), chain);
        XssAndSqlHttpServletRequestWrapper request = (XssAndSqlHttpServletRequestWrapper) passed(chain);
        assertEquals("{\"taCode\":\"01\"}", request.getBody());
        assertEquals("{\"taCode\":\"01\"}", IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8));
        assertEquals("{\"taCode\":\"01\"}", IOUtils.toString(request.getReader()));
    }

    @Test
    void chartRequestLosesInjectedSqlAndGetsADefaultPageSize() throws Exception {
        MockFilterChain chain = new MockFilterChain();
        // The name value a' or 1=1 carries a quote and an or keyword; the expected a1=1 shows the
        // quote, the spaces and the or all removed.
        new ChartFilter().doFilter(post("{\"name\":\"a' or 1=1\"}"), new MockHttpServletResponse(), chain);
        JSONObject body = JSON.parseObject(IOUtils.toString(passed(chain).getInputStream(), StandardCharsets.UTF_8));
        assertEquals("a1=1", body.getString("name"));
        // No pageSize was sent, so 1440 is the default, and it must appear both in the rewritten
        // JSON body and as a request parameter.
        assertEquals("1440", body.getString("pageSize"));
        assertEquals("1440", passed(chain).getParameter("pageSize"));
    }

    @Test
    void encryptedParametersAreDecrypted() throws Exception {
        saved = (Environment) ReflectionTestUtils.getField(BaseConfig.class, "staticEnv");
        // Switches parameter encryption on for the password field only; configChanged makes
        // BaseConfig take up the new properties.
        ReflectionTestUtils.setField(BaseConfig.class, "staticEnv", new MockEnvironment()
                .withProperty("ta.enableParamEncrypt", "true").withProperty("ta.paramEncryptFields", "password"));
        BaseConfig.configChanged();
        // SM2 ciphertext of pw1, placed in both the JSON body and the form parameters so the
        // filter is checked on both paths.
        String secret = TaSMEncryptUtil.getSM2Encrypt("pw1");
        MockHttpServletRequest request = post("{\"user\":\"u\",\"password\":\"" + secret + "\"}");
        request.addParameter("password", secret);
        request.addParameter("user", "u");
        MockFilterChain chain = new MockFilterChain();
        new ParamFilter().doFilter(request, new MockHttpServletResponse(), chain);
        assertEquals("pw1", passed(chain).getParameter("password"));
        // user is not in the configured field list, so it must pass through unchanged.
        assertEquals("u", passed(chain).getParameter("user"));
        JSONObject body = JSON.parseObject(IOUtils.toString(passed(chain).getInputStream(), StandardCharsets.UTF_8));
        assertEquals("pw1", body.getString("password"));
        assertTrue(body.getString("user").equals("u"));
    }
}
