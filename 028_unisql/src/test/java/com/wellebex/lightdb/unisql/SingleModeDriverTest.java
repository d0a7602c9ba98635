/*
 * Runs the jdbc:unisql: driver end to end against a PostgreSQL database given by UnisqlTestConfig,
 * with PostgreSQL as both source and target dialect. A one-time setup writes configuration text
 * before any connection opens. Each test then either opens its own connection or checks static
 * lookups such as UniSqlType names and UnisqlProperties. The table test creates and drops its own
 * table, so it does not depend on the other tests.
 */
package com.wellebex.lightdb.unisql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.lightdb.unisql.model.Mode;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;
import com.wellebex.lightdb.unisql.proxy.UnisqlConnectHookContext;
import com.wellebex.lightdb.unisql.proxy.jdbc.UniSqlType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlConnection;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlPreparedStatement;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jdbc:unisql: driver in single mode over the local PostgreSQL, each statement going through
 * the native transform stand-in.
 */
class SingleModeDriverTest {
    /**
     * Both dialect parameters are required; urlErrors shows that leaving out targetDialect, or
     * both, makes opening fail with IllegalArgumentException.
     */
    private static final String URL = "jdbc:unisql:" + UnisqlTestConfig.PG_URL
        + "?sourceDialect=postgresql&targetDialect=postgresql";

    @BeforeAll
    static void config() throws Exception {
        // Runs once before any test so the driver reads this configuration;
        // jrescloudPropertiesOverrideUnisqlConf expects the schema in the second text to win over
        // the one in the first, while debug is set only in the first.
        UnisqlTestConfig.prepare("unisql.config.reload.enable=false\nunisql.schema=from_conf\nunisql.debug=1\n",
            "unisql.schema=from_jrescloud\n");
    }

    /**
     * Credentials come from the test config, so every URL opened here, wrapped or plain, logs in
     * as the same user.
     */
    private static Connection open(String url) throws SQLException {
        return DriverManager.getConnection(url, UnisqlTestConfig.PG_USER, UnisqlTestConfig.PG_PASSWORD);
    }

