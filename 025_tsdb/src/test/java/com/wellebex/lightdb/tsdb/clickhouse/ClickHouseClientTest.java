/*
 * connection builds a Mockito Connection: its Statement records every executed SQL into a list and
 * answers DESCRIBE TABLE with the given column names, and its prepareStatement returns the
 * supplied insert mock. The tests check the generated DDL text, the values bound to the JDBC
 * insert, recovery when a batch finds its table gone, and the errors from unbound columns, queries
 * on an insert, blank properties, a closed client and an unreachable server.
 */
package com.wellebex.lightdb.tsdb.clickhouse;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.wellebex.lightdb.tsdb.TimeSeriesClient;
import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesManager;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * ClickHouse has no server here: the driver is followed until it connects, and the insert path
 * (automatic CREATE TABLE / ALTER TABLE and the plain INSERT it prepares) runs over a recording
 * JDBC connection.
 */
class ClickHouseClientTest {
    /**
     * Besides tags, fields and timestamp, the hint carries the ENGINE, PARTITION and ORDER_BY
     * clauses that appear in the generated CREATE TABLE.
     */
    static final String INSERT = "INSERT /*+ TAGS(host) FIELDS(usage) TIMESTAMP(ts) ENGINE(MergeTree()) "
            + "PARTITION(toYYYYMM(ts)) ORDER_BY(host, ts) */ INTO cpu (host, usage, ts) VALUES (?, ?, ?)";

    /** a connection whose DESCRIBE TABLE answers the given columns (none: the table is missing) */
    private static Connection connection(List<String> executed, PreparedStatement insert, String... columns)
            throws SQLException {
        Connection connection = mock(Connection.class);
        Statement statement = mock(Statement.class);
        when(connection.createStatement()).thenReturn(statement);
        when(connection.prepareStatement(anyString())).thenReturn(insert);
        // Records the SQL, and execute answers with the true that List.add returns.
        when(statement.execute(anyString())).thenAnswer(call -> executed.add(call.getArgument(0)));
        when(statement.executeQuery(anyString())).thenAnswer(call -> {
            executed.add(call.getArgument(0));
            if (columns.length == 0) {
                // With no columns, DESCRIBE fails the way a missing table does, and the client
                // then issues CREATE TABLE.
                throw new SQLException("Code: 60. DB::Exception: Table default.cpu doesn't exist");
            }
            ResultSet rs = mock(ResultSet.class);
            // A one-element array gives the lambdas a shared mutable cursor. next advances it from
            // -1 and is true while it indexes columns; getString("name") reads the current column,
            // and every type reads as String.
            int[] row = {-1};
            when(rs.next()).thenAnswer(c -> ++row[0] < columns.length);
            when(rs.getString("name")).thenAnswer(c -> columns[row[0]]);
            when(rs.getString("type")).thenReturn("String");
            return rs;
        });
        return connection;
    }

    private static void addTwoRows(TimeSeriesPreparedStatement insert) throws Exception {
        for (int i = 1; i <= 2; i++) {
            insert.setString(1, "h" + i);
            insert.setDouble(2, i);
            // Rows h1 and h2 get usage 1.0 and 2.0 and timestamps of 1 s and 2 s.
            insert.setTimestamp(3, i, TimeUnit.SECONDS);
            insert.addBatch();
        }
    }

