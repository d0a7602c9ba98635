/*
 * Adapts a stream of rows, each a map from column name to value, to a cursor. next pulls one row
 * from the stream's iterator into currentRow, and the typed getters read from that row by column
 * name. Column metadata comes from the keys of the first row read and reports every column as
 * VARCHAR with the type name VARIANT. A null value makes a getter return 0, false or null and sets
 * the flag that wasNull reports. close reads any remaining rows and then closes the stream; after
 * that, every call except close fails.
 */
package com.wellebex.lightdb.tsdb.influxdb3;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSetMetaData;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * InfluxDB3 Stream结果集包装类
 */
class InfluxDb3ResultSet implements TimeSeriesResultSet {

    private static final long MILLIS_TO_NANOS = 1_000_000L;

    private static final int MIN_COLUMN_INDEX = 1;

    /**
     * The column list is fixed at creation and copied both in and out, so callers cannot change
     * it. Column indexes are 1-based.
     */
    static class InfluxDb3ResultSetMetaData implements TimeSeriesResultSetMetaData {

        private static final String VARIANT_TYPE_NAME = "VARIANT";

        private final List<String> columnNames;

        InfluxDb3ResultSetMetaData(List<String> columnNames) {
            this.columnNames = new ArrayList<>(columnNames);
        }

        List<String> getColumnNames() {
            return new ArrayList<>(columnNames);
        }

        @Override
        public int getColumnCount() throws TimeSeriesException {
            return columnNames.size();
        }

        @Override
        public int getColumnType(int column) throws TimeSeriesException {
            // Every valid column reports VARCHAR because row values are untyped objects. Index 0
            // or an index past the end throws; with two columns, only 1 and 2 pass.
            if (column >= MIN_COLUMN_INDEX && column <= columnNames.size()) {
                return Types.VARCHAR;
            }
            throw new TimeSeriesException("Invalid column index: " + column);
        }

        @Override
        public String getColumnTypeName(int column) throws TimeSeriesException {
            if (column >= MIN_COLUMN_INDEX && column <= columnNames.size()) {
                return VARIANT_TYPE_NAME;
            }
            throw new TimeSeriesException("Invalid column index: " + column);
        }

        @Override
        public String getColumnName(int column) throws TimeSeriesException {
            if (column >= MIN_COLUMN_INDEX && column <= columnNames.size()) {
                return columnNames.get(column - MIN_COLUMN_INDEX);
            }
            throw new TimeSeriesException("Invalid column index: " + column);
        }

    }

    private final Stream<Map<String, Object>> stream;

    /**
     * Created once from the stream, and null when the stream is null, which next treats as an
     * empty result.
     */
    private final Iterator<Map<String, Object>> iterator;

    /**
     * Set from the first row's keys and then kept, so later rows with different keys do not change
     * it.
     */
    private TimeSeriesResultSetMetaData metaData;

    /**
     * Null before the first next and after next runs out, which makes every getter throw.
     */
    private Map<String, Object> currentRow;

    private boolean closed = false;

    private boolean streamClosed = false;

    /**
     * Reflects only the most recent getter call; next does not reset it.
     */
    private boolean lastReadWasNull = false;

    InfluxDb3ResultSet(Stream<Map<String, Object>> stream) throws TimeSeriesException {
        this.stream = stream;
        this.iterator = stream != null ? stream.iterator() : null;
    }

    private TimeSeriesResultSetMetaData getOrInitMetaData() throws TimeSeriesException {
        if (metaData == null) {
            if (currentRow != null) {
                List<String> columnNames = new ArrayList<>(currentRow.keySet());
                metaData = new InfluxDb3ResultSetMetaData(columnNames);
            }
        }
        if (metaData == null) {
            // When there is no row yet, or the result is empty, empty metadata is returned without
            // being cached, so a later next() can still capture the columns of the first row.
            return new InfluxDb3ResultSetMetaData(new ArrayList<>());
        }
        return metaData;
    }

    @Override
    public boolean next() throws TimeSeriesException {
        checkNotClosed();
        if (iterator != null && iterator.hasNext()) {
            currentRow = iterator.next();
            if (metaData == null) {
                // Column order follows the key iteration order of the first row's map.
                metaData = new InfluxDb3ResultSetMetaData(new ArrayList<>(currentRow.keySet()));
            }
            return true;
        }
        // Past the end the row is cleared but metaData is kept, so column names remain available.
        currentRow = null;
        return false;
    }

    @Override
    public String getString(String columnName) throws TimeSeriesException {
        checkNotClosed();
        checkRowExists();
        Object value = getColumnValue(columnName);
        lastReadWasNull = (value == null);
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    @Override
    public int getInt(String columnName) throws TimeSeriesException {
        checkNotClosed();
        checkRowExists();
        Object value = getColumnValue(columnName);
        lastReadWasNull = (value == null);
        if (value == null) {
            return 0;
        }

        if (value instanceof Number) {
            // Narrowing follows Number.intValue: a Double 2.9 gives 2, and a Long too large for an
            // int keeps only its low 32 bits.
            return ((Number) value).intValue();
        }

        if (value instanceof String) {
            try {
                // Text must be a plain decimal integer; "2.5" raises an error here instead of
                // being truncated.
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                throw new TimeSeriesException("Cannot convert string to int: " + value, e);
            }
        }

        throw new TimeSeriesException("Value cannot be converted to int: " + value);
    }

    @Override
    public long getLong(String columnName) throws TimeSeriesException {
        checkNotClosed();
        checkRowExists();
        Object value = getColumnValue(columnName);
        lastReadWasNull = (value == null);
        if (value == null) {
            return 0L;
        }

        if (value instanceof Number) {
            return ((Number) value).longValue();
        }

        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                throw new TimeSeriesException("Cannot convert string to long: " + value, e);
            }
        }

