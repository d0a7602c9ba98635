/*
 * Turns an InfluxDB 1.x QueryResult into a forward-only cursor that reads one row at a time by
 * column name. The result is nested as results, then series, then rows, and next() walks all three
 * levels with shared index fields. The first call searches for the first series that has rows;
 * later calls step within the current series or resume that search. The typed getters find the
 * column by name in the current series' column list, convert the raw value and record nullness for
 * wasNull(). Metadata is built once, on first request, from the first series that has columns;
 * after close() the result set's other public methods throw.
 */
package com.wellebex.lightdb.tsdb.influxdb;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSetMetaData;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.influxdb.dto.QueryResult;
import org.influxdb.dto.QueryResult.Result;
import org.influxdb.dto.QueryResult.Series;

/**
 * InfluxDB 1.x implementation of TimeSeriesResultSet.
 * Converts QueryResult to table format and supports cursor navigation.
 *
 */
class InfluxDb1ResultSet implements TimeSeriesResultSet {

    /**
     * Multiplies millisecond values into nanoseconds in getTimestampNanos; the long product wraps
     * silently for magnitudes above about 9.22e12 ms.
     */
    private static final long MILLIS_TO_NANOS = 1_000_000L;
    /**
     * Nineteen characters of YYYY-MM-DDTHH:MM:SS plus one zone character such as 'Z'; used only by
     * metadata type inference.
     */
    private static final int MIN_RFC3339_LENGTH = 20;

    private final QueryResult queryResult;
    /**
     * These three indices locate the cursor; currentRowIndex stays -1 until a row is found, which
     * checkRowExists relies on.
     */
    private int currentResultIndex = 0;
    private int currentSeriesIndex = 0;
    private int currentRowIndex = -1;
    private boolean closed = false;
    /**
     * Separates the first next() call, which searches from the current indices, from later calls,
     * which advance past the current row.
     */
    private boolean initialized = false;
    private TimeSeriesResultSetMetaData metaData = null;
    private List<Object> currentRow = null;
    private List<String> currentColumns = null;
    /**
     * Name-to-position cache for currentColumns; it is set to null on every row move and rebuilt
     * on the next column read.
     */
    private Map<String, Integer> columnIndexMap = null;
    /**
     * Written by every typed getter, so wasNull() reports only on the most recent read.
     */
    private boolean lastReadWasNull = false;

    /**
     * A null queryResult is accepted: next() then returns false and getMetaData() reports zero
     * columns.
     */
    InfluxDb1ResultSet(QueryResult queryResult) {
        this.queryResult = queryResult;
    }

    @Override
    public boolean next() throws TimeSeriesException {
        checkNotClosed();
        if (!initialized) {
            initialized = true;
            // Indices start at result 0, series 0, so the first call lands on the first row of the
            // first series that has values.
            return moveToCurrentRowFirst();
        }
        return moveToNextRow();
    }

    @Override
    public String getString(String columnName) throws TimeSeriesException {
        checkNotClosed();
        checkRowExists();
        Object value = getColumnValue(columnName);
        lastReadWasNull = (value == null);
        // Any non-null value is returned through toString(), so numbers and booleans are also
        // readable as text.
        return value != null ? value.toString() : null;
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
        // Number values are narrowed by intValue(): a Double 3.9 gives 3, and a Long above
        // Integer.MAX_VALUE wraps.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Only plain integer text parses here; "3.0" throws NumberFormatException, which
                // is wrapped in a TimeSeriesException.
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
            // Decimal Numbers are truncated toward zero, so 7.8 gives 7.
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
            // shortValue() keeps only the low 16 bits, so 70000 becomes 4464.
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
            // Double values outside float range become infinity, and extra precision is rounded.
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
            // parseBoolean never throws: only "true", in any letter case, gives true, and any
            // other text, such as "yes" or "1", gives false.
            return Boolean.parseBoolean((String) value);
        }
        if (value instanceof Number) {
            // The number is first cut to an int, so 0.5 becomes 0 and yields false.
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

        // Numeric types are treated as milliseconds, convert to nanoseconds
        if (value instanceof Number) {
            // For example, 1700000000000 ms becomes 1700000000000000000 ns.
            long millis = ((Number) value).longValue();
            return millis * MILLIS_TO_NANOS;
        }

        // String types: try to parse as RFC3339 format
        if (value instanceof String) {
            String strValue = (String) value;
            try {
                Instant instant = Instant.parse(strValue);
                // Conversion goes through epoch milliseconds, so digits below a millisecond are
                // dropped: ".123456789Z" contributes 123000000 ns, not 123456789.
                return instant.toEpochMilli() * MILLIS_TO_NANOS;
            } catch (DateTimeParseException e) {
                throw new TimeSeriesException("Cannot parse timestamp: " + strValue, e);
            }
        }

        throw new TimeSeriesException("Value cannot be converted to timestamp: " + value);
    }

