/*
 * Runs non-INSERT SQL by forwarding each call straight to a JDBC PreparedStatement prepared in the
 * constructor. As a result, SQL the driver rejects fails at construction with a
 * TimeSeriesException that names the statement. Setters, batching and execution pass straight
 * through, and every SQLException is wrapped in a TimeSeriesException. Setter failures put the
 * offending value in the message. Queries return the JDBC ResultSet wrapped in a
 * ClickHouseResultSet.
 */
package com.wellebex.lightdb.tsdb.clickhouse;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

/**
 * 查询PreparedStatement实现
 * 负责非INSERT语句的执行
 *
 */
@SuppressFBWarnings("SQL_INJECTION_JDBC")
class ClickHouseQueryPreparedStatement implements TimeSeriesPreparedStatement {
    /**
     * Assigned once in the constructor and closed together with this wrapper.
     */
    private final PreparedStatement jdbcStatement;
    private boolean closed = false;

    /**
     * 构造函数
     *
     * @param connection JDBC连接
     * @param sql        SQL语句
     */
    ClickHouseQueryPreparedStatement(Connection connection, String sql) {
        try {
            this.jdbcStatement = connection.prepareStatement(sql);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to prepare statement: " + sql, e);
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Statement is closed");
        }
    }

    @Override
    public void setString(int parameterIndex, String x) {
        checkNotClosed();
        // A null string is refused before it reaches JDBC, the same rule the insert statement
        // applies.
        if (x == null) {
            throw new IllegalArgumentException("String parameter cannot be null");
        }

        try {
            jdbcStatement.setString(parameterIndex, x);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to set string parameter: " + x, e);
        }
    }

    @Override
    public void setInt(int parameterIndex, int x) {
        checkNotClosed();
        try {
            jdbcStatement.setInt(parameterIndex, x);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to set int parameter: " + x, e);
        }
    }

    @Override
    public void setLong(int parameterIndex, long x) {
        checkNotClosed();
        try {
            jdbcStatement.setLong(parameterIndex, x);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to set long parameter: " + x, e);
        }
    }

    @Override
    public void setShort(int parameterIndex, short x) {
        checkNotClosed();
        try {
            jdbcStatement.setShort(parameterIndex, x);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to set short parameter: " + x, e);
        }
    }

    @Override
    public void setFloat(int parameterIndex, float x) {
        checkNotClosed();
        try {
            jdbcStatement.setFloat(parameterIndex, x);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to set float parameter: " + x, e);
        }
    }

    @Override
    public void setDouble(int parameterIndex, double x) {
        checkNotClosed();
        try {
            jdbcStatement.setDouble(parameterIndex, x);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to set double parameter: " + x, e);
        }
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) {
        checkNotClosed();
        try {
            jdbcStatement.setBoolean(parameterIndex, x);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to set boolean parameter: " + x, e);
        }
    }

    @Override
    public void setTimestamp(int parameterIndex, long x, TimeUnit timeUnit) {
        checkNotClosed();
        try {
            // The value is scaled to milliseconds, so 5 SECONDS becomes 5000 ms. It is then bound
            // as a LocalDateTime in the JVM default zone instead of as a java.sql.Timestamp.
            long milliseconds = timeUnit.toMillis(x);
            LocalDateTime dateTime = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault());
            jdbcStatement.setObject(parameterIndex, dateTime);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to set timestamp parameter: " + x, e);
        }
    }

    @Override
    public void addBatch() {
        checkNotClosed();
        try {
            // This adds the parameters currently bound on the JDBC statement. JDBC keeps them in
            // force afterwards, so the next row starts from the same values unless they are
            // overwritten.
            jdbcStatement.addBatch();
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to add batch", e);
        }
    }

    @Override
    public int[] executeBatch() {
        checkNotClosed();
        try {
            int[] results = jdbcStatement.executeBatch();
            // Clearing after a successful execution leaves the statement ready for a new batch.
            jdbcStatement.clearBatch();
            return results;
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to execute batch", e);
        }
    }

    @Override
    public void clearBatch() {
        checkNotClosed();
        try {
            jdbcStatement.clearBatch();
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to clear batch", e);
        }
    }

    @Override
    public int executeUpdate() {
        checkNotClosed();
        try {
            return jdbcStatement.executeUpdate();
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to execute update", e);
        }
    }

    @Override
    public TimeSeriesResultSet executeQuery() throws TimeSeriesException {
        checkNotClosed();
        try {
            ResultSet rs = jdbcStatement.executeQuery();
            // Under JDBC rules, closing this statement also closes the ResultSet held by the
            // wrapper.
            return new ClickHouseResultSet(rs);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to execute query", e);
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        try {
            // The flag is set before closing, so a failing close still leaves the wrapper
            // unusable.
            closed = true;
            if (jdbcStatement != null && !jdbcStatement.isClosed()) {
                jdbcStatement.close();
            }
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to close statement", e);
        }
    }
}