        throw new TimeSeriesException("Value cannot be converted to long: " + value);
    }

    @Override
    public short getShort(String columnName) throws TimeSeriesException {
        checkNotClosed();
        checkRowExists();
        Object value = getColumnValue(columnName);
        lastReadWasNull = (value == null);
        if (value == null) {
            return 0;
        }

        if (value instanceof Number) {
            return ((Number) value).shortValue();
        }

        if (value instanceof String) {
            try {
                return Short.parseShort((String) value);
            } catch (NumberFormatException e) {
                throw new TimeSeriesException("Cannot convert string to short: " + value, e);
            }
        }

        throw new TimeSeriesException("Value cannot be converted to short: " + value);
    }

    @Override
    public float getFloat(String columnName) throws TimeSeriesException {
        checkNotClosed();
        checkRowExists();
        Object value = getColumnValue(columnName);
        lastReadWasNull = (value == null);
        if (value == null) {
            return 0.0f;
        }

        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }

        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException e) {
                throw new TimeSeriesException("Cannot convert string to float: " + value, e);
            }
        }

        throw new TimeSeriesException("Value cannot be converted to float: " + value);
    }

    @Override
    public double getDouble(String columnName) throws TimeSeriesException {
        checkNotClosed();
        checkRowExists();
        Object value = getColumnValue(columnName);
        lastReadWasNull = (value == null);
        if (value == null) {
            return 0.0;
        }

        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }

        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                throw new TimeSeriesException("Cannot convert string to double: " + value, e);
            }
        }

        throw new TimeSeriesException("Value cannot be converted to double: " + value);
    }

    @Override
    public boolean getBoolean(String columnName) throws TimeSeriesException {
        checkNotClosed();
        checkRowExists();
        Object value = getColumnValue(columnName);
        lastReadWasNull = (value == null);
        if (value == null) {
            return false;
        }

        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        if (value instanceof String) {
            // Boolean.parseBoolean returns true only for "true" in any letter case. Any other
            // text, such as "1", gives false rather than an error.
            return Boolean.parseBoolean((String) value);
        }

        if (value instanceof Number) {
            // A number counts as true when its int value is non-zero, so 0.5 gives false because
            // it truncates to 0.
            return ((Number) value).intValue() != 0;
        }

        throw new TimeSeriesException("Value cannot be converted to boolean: " + value);
    }

    @Override
    public long getTimestampNanos(String columnName) throws TimeSeriesException {
        checkNotClosed();
        checkRowExists();
        Object value = getColumnValue(columnName);
        lastReadWasNull = (value == null);
        if (value == null) {
            return 0L;
        }

        if (value instanceof Number) {
            // Numbers are returned unchanged, with no unit conversion, so a value stored in
            // another unit comes back in that unit.
            return ((Number) value).longValue();
        }

        if (value instanceof String) {
            String str = (String) value;
            try {
                // Only integer text is parsed; an ISO-8601 string ends in a TimeSeriesException.
                return Long.parseLong(str);
            } catch (NumberFormatException e) {
                throw new TimeSeriesException("Cannot parse timestamp: " + str, e);
            }
        }

        throw new TimeSeriesException("Value cannot be converted to timestamp: " + value);
    }

    @Override
    public boolean wasNull() throws TimeSeriesException {
        checkNotClosed();
        return lastReadWasNull;
    }

    @Override
    public TimeSeriesResultSetMetaData getMetaData() throws TimeSeriesException {
        checkNotClosed();
        return getOrInitMetaData();
    }

    @Override
    public void close() throws TimeSeriesException {
        // Once the stream is closed, further calls do nothing.
        if (!closed && !streamClosed && stream != null) {
            try {
                // Remaining rows are read before the stream is closed. If draining or closing
                // throws, closed stays false, so the result set remains usable and close can be
                // called again.
                drainRemainingRows();
                stream.close();
                streamClosed = true;
            } catch (Exception e) {
                throw new TimeSeriesException("Failed to close result stream", e);
            }
        }
        // Also reached when the stream is null, so a result set without a stream is simply marked
        // closed.
        closed = true;
    }

    private void drainRemainingRows() throws TimeSeriesException {
        if (iterator == null) {
            return;
        }
        try {
            while (iterator.hasNext()) {
                iterator.next();
            }
        } catch (Exception e) {
            throw new TimeSeriesException("Failed to drain result stream", e);
        }
    }

    private void checkNotClosed() throws TimeSeriesException {
        if (closed) {
            throw new TimeSeriesException("ResultSet is closed");
        }
    }

    private void checkRowExists() throws TimeSeriesException {
        if (currentRow == null) {
            throw new TimeSeriesException("No current row. Call next() first.");
        }
    }

    private Object getColumnValue(String columnName) throws TimeSeriesException {
        // containsKey separates a missing column, which throws, from a column that is present with
        // a null value, which returns null so the getter can set wasNull.
        if (!currentRow.containsKey(columnName)) {
            throw new TimeSeriesException("Column not found: " + columnName);
        }
        return currentRow.get(columnName);
    }
}
