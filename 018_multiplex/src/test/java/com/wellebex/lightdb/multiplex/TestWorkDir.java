package com.wellebex.lightdb.multiplex;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * The program's working directory for the tests: a temp dir with config/jrescloud.properties (the
 * shipped one, its compare service pointed at a local receiver). The program reads it through
 * user.dir when its classes load, so every test class touches this class first.
 */
final class TestWorkDir {

    static final Path DIR;

    /** Requests received by the local compare service: "path body". */
    static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    /** What the local compare service answers. */
    static final AtomicReference<String> ANSWER = new AtomicReference<>();

    static final String RECEIVER_URL;

    static final String OK = "{\"code\":0,\"message\":\"ok\"}";

    static final String MYSQL_URL = "jdbc:mysql://127.0.0.1:3306/multiplex";
    static final String PG_URL = "jdbc:postgresql://127.0.0.1:5432/lightdb";

    static {
        try {
            // Port 0 takes any free port, so parallel builds do not collide.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                try (InputStream in = exchange.getRequestBody()) {
                    // Entries are stored as "path body"; received and resultRows split on that
                    // first space.
                    RECEIVED.add(exchange.getRequestURI().getPath() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                // ANSWER is read on every request, so tests can change the reply while the server
                // runs.
                byte[] body = ANSWER.get().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            ANSWER.set(OK);
            RECEIVER_URL = "http://127.0.0.1:" + server.getAddress().getPort();

            DIR = Files.createTempDirectory("multiplex-work");
            writeConfig(DIR, "0", RECEIVER_URL);
            // user.dir points at the work dir only after the config is written there.
            System.setProperty("user.dir", DIR.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TestWorkDir() {
    }

    static void init() {
    }

    /** Writes dir/config/jrescloud.properties: the shipped settings with run mode and compare service replaced. */
    static Path writeConfig(Path dir, String runWhat, String compareService) throws IOException {
        String shipped;
        try (InputStream in = TestWorkDir.class.getResourceAsStream("/config/jrescloud.properties")) {
            shipped = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only lines that already start with these keys are replaced; if a key is missing from the
        // shipped file it stays missing.
        String config = shipped.lines()
                .map(line -> line.startsWith("multi.run.what=") ? "multi.run.what=" + runWhat : line)
                .map(line -> line.startsWith("multi.compareServiceUrl=") ? "multi.compareServiceUrl=" + compareService : line)
                .collect(Collectors.joining("\n", "", "\nmulti.send.change.data.http.url=" + compareService + "/receive\n"));
        Path file = Files.createDirectories(dir.resolve("config")).resolve("jrescloud.properties");
        Files.writeString(file, config);
        return file;
    }

    /** Runs statements on MariaDB (multiplex/multiplex) and PostgreSQL (lightdb/lightdb). */
    static void onBoth(String... sqls) throws SQLException {
        try (Connection my = DriverManager.getConnection(MYSQL_URL, "multiplex", "multiplex");
             Connection pg = DriverManager.getConnection(PG_URL, "lightdb", "lightdb");
             Statement a = my.createStatement(); Statement b = pg.createStatement()) {
            for (String sql : sqls) {
                // Each statement runs on MariaDB first; a failure on either stops the statements
                // that follow.
                a.execute(sql);
                b.execute(sql);
            }
        }
    }

    /** The received requests for one path that mention the trace id. */
    static List<String> received(String path, String traceId) {
        // Matching the path followed by a space keeps "/compare" from matching longer paths; the
        // trace id may appear anywhere in the body.
        return RECEIVED.stream().filter(r -> r.startsWith(path + " ") && r.contains(traceId)).collect(Collectors.toList());
    }
}