    @Override
    public boolean wasNull() throws TimeSeriesException {
        checkNotClosed();
        // Returns false if no getter has been called yet.
        return lastReadWasNull;
    }

    @Override
    public TimeSeriesResultSetMetaData getMetaData() throws TimeSeriesException {
        checkNotClosed();
        if (metaData == null) {
            // Lazily initializing metadata
            metaData = initMetaData();
        }
        return metaData;
    }

    @Override
    public void close() throws TimeSeriesException {
        // Only sets the flag; calling it again is harmless, and nothing else is released.
        closed = true;
    }

    private void checkNotClosed() throws TimeSeriesException {
        if (closed) {
            throw new TimeSeriesException("ResultSet is closed");
        }
    }

    private void checkRowExists() throws TimeSeriesException {
        // Throws before the first successful next(), including when the first next() returned
        // false, because currentRowIndex is then still -1.
        if (currentRow == null || currentRowIndex < 0) {
            throw new TimeSeriesException("No current row. Call next() first.");
        }
    }

    private TimeSeriesResultSetMetaData initMetaData() throws TimeSeriesException {
        if (queryResult == null || queryResult.getResults() == null) {
            return new InfluxDb1ResultSetMetaData(new ArrayList<>(), null);
        }

        // Take column names from the first non-empty series that has columns
        List<Result> results = queryResult.getResults();
        // Only the first series of each result is examined; if its column list is null, the search
        // moves to the next result even if later series there have columns.
        for (Result result : results) {
            if (result.getSeries() != null && !result.getSeries().isEmpty()) {
                // Take columns from first series
                Series firstSeries = result.getSeries().get(0);
                if (firstSeries.getColumns() != null) {
                    List<String> columnNames = new ArrayList<>(firstSeries.getColumns());
                    // Get first row data for type inference
                    List<Object> firstRowValues = null;
                    List<List<Object>> values = firstSeries.getValues();
                    if (values != null && !values.isEmpty()) {
                        // Only this one row drives type inference, so a column whose first value
                        // is null is reported as VARCHAR/"VARIANT".
                        firstRowValues = values.get(0);
                    }
                    return new InfluxDb1ResultSetMetaData(columnNames, firstRowValues);
                }
            }
        }
        return new InfluxDb1ResultSetMetaData(new ArrayList<>(), null);
    }

    /**
     * Searches onward from the current result and series indices rather than from zero;
     * moveToNextRow relies on this by advancing the series index before calling it. Example: one
     * result whose series are [S0 with no values, S1 with two rows] ends at result 0, series 1,
     * row 0.
     */
    private boolean moveToCurrentRowFirst() throws TimeSeriesException {
        if (queryResult == null || queryResult.getResults() == null) {
            return false;
        }

        List<Result> results = queryResult.getResults();

        // Traverse through all Result and Series to find the first row
        while (currentResultIndex < results.size()) {
            Result result = results.get(currentResultIndex);
            // A result with a null series list is skipped, and the series index resets so the next
            // result is scanned from its first series.
            if (result.getSeries() == null) {
                currentResultIndex++;
                currentSeriesIndex = 0;
                continue;
            }

            List<Series> seriesList = result.getSeries();
            while (currentSeriesIndex < seriesList.size()) {
                Series series = seriesList.get(currentSeriesIndex);
                List<List<Object>> values = series.getValues();

                // Series whose values are null or empty are skipped entirely, so they never
                // produce a row.
                if (values != null && !values.isEmpty()) {
                    // Found available row
                    currentRow = values.get(0);
                    currentColumns = series.getColumns();
                    columnIndexMap = null; // Rebuilt lazily for the new columns
                    currentRowIndex = 0;
                    return true;
                }

                currentSeriesIndex++;
            }

            // This Result has no data available, continue to next
            currentResultIndex++;
            currentSeriesIndex = 0;
        }

        // On failure currentResultIndex equals results.size(), which moveToNextRow's guard then
        // treats as exhausted.
        return false;
    }

