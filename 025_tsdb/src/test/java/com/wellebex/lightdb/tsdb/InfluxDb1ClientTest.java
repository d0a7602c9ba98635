/*
 * Integration tests that drive a TimeSeriesClient against a running InfluxDB 1.x server. connect
 * opens one client on a database whose name ends in System.nanoTime, so runs do not share data,
 * and creates that database. drop removes the database and closes the client, so both tests share
 * one client and one database. One test writes points by batch and by single update and reads them
 * back with bound parameters; the other checks errors for bad URLs, unbound columns, unsupported
 * setters and properties.
 */
package com.wellebex.lightdb.tsdb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * InfluxDB 1.x through TimeSeriesManager.getClient against the local server that
 * scripts/services.sh starts (-Dtsdb.influxdb=host:port, default 127.0.0.1:8086).
 */
class InfluxDb1ClientTest {
    static final String INFLUX = System.getProperty("tsdb.influxdb", "127.0.0.1:8086");
    static final String DATABASE = "tsdb_test_" + System.nanoTime();
    /**
     * The hint makes host a tag, usage, count and up fields, and time the timestamp. Parameters 1
     * to 5 bind host, usage, count, up and time in that order.
     */
    static final String INSERT = "INSERT /*+ TAGS(host) FIELDS(usage, count, up) TIMESTAMP(time) */ "
            + "INTO cpu (host, usage, count, up, time) VALUES (?, ?, ?, ?, ?)";

    static TimeSeriesClient client;

    @BeforeAll
    static void connect() {
        Properties props = new Properties();
        props.setProperty(TimeSeriesPropertyKeys.DATABASE, DATABASE);
        client = TimeSeriesManager.getClient("jdbc:influxdb:" + INFLUX, props);
        client.prepareStatement("CREATE DATABASE " + DATABASE).executeUpdate();
    }

    @AfterAll
    static void drop() {
        client.prepareStatement("DROP DATABASE " + DATABASE).executeUpdate();
        client.close();
    }

    /**
     * Binds all five columns of INSERT; up is always true and the timestamp is given in
     * milliseconds.
     */
    private static void bind(TimeSeriesPreparedStatement insert, String host, double usage, long count, long millis) {
        insert.setString(1, host);
        insert.setDouble(2, usage);
        insert.setLong(3, count);
        insert.setBoolean(4, true);
        insert.setTimestamp(5, millis, TimeUnit.MILLISECONDS);
    }

    @Test
    void batchInsertThenQueryWithBoundValues() {
        TimeSeriesPreparedStatement insert = client.prepareStatement(INSERT);
        bind(insert, "a", 0.5, 1, 1_000);
        insert.addBatch();
        bind(insert, "a", 1.5, 2, 2_000);
        insert.addBatch();
        bind(insert, "b", 9.0, 3, 3_000);
        insert.addBatch();
        // Each of the three batched points reports one row. The single update that follows sets
        // the timestamp as an RFC 3339 string, 4 s after the epoch.
        assertArrayEquals(new int[] {1, 1, 1}, insert.executeBatch());
        insert.setString(1, "a");
        insert.setDouble(2, 2.5);
        insert.setLong(3, 4);
        insert.setBoolean(4, false);
        insert.setString(5, "1970-01-01T00:00:04Z");
        assertEquals(1, insert.executeUpdate());
        insert.close();

        TimeSeriesPreparedStatement query = client.prepareStatement(
                "SELECT usage, \"count\", up FROM cpu WHERE host = ? AND time >= ? ORDER BY time");
        query.setString(1, "a");
        // A bound of 2 seconds keeps host a's points at 2 000 ms and 4 s. The 1 000 ms point falls
        // below the bound, and host b is filtered out.
        query.setTimestamp(2, 2, TimeUnit.SECONDS);
        TimeSeriesResultSet rs = query.executeQuery();
        TimeSeriesResultSetMetaData meta = rs.getMetaData();
        // Four columns: time comes first, ahead of the three selected columns.
        assertEquals(4, meta.getColumnCount());
        assertEquals("time", meta.getColumnName(1));
        assertEquals(Types.TIMESTAMP, meta.getColumnType(1));
        assertEquals(Types.DOUBLE, meta.getColumnType(2));
        assertEquals(Types.BOOLEAN, meta.getColumnType(4));

        assertTrue(rs.next());
        // The 2 000 ms point comes back as 2 000 000 000 nanoseconds.
        assertEquals(2_000_000_000L, rs.getTimestampNanos("time"));
        assertEquals(1.5, rs.getDouble("usage"));
        assertEquals(2, rs.getLong("count"));
        assertTrue(rs.getBoolean("up"));
        assertTrue(rs.next());
        assertEquals(2.5, rs.getDouble("usage"));
        assertEquals(4, rs.getInt("count"));
        assertFalse(rs.getBoolean("up"));
        assertFalse(rs.wasNull());
        assertFalse(rs.next());
        // An unknown column name throws, and next throws once the result set is closed.
        assertThrows(TimeSeriesException.class, () -> rs.getString("nosuch"));
        rs.close();
        assertThrows(TimeSeriesException.class, rs::next);
    }

    @Test
    void usageErrors() {
        TimeSeriesException noDriver = assertThrows(TimeSeriesException.class,
                () -> TimeSeriesManager.getClient("jdbc:nosuch://x", new Properties()));
        // An unregistered URL prefix gives "No suitable driver". An influxdb URL on port 1 makes
        // getClient itself throw.
        assertTrue(noDriver.getMessage().contains("No suitable driver"));
        assertThrows(TimeSeriesException.class,
                () -> TimeSeriesManager.getClient("jdbc:influxdb:127.0.0.1:1", new Properties()));

        // an insert needs its hint; every column must be bound before executeUpdate
        assertThrows(IllegalArgumentException.class,
                () -> client.prepareStatement("INSERT INTO cpu (host) VALUES (?)"));
        TimeSeriesPreparedStatement insert = client.prepareStatement(INSERT);
        insert.setString(1, "c");
        assertThrows(IllegalStateException.class, insert::executeUpdate);
        // setFloat is not supported, and setInt is refused on column 5, the timestamp.
        assertThrows(UnsupportedOperationException.class, () -> insert.setFloat(1, 1f));
        assertThrows(UnsupportedOperationException.class, () -> insert.setInt(5, 1));
        // a later point must set every column again
        bind(insert, "c", 0.5, 1, 5_000);
        assertEquals(1, insert.executeUpdate());
        insert.setString(1, "c");
        insert.setDouble(2, 1.5);
        assertThrows(IllegalStateException.class, insert::executeUpdate);

        TimeSeriesException bad = assertThrows(TimeSeriesException.class,
                () -> client.prepareStatement("CREATE NOTHING").executeUpdate());
        assertTrue(bad.getMessage().startsWith("Failed to execute update"));
        // Batching is refused on a SELECT.
        assertThrows(UnsupportedOperationException.class, () -> client.prepareStatement("SELECT 1").addBatch());
        // consistencyLevel accepts a ConsistencyLevel value such as one; "most" is none of them.
        assertThrows(IllegalArgumentException.class, () -> client.setProperty("consistencyLevel", "most"));
        client.setProperty("consistencyLevel", "one");
        // A query on a measurement that does not exist yields an empty result set, not an error.
        assertFalse(client.prepareStatement("SELECT * FROM nosuch").executeQuery().next());
    }
}
