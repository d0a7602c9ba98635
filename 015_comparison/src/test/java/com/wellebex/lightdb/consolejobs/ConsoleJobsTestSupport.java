package com.wellebex.lightdb.consolejobs;

import com.sun.net.httpserver.HttpServer;
import com.wellebex.lightdb.AdminSessionTestSupport;
import com.wellebex.lightdb.comparison.ComparisonApplication;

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

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The console's common, task, log file, notify and base-service jobs run in the started web
 * program, through MockMvc with its filters, in a session logged in as the seeded admin (admin / Admin@123, the password SM2-encrypted as
 * the login page sends it). Mail goes
 * to a small SMTP receiver on 127.0.0.1:25 (the port TaMailUtil uses), DingTalk to a local HTTP
 * receiver, and log files come over SFTP from the local test sshd (127.0.0.1:2222, lemtest).
 */
@SpringBootTest(classes = ComparisonApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
abstract class ConsoleJobsTestSupport extends AdminSessionTestSupport {

    /** The mails the SMTP receiver got: the DATA part of each. */
    static final List<String> MAILS = new CopyOnWriteArrayList<>();

    /** The bodies the DingTalk receiver got, with their query strings first. */
    static final List<String> DINGTALK = new CopyOnWriteArrayList<>();

    /**
     * Assigned in the static block, before Spring reads the dynamic properties.
     */
    static final int DINGTALK_PORT;

    static {
        try {
            // The receivers start when the class is loaded, so they are up before the context
            // starts. They run once per JVM and are shared by every subclass.
            startSmtp();
            // Port 0 on loopback takes any free port, which is published through
            // notify.dingding.baseurl.
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/robot/send", exchange -> {
                try (InputStream in = exchange.getRequestBody()) {
                    // The query string is kept first so tests can check what was sent with the URL
                    // as well as the body.
                    DINGTALK.add(exchange.getRequestURI().getQuery() + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                // Answers errcode 0, which the sender receives as a successful send.
                byte[] answer = "{\"errcode\":0}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            });
            http.start();
            DINGTALK_PORT = http.getAddress().getPort();
        } catch (IOException e) {
            // A receiver that cannot start, for example because port 25 is taken, fails the class
            // load and with it every test.
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void receivers(DynamicPropertyRegistry registry) {
        registry.add("notify.mail.host", () -> "127.0.0.1");
        registry.add("notify.mail.account", () -> "lem@localhost");
        registry.add("notify.mail.password", () -> "lem");
        // Points the DingTalk base URL at the local receiver's /robot/send path.
        registry.add("notify.dingding.baseurl", () -> "http://127.0.0.1:" + DINGTALK_PORT + "/robot/send?access_token=test");
        registry.add("notify.dingding.secret", () -> "SECtest");
        // The local test sshd listens on 2222.
        registry.add("logfile.sftp.port", () -> "2222");
    }

    /** A few lines of SMTP: greets, says yes to every command and keeps what comes after DATA. */
    private static void startSmtp() throws IOException {
        // Port 25 is fixed because TaMailUtil connects to it; a backlog of 10 connections is
        // allowed.
        ServerSocket server = new ServerSocket(25, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept();
                     BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                     PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
                    out.print("220 localhost\r\n");
                    out.flush();
                    String line;
                    // Every command except DATA and QUIT gets "250 ok", so any client sequence is
                    // accepted.
                    while ((line = in.readLine()) != null) {
                        String command = line.toUpperCase();
                        if (command.startsWith("DATA")) {
                            out.print("354 go on\r\n");
                            out.flush();
                            StringBuilder data = new StringBuilder();
                            // Reads up to the lone "." line. If the connection closes first,
                            // readLine returns null and the resulting exception only drops this
                            // connection.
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
        // A daemon thread, so the blocked accept does not keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
    }
}