    private boolean moveToNextRow() throws TimeSeriesException {
        if (queryResult == null || queryResult.getResults() == null) {
            return false;
        }

        List<Result> results = queryResult.getResults();
        // All Results already exhausted
        if (currentResultIndex >= results.size()) {
            return false;
        }
        // Both indices still point at the series that produced the current row, so the series list
        // and this get() are valid here.
        List<Series> currentSeriesList = results.get(currentResultIndex).getSeries();
        Series currentSeries = currentSeriesList.get(currentSeriesIndex);
        List<List<Object>> values = currentSeries.getValues();

        // Try moving to next row in current series
        if (values != null && currentRowIndex < values.size() - 1) {
            currentRowIndex++;
            currentRow = values.get(currentRowIndex);
            currentColumns = currentSeries.getColumns();
            columnIndexMap = null; // Rebuilt lazily for the new columns
            return true;
        }

        // Current series has no more data, move to next series
        currentSeriesIndex++;

        // If current Result's series is exhausted, move to next Result
        if (currentSeriesIndex >= currentSeriesList.size()) {
            // Past the last series of this result, the next result is tried starting from its
            // first series.
            currentResultIndex++;
            currentSeriesIndex = 0;

            // If all Results are exhausted, return false
            if (currentResultIndex >= results.size()) {
                // Returns early so moveToCurrentRowFirst is not entered with indices already at
                // the end.
                return false;
            }
        }

        // Try moving to first row of next series
        return moveToCurrentRowFirst();
    }

    private Object getColumnValue(String columnName) throws TimeSeriesException {
        if (currentRow == null || currentColumns == null) {
            return null;
        }

        // Lazily build index map
        if (columnIndexMap == null) {
            columnIndexMap = new HashMap<>();
            // With duplicate column names, the later position overwrites the earlier one, so the
            // last occurrence is read.
            for (int i = 0; i < currentColumns.size(); i++) {
                columnIndexMap.put(currentColumns.get(i), i);
            }
        }

        Integer columnIndex = columnIndexMap.get(columnName);
        if (columnIndex == null) {
            // An unknown name always throws, even if other series in the result contain that
            // column.
            throw new TimeSeriesException("Column not found: " + columnName);
        }

        // A row shorter than the column list yields null for the missing trailing columns instead
        // of throwing.
        if (columnIndex < currentRow.size()) {
            return currentRow.get(columnIndex);
        }

        return null;
    }

    /**
     * InfluxDB 1.x implementation of TimeSeriesResultSetMetaData.
     * Since this is a cursor-based result set, only column information is provided.
     * Column types are inferred from the first row of data.
     *
     */
    static class InfluxDb1ResultSetMetaData implements TimeSeriesResultSetMetaData {
        /**
         * These three lists run in parallel and have one entry per column, indexed from 0
         * internally while the public accessors take 1-based positions.
         */
        private final List<String> columnNames;
        private final List<Integer> columnTypes;
        private final List<String> columnTypeNames;

        InfluxDb1ResultSetMetaData(List<String> columnNames, List<Object> firstRowValues) {
            // The names are copied, so later changes to the caller's list do not affect this
            // metadata.
            this.columnNames = new ArrayList<>(columnNames);
            this.columnTypes = new ArrayList<>(columnNames.size());
            this.columnTypeNames = new ArrayList<>(columnNames.size());
            inferColumnTypes(firstRowValues);
        }

        private void inferColumnTypes(List<Object> firstRowValues) {
            if (firstRowValues == null) {
                // No data available, use default type for all columns
                for (int i = 0; i < columnNames.size(); i++) {
                    // Without a first row, each column is reported as type VARCHAR under the name
                    // "VARIANT", unlike inferred string columns, which are named "VARCHAR".
                    columnTypes.add(java.sql.Types.VARCHAR);
                    columnTypeNames.add("VARIANT");
                }
                return;
            }

            for (int i = 0; i < columnNames.size(); i++) {
                Object value = null;
                // A first row shorter than the column list leaves the trailing columns with a null
                // value and therefore the default VARCHAR/"VARIANT".
                if (i < firstRowValues.size()) {
                    value = firstRowValues.get(i);
                }

                int sqlType = java.sql.Types.VARCHAR;
                String typeName = "VARIANT";

                if (value != null) {
                    sqlType = inferSqlType(value);
                    typeName = inferTypeName(sqlType);
                }

                columnTypes.add(sqlType);
                columnTypeNames.add(typeName);
            }
        }

