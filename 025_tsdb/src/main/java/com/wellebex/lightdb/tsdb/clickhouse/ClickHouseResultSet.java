/*
 * Adapts a JDBC ResultSet to the TimeSeriesResultSet interface, and a nested class does the same
 * for its metadata. Each accessor forwards to the JDBC call of the same kind and rewraps any
 * SQLException as a TimeSeriesException that names the column or index. The metadata wrapper is
 * built once in the constructor and returned by every getMetaData call, while close releases the
 * JDBC result set at most once. Timestamps are the only values converted here: DateTime objects
 * from getObject become nanoseconds since the epoch.
 */
package com.wellebex.lightdb.tsdb.clickhouse;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSetMetaData;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * ClickHouse result set
 */
class ClickHouseResultSet implements TimeSeriesResultSet {

    /**
     * The wrapped cursor; every row move and value read goes straight to it, so row position and
     * null tracking belong to the JDBC driver.
     */
    private final ResultSet jdbcResultSet;
    private final TimeSeriesResultSetMetaData metaData;
    /**
     * Set only after a close succeeds, so a close that throws can be tried again.
     */
    private boolean closed = false;

    /**
     * Constructor
     * Wraps the given ResultSet and ResultSetMetaData
     * Instantiates an internal TimeSeriesResultSetMetaData
     *
     * @param jdbcResultSet the jdbc result set to wrap
     * @throws TimeSeriesException if creating metadata fails
     */
    ClickHouseResultSet(ResultSet jdbcResultSet) throws TimeSeriesException {
        this.jdbcResultSet = jdbcResultSet;

        try {
            // Metadata is read eagerly, so a driver failure surfaces from the constructor rather
            // than from a later getMetaData call.
            this.metaData = new ClickHouseResultSetMetaData(jdbcResultSet.getMetaData());
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to get result set metadata", e);
        }
    }

    @Override
    public boolean next() throws TimeSeriesException {
        try {
            // Returns false once the cursor moves past the last row, as JDBC next does.
            return jdbcResultSet.next();
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to move to next row", e);
        }
    }

    @Override
    public String getString(String columnName) throws TimeSeriesException {
        try {
            return jdbcResultSet.getString(columnName);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to get string value for column " + columnName, e);
        }
    }

    @Override
    public int getInt(String columnName) throws TimeSeriesException {
        try {
            // For SQL NULL the JDBC numeric getters return 0, so call wasNull afterwards to tell a
            // stored zero from a missing value.
            return jdbcResultSet.getInt(columnName);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to get int value for column " + columnName, e);
        }
    }

    @Override
    public long getLong(String columnName) throws TimeSeriesException {
        try {
            return jdbcResultSet.getLong(columnName);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to get long value for column " + columnName, e);
        }
    }

    @Override
    public short getShort(String columnName) throws TimeSeriesException {
        try {
            return jdbcResultSet.getShort(columnName);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to get short value for column " + columnName, e);
        }
    }

    @Override
    public float getFloat(String columnName) throws TimeSeriesException {
        try {
            return jdbcResultSet.getFloat(columnName);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to get float value for column " + columnName, e);
        }
    }

    @Override
    public double getDouble(String columnName) throws TimeSeriesException {
        try {
            return jdbcResultSet.getDouble(columnName);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to get double value for column " + columnName, e);
        }
    }

    @Override
    public boolean getBoolean(String columnName) throws TimeSeriesException {
        try {
            return jdbcResultSet.getBoolean(columnName);
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to get boolean value for column " + columnName, e);
        }
    }

