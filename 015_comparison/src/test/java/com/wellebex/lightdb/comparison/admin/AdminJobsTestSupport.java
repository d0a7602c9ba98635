package com.wellebex.lightdb.comparison.admin;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.lightdb.comparison.ComparisonApplication;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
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
 * The interface-compare, parameter, dictionary, page, runner and outbound jobs run in the started
 * web program, through MockMvc with its filters, in a session logged in as the seeded admin. A local
 * HTTP receiver stands in for the outside services the program calls (DingTalk, report platform,
 * result push).
 */
@SpringBootTest(classes = ComparisonApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
abstract class AdminJobsTestSupport {

    /** One request the local receiver got: its path with query, and its body. */
    static final class Received {
        final String uri;
        final String body;

        Received(String uri, String body) {
            this.uri = uri;
            this.body = body;
        }
    }

    static HttpServer receiver;
    static final BlockingQueue<Received> RECEIVED = new LinkedBlockingQueue<>();
    /** The body the receiver answers with. */
    static volatile String reply = "{\"code\":0}";

    @Autowired
    MockMvc mvc;

    MockHttpSession session;

    Cookie[] cookies;

    @BeforeAll
    static void startReceiver() throws IOException {
        receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            RECEIVED.add(new Received(exchange.getRequestURI().toString(), body));
            byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        receiver.start();
        RECEIVED.clear();
    }

    @AfterAll
    static void stopReceiver() {
        receiver.stop(0);
    }

    static String receiverUrl(String path) {
        return "http://127.0.0.1:" + receiver.getAddress().getPort() + path;
    }

    /** The program's own store, for making input and checking what the jobs wrote. */
    static JdbcTemplate jdbc() {
        return new JdbcTemplate(new DriverManagerDataSource("jdbc:postgresql://127.0.0.1:5432/lightdb", "lightdb", "lightdb"));
    }

    /** Logs in as the seeded admin (tenant "*", admin / Admin@123), the password SM2-encrypted as the login page sends it. */
    @BeforeEach
    void login() throws Exception {
        session = new ServletContainerSession();
        cookies = mvc.perform(post("/login").session(session).param("tenantCode", "*").param("username", "admin")
                .param("password", TaSMEncryptUtil.getSM2Encrypt("Admin@123"))).andReturn().getResponse().getCookies();
    }

    /** Posts the JSON body (with the query string in the url) and returns the answer parsed (status 200 expected). */
    JSONObject postJson(String url, Object body) throws Exception {
        return JSON.parseObject(perform(post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body))));
    }

    String perform(MockHttpServletRequestBuilder request) throws Exception {
        MvcResult result = mvc.perform(withLogin(request)).andExpect(status().isOk()).andReturn();
        return result.getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    MockHttpServletRequestBuilder withLogin(MockHttpServletRequestBuilder request) {
        request.session(session);
        if (cookies.length > 0) {
            request.cookie(cookies);
        }
        return request;
    }

    static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