    @Test
    void runsStatementsThroughTheTransform() throws Exception {
        try (Connection connection = open(URL); Statement statement = connection.createStatement()) {
            assertInstanceOf(UnisqlConnection.class, connection);
            // Creating the table through the wrapper also sends DDL through the transform, and the
            // leading DROP IF EXISTS clears anything left by an earlier failed run.
            statement.execute("DROP TABLE IF EXISTS unisql_single");
            statement.execute("CREATE TABLE unisql_single (id int PRIMARY KEY, name varchar(20))");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO unisql_single (id, name) VALUES (?, ?)")) {
                assertInstanceOf(UnisqlPreparedStatement.class, insert);
                // Three rows with ids 1 to 3 are queued, so executeBatch must report one count per
                // row, an array of length 3.
                for (int i = 1; i <= 3; i++) {
                    insert.setInt(1, i);
                    insert.setString(2, "n" + i);
                    insert.addBatch();
                }
                assertEquals(3, insert.executeBatch().length);
            }
            // Only one row has id 2, so the update count must be 1, and the select that follows
            // must then read back x.
            assertEquals(1, statement.executeUpdate("UPDATE unisql_single SET name = 'x' WHERE id = 2"));
            try (PreparedStatement query = connection.prepareStatement("SELECT name FROM unisql_single WHERE id = ?")) {
                query.setInt(1, 2);
                try (ResultSet rs = query.executeQuery()) {
                    assertTrue(rs.next());
                    assertEquals("x", rs.getString(1));
                }
            }
            // The count is still 3 because the update changed a name, not the number of rows.
            try (ResultSet rs = statement.executeQuery("SELECT count(*) FROM unisql_single")) {
                assertTrue(rs.next());
                assertEquals(3, rs.getInt(1));
            }
            // getRawConnection must unwrap to the underlying driver's connection rather than hand
            // back the wrapper.
            assertFalse(UnisqlConnection.getRawConnection(connection) instanceof UnisqlConnection);
            statement.execute("DROP TABLE unisql_single");
        }
    }

    @Test
    void timestampWithCalendarBindsAsTheNativeDriverDoes() throws Exception {
        Timestamp at = Timestamp.valueOf("2024-01-02 03:04:05");
        // A fixed zone that is not the default makes the calendar's effect show, so a wrapper that
        // ignored the calendar would give a different string from the native pass.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        String[] seen = new String[2];
        // Pass 0 binds through the unisql URL and pass 1 through the plain PostgreSQL URL; only
        // equality is checked, whatever the exact text of the result is.
        for (int i = 0; i < 2; i++) {
            try (Connection connection = i == 0 ? open(URL) : open("jdbc:" + UnisqlTestConfig.PG_URL);
                 PreparedStatement query = connection.prepareStatement("SELECT CAST(? AS timestamp)")) {
                query.setTimestamp(1, at, calendar);
                try (ResultSet rs = query.executeQuery()) {
                    assertTrue(rs.next());
                    seen[i] = rs.getString(1);
                }
            }
        }
        assertEquals(seen[1], seen[0]);
    }

    @Test
    void rejectsSqlTheTransformCannotParse() throws Exception {
        try (Connection connection = open(URL); Statement statement = connection.createStatement()) {
            // The missing closing quote makes the SQL unparsable, which surfaces as
            // IllegalStateException rather than SQLException, and its message must carry 56098.
            IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> statement.execute("SELECT 'unterminated FROM dual"));
            assertTrue(e.getMessage().contains("56098"), e.getMessage());
        }
    }

    @Test
    void jrescloudPropertiesOverrideUnisqlConf() {
        // from_jrescloud is set in the second text passed to prepare, so it overrides from_conf;
        // debug=1 in the first text reads back as true.
        assertEquals("from_jrescloud", UnisqlProperties.getInstance().getSchema());
        assertTrue(UnisqlProperties.getInstance().isDebug());
    }

    @Test
    void hookContextOpensAUnisqlConnection() throws Exception {
        Properties info = new Properties();
        info.setProperty("user", UnisqlTestConfig.PG_USER);
        info.setProperty("password", UnisqlTestConfig.PG_PASSWORD);
        // unisqlConnect takes the URL, a Properties holding user and password, and a Mode, and
        // returns a UnisqlConnection without going through DriverManager; the sum query shows it
        // can run SQL.
        try (UnisqlConnection connection = UnisqlConnectHookContext.unisqlConnect(URL, info, Mode.ORACLE);
             Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT 40 + 2")) {
            assertTrue(rs.next());
            assertEquals(42, rs.getInt(1));
        }
    }

    @Test
    void typeNamesContainingAnotherTypesNameKeepTheirOwnType() {
        // Each name here also contains a shorter type name, such as int in bigint(20) unsigned or
        // raw in long raw, so each assertion pins the entry getByName must return; smallint
        // unsigned is expected to give INT.
        assertEquals(UniSqlType.BIGINT_UNSIGNED, UniSqlType.getByName("bigint(20) unsigned"));
        assertEquals(UniSqlType.BIGINT, UniSqlType.getByName("int8"));
        assertEquals(UniSqlType.GEOMETRY, UniSqlType.getByName("point"));
        assertEquals(UniSqlType.INTERVAL_DAY_TO_SECOND, UniSqlType.getByName("interval day to second"));
        assertEquals(UniSqlType.DOUBLE_UNSIGNED, UniSqlType.getByName("double unsigned"));
        assertEquals(UniSqlType.INT, UniSqlType.getByName("smallint unsigned"));
        assertEquals(UniSqlType.BLOB, UniSqlType.getByName("long raw"));
    }

    @Test
    void urlErrors() {
        // another driver's url is not this driver's
        assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:unisqlx:postgresql://h/db"));
        // The message for a missing targetDialect must name it, and an unknown dialect or mode
        // value fails the same way.
        IllegalArgumentException noTarget = assertThrows(IllegalArgumentException.class,
            () -> open("jdbc:unisql:" + UnisqlTestConfig.PG_URL + "?sourceDialect=postgresql"));
        assertTrue(noTarget.getMessage().contains("targetDialect"), noTarget.getMessage());
        assertThrows(IllegalArgumentException.class, () -> open("jdbc:unisql:" + UnisqlTestConfig.PG_URL));
        assertThrows(IllegalArgumentException.class,
            () -> open("jdbc:unisql:" + UnisqlTestConfig.PG_URL + "?sourceDialect=nosuch&targetDialect=postgresql"));
        assertThrows(IllegalArgumentException.class, () -> open(URL + "&mode=nosuch"));
        // A failed login surfaces as SQLException, and its message must mention UnisqlConnection.
        SQLException badLogin = assertThrows(SQLException.class,
            () -> DriverManager.getConnection(URL, "no_such_user", "x"));
        assertTrue(badLogin.getMessage().contains("UnisqlConnection"), badLogin.getMessage());
    }
}