    @Override
    public long getTimestampNanos(String columnName) throws TimeSeriesException {
        try {
            // 使用getObject()获取DateTime(9)类型，返回值可能是LocalDateTime/OffsetDateTime/ZonedDateTime
            Object value = jdbcResultSet.getObject(columnName);
            // A NULL column yields 0, the same value as the epoch itself; since getObject was the
            // last read, wasNull called next reports which case it was.
            if (value == null) {
                return 0L;
            }
            // 处理不同类型
            if (value instanceof LocalDateTime) {
                LocalDateTime localDateTime = (LocalDateTime) value;
                // A LocalDateTime carries no zone, so it is read in the JVM default zone, and the
                // same stored value gives different nanoseconds on hosts with different zone
                // settings.
                Instant instant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();
                return instantToNanos(instant);
            } else if (value instanceof OffsetDateTime) {
                OffsetDateTime offsetDateTime = (OffsetDateTime) value;
                Instant instant = offsetDateTime.toInstant();
                return instantToNanos(instant);
            } else if (value instanceof ZonedDateTime) {
                ZonedDateTime zonedDateTime = (ZonedDateTime) value;
                Instant instant = zonedDateTime.toInstant();
                return instantToNanos(instant);
            } else {
                // Any other class, such as java.sql.Timestamp, ends here; this exception is not a
                // SQLException, so it passes the catch below unchanged and names the driver's Java
                // class.
                throw new TimeSeriesException(
                        "Unsupported timestamp type: " + value.getClass().getName());
            }
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to get timestamp value for column " + columnName, e);
        }
    }

    /**
     * 将Instant转换为纳秒时间戳
     *
     * @param instant Instant对象
     * @return 纳秒时间戳
     */
    private long instantToNanos(Instant instant) {
        // Adds whole seconds scaled to nanoseconds and the non-negative nano part, e.g. 1.5 s
        // gives 1 * 1_000_000_000 + 500_000_000 = 1_500_000_000, and -0.5 s gives -1 *
        // 1_000_000_000 + 500_000_000 = -500_000_000; a long only holds about 292 years either
        // side of 1970, and the product wraps silently outside that range.
        return instant.getEpochSecond() * 1_000_000_000L + instant.getNano();
    }

    @Override
    public boolean wasNull() throws TimeSeriesException {
        try {
            // Only meaningful after a getter, since it reports on the last column read on the
            // current row.
            return jdbcResultSet.wasNull();
        } catch (SQLException e) {
            throw new TimeSeriesException("Failed to check if last column was null", e);
        }
    }

    @Override
    public TimeSeriesResultSetMetaData getMetaData() throws TimeSeriesException {
        // Returns the instance built in the constructor, even after close.
        return metaData;
    }

    @Override
    public void close() throws TimeSeriesException {
        if (!closed) {
            try {
                // The isClosed check skips a result set the driver has already closed, for example
                // after its owning Statement was closed.
                if (jdbcResultSet != null && !jdbcResultSet.isClosed()) {
                    jdbcResultSet.close();
                }
            } catch (SQLException e) {
                throw new TimeSeriesException("Failed to close result set", e);
            }
            closed = true;
        }
    }

    /**
     * ClickHouse result set metadata
     * Wraps the given ResultSetMetaData
     */
    static class ClickHouseResultSetMetaData implements TimeSeriesResultSetMetaData {

        private final ResultSetMetaData jdbcMetaData;

        /**
         * Constructor
         *
         * @param jdbcMetaData the jdbc metadata to wrap
         */
        ClickHouseResultSetMetaData(ResultSetMetaData jdbcMetaData) {
            this.jdbcMetaData = jdbcMetaData;
        }

        @Override
        public int getColumnCount() throws TimeSeriesException {
            try {
                return jdbcMetaData.getColumnCount();
            } catch (SQLException e) {
                throw new TimeSeriesException("Failed to get column count", e);
            }
        }

        @Override
        public int getColumnType(int column) throws TimeSeriesException {
            try {
                // Returns a java.sql.Types code, and column indices start at 1 as in JDBC.
                return jdbcMetaData.getColumnType(column);
            } catch (SQLException e) {
                throw new TimeSeriesException("Failed to get column type for column " + column, e);
            }
        }

        @Override
        public String getColumnTypeName(int column) throws TimeSeriesException {
            try {
                return jdbcMetaData.getColumnTypeName(column);
            } catch (SQLException e) {
                throw new TimeSeriesException("Failed to get column type name for column " + column, e);
            }
        }

        @Override
        public String getColumnName(int column) throws TimeSeriesException {
            try {
                // Returns the column label, so a column selected with AS is reported under its
                // alias, which is the name the getters above accept.
                return jdbcMetaData.getColumnLabel(column);
            } catch (SQLException e) {
                throw new TimeSeriesException("Failed to get column name for column " + column, e);
            }
        }
    }
}
