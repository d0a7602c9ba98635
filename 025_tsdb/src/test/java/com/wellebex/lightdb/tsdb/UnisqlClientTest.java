/*
 * Tests the jdbc:unisql: client over a live InfluxDB. The first test creates a fresh database,
 * batch-inserts two points, runs a translated query with bound parameters and then drops the
 * database. The second checks how a missing, nested or unknown targetDialect and rejected SQL are
 * reported. props supplies the unisql.sql.pretty setting that both tests pass.
 */
package com.wellebex.lightdb.tsdb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The jdbc:unisql: wrapper over the InfluxDB 1.x client: queries are translated from TSDB through
 * a native session of the unisql runtime (its native stand-in, an identity transform), inserts go
 * straight to the wrapped client. The runtime's unisql.conf is the test resource unisql/unisql.conf
 * (-Dunisql_conf_dir, set in the pom).
 */
class UnisqlClientTest {
    static final String DATABASE = "tsdb_unisql_" + System.nanoTime();
    /**
     * The target dialect and the database ride as query parameters after the wrapped influxdb
     * address.
     */
    static final String URL = "jdbc:unisql:influxdb:" + InfluxDb1ClientTest.INFLUX
            + "?targetDialect=TSDB&database=" + DATABASE;

    private static Properties props() {
        Properties props = new Properties();
        props.setProperty("unisql.sql.pretty", "0");
        return props;
    }

    @Test
    void insertAndTranslatedQueryOverInfluxDb() {
        try (TimeSeriesClient client = TimeSeriesManager.getClient(URL, props())) {
            client.prepareStatement("CREATE DATABASE " + DATABASE).executeUpdate();
            client.setProperty("unisql.cache", "0");
            client.setProperty("retentionPolicy", "autogen");
            TimeSeriesPreparedStatement insert = client.prepareStatement(InfluxDb1ClientTest.INSERT);
            for (int i = 1; i <= 2; i++) {
                insert.setString(1, "h" + i);
                insert.setDouble(2, i / 4.0);
                insert.setLong(3, i);
                insert.setBoolean(4, true);
                // setLong binds the timestamp column directly, where the InfluxDB test uses
                // setTimestamp or a string.
                insert.setLong(5, i * 1_000_000_000L);
                insert.addBatch();
            }
            assertArrayEquals(new int[] {1, 1}, insert.executeBatch());

            TimeSeriesPreparedStatement query = client.prepareStatement(
                    "SELECT host, usage FROM cpu WHERE \"count\" >= ? AND time < ?");
            query.setInt(1, 2);
            query.setTimestamp(2, 1, TimeUnit.MINUTES);
            // count >= 2 keeps only h2, whose usage is 2 / 4.0 = 0.5. The one-minute bound
            // excludes neither point.
            TimeSeriesResultSet rs = query.executeQuery();
            assertTrue(rs.next());
            assertEquals(0.5, rs.getDouble("usage"));
            assertFalse(rs.next());
            client.prepareStatement("DROP DATABASE " + DATABASE).executeUpdate();
        }
    }

    @Test
    void wrapperErrors() {
        String inner = "jdbc:unisql:influxdb:" + InfluxDb1ClientTest.INFLUX;
        TimeSeriesException noDialect = assertThrows(TimeSeriesException.class,
                () -> TimeSeriesManager.getClient(inner, new Properties()));
        // With targetDialect in neither the URL nor the properties, getClient throws a
        // TimeSeriesException whose cause names the missing setting.
        assertTrue(noDialect.getCause().getMessage().contains("targetDialect"));
        assertThrows(TimeSeriesException.class,
                () -> TimeSeriesManager.getClient("jdbc:unisql:unisql:influxdb:x?targetDialect=TSDB", null));
        TimeSeriesException unknown = assertThrows(TimeSeriesException.class,
                () -> TimeSeriesManager.getClient(inner + "?targetDialect=NOSUCH", null));
        // An unknown dialect name surfaces as an IllegalArgumentException cause.
        assertTrue(unknown.getCause() instanceof IllegalArgumentException);

        // the dialect may come from the properties too; SQL the transformer rejects is not passed on
        Properties props = props();
        props.setProperty("targetDialect", "TSDB");
        try (TimeSeriesClient client = TimeSeriesManager.getClient(inner, props)) {
            TimeSeriesException rejected = assertThrows(TimeSeriesException.class,
                    () -> client.prepareStatement("SELECT (usage FROM cpu"));
            // The unbalanced parenthesis is rejected during prepareStatement, and the cause's
            // message carries the code 56098.
            assertTrue(rejected.getCause().getMessage().contains("56098"));
        }
    }
}
