package com.wellebex.lightdb.comparison.admin;

import com.sun.net.httpserver.HttpServer;
import com.wellebex.lightdb.AdminSessionTestSupport;
import com.wellebex.lightdb.comparison.ComparisonApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The interface-compare, parameter, dictionary, page, runner and outbound jobs run in the started
 * web program, through MockMvc with its filters, in a session logged in as the seeded admin. A local
 * HTTP receiver stands in for the outside services the program calls (DingTalk, report platform,
 * result push).
 */
@SpringBootTest(classes = ComparisonApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
abstract class AdminJobsTestSupport extends AdminSessionTestSupport {

    /** One request the local receiver got: its path with query, and its body. */
    static final class Received {
        /**
         * Path and query as the request carried them, without scheme or host.
         */
        final String uri;
        final String body;

        Received(String uri, String body) {
            this.uri = uri;
            this.body = body;
        }
    }

    static HttpServer receiver;
    /**
     * Static, so it is shared by every test of the class. A test that reads it should clear it
     * first, since earlier calls may have left entries.
     */
    static final BlockingQueue<Received> RECEIVED = new LinkedBlockingQueue<>();
    /** The body the receiver answers with. */
    static volatile String reply = "{\"code\":0}";

    @BeforeAll
    static void startReceiver() throws IOException {
        // Port 0 takes any free port, which receiverUrl reads back. A backlog of 0 uses the system
        // default.
        receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/", exchange -> {
            // Every path gets the same handling: the body is read in full and recorded before the
            // 200 answer is sent.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            RECEIVED.add(new Received(exchange.getRequestURI().toString(), body));
            byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // An empty reply gives length 0, which the HttpServer treats as chunked encoding
            // rather than as an empty body.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        receiver.start();
        // Clears anything left in the shared queue, so a class starts with no earlier requests.
        RECEIVED.clear();
    }

    @AfterAll
    static void stopReceiver() {
        // Stops at once, without waiting for exchanges still in progress.
        receiver.stop(0);
    }

    static String receiverUrl(String path) {
        // Valid only between startReceiver and stopReceiver, while the receiver is bound.
        return "http://127.0.0.1:" + receiver.getAddress().getPort() + path;
    }
}
