/*
 * Tests the multiplex driver end to end against local MariaDB and PostgreSQL servers. config()
 * starts an HTTP receiver on a free port that records each request as method, path and body, then
 * writes driver settings that send compare messages to it, and creates the source and target
 * databases and the unisql account. Each test opens a jdbc:unisql: connection in MULTIPLEX mode,
 * runs statements through it, then checks every database through plain JDBC and the captured
 * messages through messagesOf(). The receiver and its RECEIVED list are shared by all tests, so
 * checks filter by path and content instead of counting every message.
 */
package com.wellebex.lightdb.unisql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.lightdb.unisql.proxy.multijdbc.MultiConnection;
import com.wellebex.lightdb.unisql.proxy.multijdbc.MultiPreparedStatement;
import com.wellebex.lightdb.unisql.utils.HttpClientUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jdbc:unisql: driver in multiplex mode: a MariaDB (MYSQL) source with a PostgreSQL target and
 * a second MariaDB database as MYSQL_80 target. Every statement runs on all three through the
 * transform stand-in; the before/after and query results are captured by MultiplexContext and
 * MultiJdbcUtils and sent by MessageUtil over HTTP to a receiver run by the test.
 */
class MultiplexModeTest {
    /**
     * A thread-safe list because the server handler adds entries from its own thread while tests
     * read them; entries look like "POST /receive {...}".
     */
    private static final List<String> RECEIVED = new CopyOnWriteArrayList<>();
    private static HttpServer receiver;
    private static String receiverUrl;

    @BeforeAll
    static void config() throws Exception {
        // Port 0 takes any free port; the one bound is read back into receiverUrl after start.
        receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Only the path is recorded, so a query string does not change how messages are
                // matched.
                RECEIVED.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            }
            // Every request gets the same 200 reply with body {"code":0}, which httpClientUtils
            // expects back as the returned text.
            byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        receiver.start();
        receiverUrl = "http://127.0.0.1:" + receiver.getAddress().getPort();