    @Test
    void insertCreatesTheTableThenAddsMissingColumns() throws Exception {
        List<String> executed = new ArrayList<>();
        PreparedStatement jdbcInsert = mock(PreparedStatement.class);
        when(jdbcInsert.executeBatch()).thenReturn(new int[] {1, 1});
        // The helper gets no column names, so the table counts as missing.
        ClickHouseSchemaManager schema = new ClickHouseSchemaManagerImpl(new ClickHouseTypeMapping());
        TimeSeriesClient client = new ClickHouseClient(connection(executed, jdbcInsert), null, schema);

        TimeSeriesPreparedStatement insert = client.prepareStatement(INSERT);
        addTwoRows(insert);
        assertArrayEquals(new int[] {1, 1}, insert.executeBatch());
        assertEquals("DESCRIBE TABLE `cpu`", executed.get(0));
        // The usage field becomes Nullable(Float64), the host tag stays a plain String, and the
        // timestamp maps to DateTime(9); ORDER BY quotes each column.
        assertEquals("CREATE TABLE IF NOT EXISTS `cpu` (\n"
                + "    `host` String,\n"
                + "    `usage` Nullable(Float64),\n"
                + "    `ts` DateTime(9)\n"
                + ")\n"
                + "ENGINE = MergeTree()\n"
                + "PARTITION BY toYYYYMM(ts)\n"
                + "ORDER BY (`host`, `ts`)\n", executed.get(1));
        // Only the last batched row is checked. Its timestamp is bound as a LocalDateTime in the
        // system default zone, 2 s after the epoch.
        verify(jdbcInsert).setObject(1, "h2");
        verify(jdbcInsert).setObject(2, 2.0);
        verify(jdbcInsert).setObject(3, LocalDateTime.ofInstant(Instant.ofEpochSecond(2), ZoneId.systemDefault()));

        // the table now lacks one column of another insert: it is added, and the plain INSERT is prepared
        executed.clear();
        // DESCRIBE now lists host and ts, so executed.get(1) is the ALTER that adds load, typed
        // Nullable(Int64) after a long was bound to it.
        Connection existing = connection(executed, jdbcInsert, "host", "ts");
        client = new ClickHouseClient(existing, null, new ClickHouseSchemaManagerImpl(new ClickHouseTypeMapping()));
        insert = client.prepareStatement("INSERT /*+ TAGS(host) FIELDS(load) TIMESTAMP(ts) */ "
                + "INTO cpu (host, load, ts) VALUES (?, ?, ?)");
        insert.setString(1, "h1");
        insert.setLong(2, 7);
        insert.setLong(3, 5_000_000_000L);
        insert.executeUpdate();
        assertEquals("ALTER TABLE `cpu`\n    ADD COLUMN IF NOT EXISTS `load` Nullable(Int64)", executed.get(1));
        // The JDBC insert is prepared from the SQL with its hint removed.
        verify(existing).prepareStatement("INSERT INTO cpu (host, load, ts) VALUES (?, ?, ?)");
    }

    @Test
    void executeBatchRecreatesAMissingTableAndKeepsTheRows() throws Exception {
        // stale is handed out first and fails its batch with the missing-table error; fresh comes
        // from the next prepareStatement call.
        PreparedStatement stale = mock(PreparedStatement.class);
        when(stale.executeBatch()).thenThrow(new SQLException("Code: 60. DB::Exception: Table default.cpu doesn't exist"));
        PreparedStatement fresh = mock(PreparedStatement.class);
        when(fresh.executeBatch()).thenReturn(new int[] {1, 1});
        Connection connection = connection(new ArrayList<>(), stale, "host", "usage", "ts");
        when(connection.prepareStatement(anyString())).thenReturn(stale, fresh);
        TimeSeriesPreparedStatement insert = new ClickHouseClient(connection, null,
                new ClickHouseSchemaManagerImpl(new ClickHouseTypeMapping())).prepareStatement(INSERT);
        addTwoRows(insert);
        // The batch still returns [1, 1]: both buffered rows are bound again and added to fresh,
        // so neither is lost.
        assertArrayEquals(new int[] {1, 1}, insert.executeBatch());
        verify(fresh).setObject(1, "h1");
        verify(fresh).setObject(1, "h2");
        verify(fresh, times(2)).addBatch();
    }

    @Test
    void insertErrorsAndNoServer() throws Exception {
        TimeSeriesClient client = new ClickHouseClient(connection(new ArrayList<>(), mock(PreparedStatement.class)),
                null, new ClickHouseSchemaManagerImpl(new ClickHouseTypeMapping()));
        TimeSeriesPreparedStatement insert = client.prepareStatement(INSERT);
        insert.setString(1, "h1");
        // Only host of the three columns is bound, so executeUpdate throws IllegalStateException.
        assertThrows(IllegalStateException.class, insert::executeUpdate);
        assertThrows(UnsupportedOperationException.class, insert::executeQuery);
        // A blank consistencyLevel is rejected.
        assertThrows(IllegalArgumentException.class, () -> client.setProperty("consistencyLevel", " "));
        client.close();
        // Once closed, the client refuses to prepare any statement.
        assertThrows(IllegalStateException.class, () -> client.prepareStatement("SELECT 1"));

        // the ClickHouse JDBC driver connects on first use
        try (TimeSeriesClient noServer = TimeSeriesManager.getClient("jdbc:clickhouse://127.0.0.1:1/default", new Properties())) {
            TimeSeriesException refused = assertThrows(TimeSeriesException.class,
                    () -> noServer.prepareStatement("SELECT 1").executeQuery());
            // getClient and prepareStatement both succeed against port 1; only executeQuery fails,
            // with exactly "Failed to execute query".
            assertEquals("Failed to execute query", refused.getMessage());
        }
    }
}
