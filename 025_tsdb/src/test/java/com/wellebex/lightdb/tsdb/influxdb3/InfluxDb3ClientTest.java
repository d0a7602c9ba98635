/*
 * Checks the InfluxDB 3 client's three statement kinds and its usage errors. A hinted INSERT
 * becomes line-protocol points handed to the SDK's writePoints, and a SELECT is sent with its
 * placeholders inlined as SQL literals and read back row by row. DROP TABLE becomes an HTTP DELETE
 * carrying a bearer token. The SDK is a Mockito mock that records what it receives, and the HTTP
 * side is an HttpServer on an ephemeral loopback port; both go in through the constructor taking
 * SDK, base URL, token and database. The connect path is driven through
 * TimeSeriesManager.getClient with JDBC-style URLs.
 */
package com.wellebex.lightdb.tsdb.influxdb3;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.influxdb.v3.client.InfluxDBClient;
import com.influxdb.v3.client.Point;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.lightdb.tsdb.TimeSeriesClient;
import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesManager;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * InfluxDB 3 has no server here: the driver is followed until it connects, the statements run over
 * the SDK client interface (points written, SQL sent, rows read back), and DROP TABLE's HTTP
 * request goes to a loopback listener that records it.
 */
class InfluxDb3ClientTest {

    @Test
    void insertQueryAndDropTable() throws Exception {
        InfluxDBClient sdk = mock(InfluxDBClient.class);
        List<String> lines = new ArrayList<>();
        // Captures each written point as its line-protocol text, so the assertion compares exact
        // wire output.
        doAnswer(call -> lines.addAll(call.<List<Point>>getArgument(0).stream()
                .map(Point::toLineProtocol).collect(Collectors.toList()))).when(sdk).writePoints(anyList());
        List<String> sql = new ArrayList<>();
        // thenAnswer builds a fresh Stream on every call, because a stream can be consumed only
        // once; the LinkedHashMap keeps host before usage, which fixes their column positions.
        when(sdk.queryRows(anyString())).thenAnswer(call -> {
            sql.add(call.getArgument(0));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("host", "a");
            row.put("usage", 0.5);
            return Stream.of(row);
        });

        List<String> requests = new ArrayList<>();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization"));
            // The first request gets 204 and every later one gets 500, so the first DROP succeeds
            // and the second fails.
            exchange.sendResponseHeaders(requests.size() == 1 ? 204 : 500, -1);
            exchange.close();
        });
        http.start();
        try (TimeSeriesClient client = new InfluxDb3Client(sdk,
                "http://127.0.0.1:" + http.getAddress().getPort(), "tok", "metrics")) {
            // The hint says which columns are tags, which are fields and which is the point's
            // time; time does not show up as a field in the written line.
            TimeSeriesPreparedStatement insert = client.prepareStatement(
                    "INSERT /*+ TAGS(host) FIELDS(usage, up) TIMESTAMP(time) */ INTO cpu (host, usage, up, time) VALUES (?, ?, ?, ?)");
            insert.setString(1, "a");
            insert.setDouble(2, 0.5);
            insert.setBoolean(3, true);
            // 2 seconds become 2000000000 in the line, the nanosecond count; executeBatch returns
            // 1 for the single batched row.
            insert.setTimestamp(4, 2, TimeUnit.SECONDS);
            insert.addBatch();
            assertArrayEquals(new int[] {1}, insert.executeBatch());
            // Fields come out in name order, up before usage, even though the hint names usage
            // first.
            assertEquals("[cpu,host=a up=true,usage=0.5 2000000000]", lines.toString());

            TimeSeriesPreparedStatement query = client.prepareStatement("SELECT host, usage FROM cpu WHERE host = ? AND time >= ?");
            // The quote in it's is doubled to 'it''s', and 1 second becomes an ISO-8601 UTC
            // literal, as the SQL assertion shows.
            query.setString(1, "it's");
            query.setTimestamp(2, 1, TimeUnit.SECONDS);
            TimeSeriesResultSet rs = query.executeQuery();
            assertEquals("SELECT host, usage FROM cpu WHERE host = 'it''s' AND time >= '1970-01-01T00:00:01Z'", sql.get(0));
            assertEquals(0, rs.getMetaData().getColumnCount()); // no row read yet
            assertTrue(rs.next());
            assertEquals("a", rs.getString("host"));
            assertEquals(0.5, rs.getDouble("usage"));
            // After the first row is read, the metadata takes its columns from that row's keys in
            // map order, so column 2 is usage.
            assertEquals("usage", rs.getMetaData().getColumnName(2));
            assertFalse(rs.next());
            rs.close();

            // A lowercase keyword and a bound table name are accepted; table and database go into
            // the query string, and the token goes into a Bearer header.
            TimeSeriesPreparedStatement drop = client.prepareStatement("drop table ?");
            drop.setString(1, "cpu");
            assertEquals(1, drop.executeUpdate());
            assertEquals("DELETE /api/v3/configure/table?db=metrics&table=cpu Bearer tok", requests.get(0));
            // The literal-name form reaches the listener's 500 reply, and the client wraps that
            // HTTP failure, whose message includes code=500, as the cause.
            TimeSeriesException failed = assertThrows(TimeSeriesException.class,
                    () -> client.prepareStatement("DROP TABLE cpu").executeUpdate());
            assertTrue(failed.getCause().getMessage().contains("code=500"));
        } finally {
            // By the time this runs, try-with-resources has already closed the client; the
            // listener is stopped even when an assertion fails.
            http.stop(0);
        }
    }

    @Test
    void urlParametersAreNotPartOfTheHost() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().add("X-Influxdb-Version", "3.0.0");
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        http.start();
        try {
            // The token and database come from the query string; the one recorded request, a ping
            // with no query string, shows that host and port were parsed without it.
            TimeSeriesManager.getClient("jdbc:influxdb3:127.0.0.1:" + http.getAddress().getPort()
                    + "?token=tok&database=metrics", new Properties()).close();
            assertEquals("[/ping]", requests.toString());
        } finally {
            http.stop(0);
        }
    }

    @Test
    void usageErrorsAndNoServer() {
        // A URL with no token is rejected with the usage message before any connection is tried.
        TimeSeriesException noToken = assertThrows(TimeSeriesException.class,
                () -> TimeSeriesManager.getClient("jdbc:influxdb3:127.0.0.1:1?database=metrics", new Properties()));
        assertTrue(noToken.getMessage().contains("Token and database are required"));
        Properties props = new Properties();
        // The password property counts as the token, so this call passes the usage check and fails
        // only when connecting to port 1, where nothing listens.
        props.setProperty("password", "tok");
        props.setProperty("database", "metrics");
        TimeSeriesException noServer = assertThrows(TimeSeriesException.class,
                () -> TimeSeriesManager.getClient("jdbc:influxdb3:127.0.0.1:1", props));
        assertEquals("Failed to create InfluxDB 3.x client", noServer.getMessage());

        TimeSeriesClient client = new InfluxDb3Client(mock(InfluxDBClient.class), "http://127.0.0.1:1", "tok", "metrics");
        // A qualified table name is refused already when the statement is prepared.
        assertThrows(TimeSeriesException.class, () -> client.prepareStatement("DROP TABLE a.b"));
        TimeSeriesPreparedStatement drop = client.prepareStatement("DROP TABLE ?");
        // Executing with the table placeholder unbound fails, and binding a number to it also
        // fails.
        assertThrows(TimeSeriesException.class, drop::executeUpdate);
        assertThrows(TimeSeriesException.class, () -> drop.setInt(1, 1));
        TimeSeriesPreparedStatement insert = client.prepareStatement(
                "INSERT /*+ TAGS(host) FIELDS(usage) */ INTO cpu (host, usage) VALUES (?, ?)");
        insert.setString(1, "a");
        // addBatch needs every placeholder bound; only one of the two is bound here.
        assertThrows(IllegalStateException.class, insert::addBatch);
        insert.setDouble(2, 0.5);
        insert.addBatch();
        insert.setString(1, "b");
        // Binding only the first parameter after an addBatch fails again, so bound values do not
        // carry over to the next row.
        assertThrows(IllegalStateException.class, insert::addBatch);
        client.close();
        assertThrows(IllegalStateException.class, () -> client.prepareStatement("SELECT 1"));
    }
}