        /**
         * Infers SQL type based on the Java type of the value.
         * Timestamps are detected from the string format.
         * @param value The value to infer type from
         * @return The SQL type constant
         */
        private int inferSqlType(Object value) {
            if (value instanceof Boolean) {
                return java.sql.Types.BOOLEAN;
            } else if (value instanceof Integer || value instanceof Short) {
                return java.sql.Types.INTEGER;
            } else if (value instanceof Long) {
                return java.sql.Types.BIGINT;
            } else if (value instanceof Float) {
                return java.sql.Types.REAL;
            } else if (value instanceof Double) {
                return java.sql.Types.DOUBLE;
            } else if (value instanceof String) {
                String strValue = (String) value;
                // Only strings that match the date-time shape and also parse as an Instant are
                // reported as TIMESTAMP; other strings stay VARCHAR.
                if (isRFC3339DateTime(strValue)) {
                    return java.sql.Types.TIMESTAMP;
                }
                return java.sql.Types.VARCHAR;
            }
            return java.sql.Types.VARCHAR;
        }

        private boolean isRFC3339DateTime(String str) {
            if (str == null || str.isEmpty()) {
                return false;
            }
            // Check if string matches RFC3339 format: YYYY-MM-DDTHH:MM:SS
            // Example: 2024-01-15T00:00:00Z or 2024-01-15T08:30:45.123456789Z
            // Minimum length is 20: YYYY-MM-DDTHH:MM:SS plus a 'Z' zone designator
            if (str.length() < MIN_RFC3339_LENGTH) {
                return false;
            }
            // Simple heuristic: check for YYYY-MM-DDTHH:MM:SS pattern
            // Position: 0123456789012345678
            // Format:   YYYY-MM-DDTHH:MM:SS
            if (str.charAt(4) == '-' && str.charAt(7) == '-' && 
                str.charAt(10) == 'T' && str.charAt(13) == ':' && str.charAt(16) == ':') {
                // Try to parse it to confirm
                try {
                    // The character positions only check the layout, so a string such as
                    // "2024-13-01T00:00:00Z" passes them and is then rejected here.
                    Instant.parse(str);
                    // If we can parse it, it's likely an RFC3339 datetime
                    return true;
                } catch (DateTimeParseException e) {
                    // If we can't parse it, not a valid RFC3339 datetime.
                    return false;
                }
            }
            return false;
        }

        private String inferTypeName(int sqlType) {
            switch (sqlType) {
                case java.sql.Types.BOOLEAN: return "BOOLEAN";
                case java.sql.Types.INTEGER: return "INTEGER";
                case java.sql.Types.BIGINT: return "BIGINT";
                case java.sql.Types.REAL: return "REAL";
                case java.sql.Types.DOUBLE: return "DOUBLE";
                case java.sql.Types.VARCHAR: return "VARCHAR";
                case java.sql.Types.TIMESTAMP: return "TIMESTAMP";
                // Only reachable with a constant not in this list; inferSqlType returns only the
                // constants above, so every inferred type gets a matching name.
                default: return "VARCHAR";
            }
        }

        @Override
        public int getColumnCount() throws TimeSeriesException {
            return columnNames.size();
        }

        @Override
        public int getColumnType(int column) throws TimeSeriesException {
            // Columns are 1-based: column 1 reads index 0, and 0 or any value above the column
            // count throws.
            if (column < 1 || column > columnTypes.size()) {
                throw new TimeSeriesException("Invalid column index: " + column);
            }
            return columnTypes.get(column - 1);
        }

        @Override
        public String getColumnTypeName(int column) throws TimeSeriesException {
            if (column < 1 || column > columnTypeNames.size()) {
                throw new TimeSeriesException("Invalid column index: " + column);
            }
            return columnTypeNames.get(column - 1);
        }

        @Override
        public String getColumnName(int column) throws TimeSeriesException {
            if (column < 1 || column > columnNames.size()) {
                throw new TimeSeriesException("Invalid column index: " + column);
            }
            return columnNames.get(column - 1);
        }
    }
}