        // settings first: loading any JDBC driver loads this one too
        UnisqlTestConfig.prepare("unisql.config.reload.enable=false\n",
            "multi.run.what=2\n"
                + "multi.sendCompareService=1\n"
                + "multi.appName=unisql-test\n"
                + "multi.send.change.data.http.url=" + receiverUrl + "/receive\n"
                + "multiplex.postgresql.url=jdbc:unisql:" + UnisqlTestConfig.PG_URL + "?sourceDialect=mysql&targetDialect=postgresql\n"
                + "multiplex.postgresql.username=lightdb\n"
                + "multiplex.postgresql.password=lightdb\n"
                + "multiplex.mysql_80.url=jdbc:unisql:" + UnisqlTestConfig.MARIADB_URL + "unisql_target?sourceDialect=mysql&targetDialect=mysql_80\n"
                + "multiplex.mysql_80.username=unisql\n"
                + "multiplex.mysql_80.password=unisql\n");
        // The root account, with an empty password, makes both databases. The unisql account gets
        // rights only on unisql_target, which the mysql_80 target logs into.
        try (Connection root = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "");
             Statement st = root.createStatement()) {
            st.execute("CREATE DATABASE IF NOT EXISTS unisql_source");
            st.execute("CREATE DATABASE IF NOT EXISTS unisql_target");
            // The account and its grant are made for both the '%' and the 'localhost' host.
            st.execute("CREATE USER IF NOT EXISTS 'unisql'@'%' IDENTIFIED BY 'unisql'");
            st.execute("CREATE USER IF NOT EXISTS 'unisql'@'localhost' IDENTIFIED BY 'unisql'");
            st.execute("GRANT ALL ON unisql_target.* TO 'unisql'@'%'");
            st.execute("GRANT ALL ON unisql_target.* TO 'unisql'@'localhost'");
        }
    }

    @AfterAll
    static void stop() {
        // Stops at once, with no grace period for exchanges still open.
        receiver.stop(0);
    }

    /**
     * Keeps only POSTs to /receive, the path given as multi.send.change.data.http.url, parses each
     * body, and returns those whose compareKind matches, in arrival order.
     */
    private static List<JSONObject> messagesOf(String traceKind) {
        return RECEIVED.stream().filter(m -> m.startsWith("POST /receive "))
            .map(m -> JSON.parseObject(m.substring("POST /receive ".length())))
            .filter(m -> traceKind.equals(m.getString("compareKind")))
            .collect(Collectors.toList());
    }

    @Test
    void fansStatementsOutAndSendsTheCompareCapture() throws Exception {
        // multiplexTargetDialects names the two multiplex.* target blocks set in config(); the
        // source is the unisql_source database on MariaDB.
        String url = "jdbc:unisql:" + UnisqlTestConfig.MARIADB_URL
            + "unisql_source?mode=MULTIPLEX&multiplexTargetDialects=postgresql,mysql_80";
        try (Connection connection = DriverManager.getConnection(url, "root", "")) {
            // In this mode the driver returns its own MultiConnection, and statements prepared on
            // it are MultiPreparedStatement.
            assertInstanceOf(MultiConnection.class, connection);
            try (Statement st = connection.createStatement()) {
                st.execute("DROP TABLE IF EXISTS unisql_multi");
                st.execute("CREATE TABLE unisql_multi (id int PRIMARY KEY, name varchar(20))");
                st.execute("INSERT INTO unisql_multi (id, name) VALUES (1, 'a')");
            }
            try (PreparedStatement update = connection.prepareStatement("UPDATE unisql_multi SET name = ? WHERE id = ?")) {
                assertInstanceOf(MultiPreparedStatement.class, update);
                update.setString(1, "b");
                update.setInt(2, 1);
                // The caller sees an update count of 1 once the statement has run on the source
                // and both targets.
                assertEquals(1, update.executeUpdate());
            }
            try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery("SELECT name FROM unisql_multi WHERE id = 1")) {
                assertTrue(rs.next());
                assertEquals("b", rs.getString(1));
            }
        }
        // each database holds the change
        try (Connection pg = DriverManager.getConnection("jdbc:" + UnisqlTestConfig.PG_URL, "lightdb", "lightdb");
             Statement st = pg.createStatement(); ResultSet rs = st.executeQuery("SELECT name FROM unisql_multi")) {
            // PostgreSQL logs in as lightdb and the MYSQL_80 check below as unisql, the same
            // accounts the targets use.
            assertTrue(rs.next());
            assertEquals("b", rs.getString(1));
        }
        try (Connection maria = DriverManager.getConnection("jdbc:" + UnisqlTestConfig.MARIADB_URL + "unisql_target", "unisql", "unisql");
             Statement st = maria.createStatement(); ResultSet rs = st.executeQuery("SELECT name FROM unisql_multi")) {
            assertTrue(rs.next());
            assertEquals("b", rs.getString(1));
        }

        // before and after queries of the UPDATE, from the source and each target
        List<JSONObject> after = messagesOf("AFTER_QUERY");
        // Other statements also send after queries, so only the UPDATE's are kept before
        // collecting their dialects.
        Set<String> afterTargets = after.stream().filter(m -> "UPDATE".equals(m.getString("bizSqlOperationType")))
            .map(m -> m.getString("targetDialect")).collect(Collectors.toSet());
        // The set must be exactly the source plus the two targets; RECEIVED is the failure
        // message, so a mismatch prints every captured request.
        assertEquals(Set.of("MYSQL", "POSTGRESQL", "MYSQL_80"), afterTargets, RECEIVED.toString());
        JSONObject pgAfter = after.stream().filter(m -> "POSTGRESQL".equals(m.getString("targetDialect"))
            && "UPDATE".equals(m.getString("bizSqlOperationType"))).findFirst().get();
        // The after query is the UPDATE's WHERE turned into SELECT * on the same table, with the
        // bound id 1 written in.
        assertEquals("SELECT * FROM unisql_multi WHERE id = 1", pgAfter.getString("multiQuerySql"));
        String rows = pgAfter.getJSONObject("multiQueryResultSet").getJSONArray("dataRows").toString();
        // dataRows must be a nested array holding one row whose value begins with b, and
        // multiQueryRowCount must agree.
        assertTrue(rows.matches("\\[\\[.*\"b.*\\]\\]") && pgAfter.getIntValue("multiQueryRowCount") == 1, rows);
        assertTrue(messagesOf("BEFORE_QUERY").stream().anyMatch(m -> "MYSQL_80".equals(m.getString("targetDialect"))));
        // the business query, compared as it is
        assertTrue(messagesOf("RAW_BIZ_QUERY").stream().anyMatch(m -> "POSTGRESQL".equals(m.getString("targetDialect"))));
        // one trace per statement, shared by the source and its targets
        assertEquals(1, after.stream().filter(m -> "UPDATE".equals(m.getString("bizSqlOperationType")))
            .map(m -> m.getString("traceId")).distinct().count());
    }

    @Test
    void streamsBatchesAndUnwrapKeepEveryDatabase() throws Exception {
        String url = "jdbc:unisql:" + UnisqlTestConfig.MARIADB_URL
            + "unisql_source?mode=MULTIPLEX&multiplexTargetDialects=postgresql,mysql_80";
        String text = "text read from a stream";
        try (Connection connection = DriverManager.getConnection(url, "root", "");
             Connection pg = DriverManager.getConnection("jdbc:" + UnisqlTestConfig.PG_URL, "lightdb", "lightdb")) {
            try (Statement st = connection.createStatement()) {
                st.execute("DROP TABLE IF EXISTS unisql_stream");
                st.execute("CREATE TABLE unisql_stream (id int PRIMARY KEY, note varchar(40))");
            }
            // a row that only the PostgreSQL target holds makes its batch fail
            try (Statement st = pg.createStatement()) {
                // Written straight to PostgreSQL, past the multiplex connection, so the source and
                // the MYSQL_80 target do not hold id 3.
                st.execute("INSERT INTO unisql_stream (id, note) VALUES (3, 'pg only')");
            }
            // vendor classes of the source driver, which the PostgreSQL target cannot unwrap to
            assertNotNull(connection.unwrap(com.mysql.cj.jdbc.JdbcConnection.class));
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO unisql_stream (id, note) VALUES (?, ?)")) {
                // The prepared statement unwraps the same way, to the source driver's statement
                // class.
                assertNotNull(insert.unwrap(com.mysql.cj.jdbc.JdbcPreparedStatement.class));
                insert.setInt(1, 1);
                // The note is given as a character stream with its length; the loop below reads it
                // back from all three databases, so its text must reach each of them.
                insert.setCharacterStream(2, new StringReader(text), text.length());
                assertEquals(1, insert.executeUpdate());
                for (String db : new String[] {"jdbc:" + UnisqlTestConfig.MARIADB_URL + "unisql_source", "jdbc:" + UnisqlTestConfig.PG_URL,
                    "jdbc:" + UnisqlTestConfig.MARIADB_URL + "unisql_target"}) {
                    // PostgreSQL uses the lightdb account and both MariaDB databases root with an
                    // empty password; the URL is the assertion message, naming the database that
                    // failed.
                    try (Connection c = DriverManager.getConnection(db, db.contains("postgresql") ? "lightdb" : "root", db.contains("postgresql") ? "lightdb" : "");
                         Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT note FROM unisql_stream WHERE id = 1")) {
                        assertTrue(rs.next(), db);
                        assertEquals(text, rs.getString(1), db);
                    }
                }
                // Ids 2 and 3 go into one batch, and id 3 collides with the PostgreSQL-only row.
                for (int id = 2; id <= 3; id++) {
                    insert.setInt(1, id);
                    insert.setString(2, "n" + id);
                    insert.addBatch();
                }
                // Two results return and the source ends with ids 1 to 3, so the target's failed
                // batch does not fail the caller's batch.
                assertEquals(2, insert.executeBatch().length);
            }
            try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery("SELECT count(*) FROM unisql_stream")) {
                assertTrue(rs.next());
                assertEquals(3, rs.getInt(1));
            }
            try (Statement st = connection.createStatement()) {
                // Dropped through the multiplex connection, so the PostgreSQL-only row goes with
                // the table there as well.
                st.execute("DROP TABLE unisql_stream");
            }
        }
    }

    /** A row inserted with key column names, and a rollback to a savepoint, reach the source and every target. */
    @Test
    void keyColumnInsertAndSavepointRollbackReachEveryTarget() throws Exception {
        String url = "jdbc:unisql:" + UnisqlTestConfig.MARIADB_URL
            + "unisql_source?mode=MULTIPLEX&multiplexTargetDialects=postgresql,mysql_80";
        try (Connection connection = DriverManager.getConnection(url, "root", "");
             Connection pg = DriverManager.getConnection("jdbc:" + UnisqlTestConfig.PG_URL, "lightdb", "lightdb");
             Statement st = connection.createStatement(); Statement pgSt = pg.createStatement()) {
            st.execute("DROP TABLE IF EXISTS unisql_savepoint");
            st.execute("CREATE TABLE unisql_savepoint (id int PRIMARY KEY)");
            // The column-name form of prepareStatement asks for generated key id; the insert must
            // still go through on every database.
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO unisql_savepoint (id) VALUES (1)", new String[] {"id"})) {
                assertEquals(1, insert.executeUpdate());
            }
            // Autocommit is turned off first, so the savepoint opens inside a transaction.
            connection.setAutoCommit(false);
            Savepoint savepoint = connection.setSavepoint();
            st.execute("INSERT INTO unisql_savepoint (id) VALUES (2)");
            // Undoes only the insert of id 2; the commit then keeps id 1 alone.
            connection.rollback(savepoint);
            connection.commit();
            // st reads through the multiplex connection and pgSt straight from PostgreSQL; both
            // must count one row.
            for (Statement s : new Statement[] {st, pgSt}) {
                try (ResultSet rs = s.executeQuery("SELECT count(*) FROM unisql_savepoint")) {
                    assertTrue(rs.next());
                    assertEquals(1, rs.getInt(1));
                }
            }
        }
    }

    @Test
    void httpClientUtils() {
        // The URL has spaces at both ends, yet the request must reach /post with its body, as the
        // recorded entry shows; a header map is passed as well.
        String reply = HttpClientUtils.postJson(" " + receiverUrl + "/post ", "{\"a\":1}", Collections.singletonMap("X-T", "1"));
        assertEquals("{\"code\":0}", reply);
        assertTrue(RECEIVED.contains("POST /post {\"a\":1}"));
        // get with null headers must also return the receiver's body.
        assertEquals("{\"code\":0}", HttpClientUtils.get(receiverUrl + "/get", null));
        // nothing listens there: the error is logged and an empty reply returned
        assertEquals("", HttpClientUtils.postJson("http://127.0.0.1:1/none", "{}", null));
    }
}
