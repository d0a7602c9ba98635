package com.wellebex.lightdb.consolejobs;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.lightdb.comparison.ComparisonApplication;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * The console's common, task, log file, notify and base-service jobs run in the started web
 * program, through MockMvc with its filters, in a session logged in as the seeded admin (admin / Admin@123, the password SM2-encrypted as
 * the login page sends it). Mail goes
 * to a small SMTP receiver on 127.0.0.1:25 (the port TaMailUtil uses), DingTalk to a local HTTP
 * receiver, and log files come over SFTP from the local test sshd (127.0.0.1:2222, lemtest).
 */
@SpringBootTest(classes = ComparisonApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
abstract class ConsoleJobsTestSupport {

    /** The mails the SMTP receiver got: the DATA part of each. */
    static final List<String> MAILS = new CopyOnWriteArrayList<>();

    /** The bodies the DingTalk receiver got, with their query strings first. */
    static final List<String> DINGTALK = new CopyOnWriteArrayList<>();

    static final int DINGTALK_PORT;

    static {
        try {
            startSmtp();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/robot/send", exchange -> {
                try (InputStream in = exchange.getRequestBody()) {
                    DINGTALK.add(exchange.getRequestURI().getQuery() + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                byte[] answer = "{\"errcode\":0}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            });
            http.start();
            DINGTALK_PORT = http.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void receivers(DynamicPropertyRegistry registry) {
        registry.add("notify.mail.host", () -> "127.0.0.1");
        registry.add("notify.mail.account", () -> "lem@localhost");
        registry.add("notify.mail.password", () -> "lem");
        registry.add("notify.dingding.baseurl", () -> "http://127.0.0.1:" + DINGTALK_PORT + "/robot/send?access_token=test");
        registry.add("notify.dingding.secret", () -> "SECtest");
        registry.add("logfile.sftp.port", () -> "2222");
    }

    /** A few lines of SMTP: greets, says yes to every command and keeps what comes after DATA. */
    private static void startSmtp() throws IOException {
        ServerSocket server = new ServerSocket(25, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept();
                     BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                     PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
                    out.print("220 localhost\r\n");
                    out.flush();
                    String line;
                    while ((line = in.readLine()) != null) {
                        String command = line.toUpperCase();
                        if (command.startsWith("DATA")) {
                            out.print("354 go on\r\n");
                            out.flush();
                            StringBuilder data = new StringBuilder();
                            while (!(line = in.readLine()).equals(".")) {
                                data.append(line).append('\n');
                            }
                            MAILS.add(data.toString());
                            out.print("250 kept\r\n");
                        } else if (command.startsWith("QUIT")) {
                            out.print("221 bye\r\n");
                            out.flush();
                            break;
                        } else {
                            out.print("250 ok\r\n");
                        }
                        out.flush();
                    }
                } catch (IOException | RuntimeException e) {
                    // next connection
                }
            }
        }, "smtp-receiver");
        thread.setDaemon(true);
        thread.start();
    }

    @Autowired
    MockMvc mvc;

    MockHttpSession session;

    Cookie[] cookies;

    /** The program's own store, for making input and checking what the jobs wrote. */
    static JdbcTemplate jdbc() {
        return new JdbcTemplate(new DriverManagerDataSource("jdbc:postgresql://127.0.0.1:5432/lightdb", "lightdb", "lightdb"));
    }

    @BeforeEach
    void login() throws Exception {
        session = new ServletContainerSession();
        cookies = mvc.perform(post("/login").session(session).param("tenantCode", "*").param("username", "admin")
                .param("password", TaSMEncryptUtil.getSM2Encrypt("Admin@123"))).andReturn().getResponse().getCookies();
    }

    /** The logged-in session and the cookies the login set, as a browser sends them. */
    RequestPostProcessor auth() {
        return request -> {
            request.setSession(session);
            if (cookies.length > 0) {
                request.setCookies(cookies);
            }
            return request;
        };
    }

    /** Posts the JSON body and returns the answer parsed (status 200 expected). */
    JSONObject postJson(String url, Object body) throws Exception {
        MvcResult result = mvc.perform(post(url).with(auth()).contentType(MediaType.APPLICATION_JSON)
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
