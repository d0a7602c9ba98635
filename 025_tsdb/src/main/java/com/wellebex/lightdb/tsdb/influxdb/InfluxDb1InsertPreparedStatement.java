/*
 * Turns a parsed INSERT into InfluxDB points. Each setter looks up the column's role (tag, field
 * or timestamp) by its 1-based index and writes the value into the current Point.Builder for the
 * table's measurement. executeUpdate writes that single point at once, after checking that every
 * column was bound. addBatch instead appends the point to a BatchPoints tied to the client's
 * database, and executeBatch writes the whole batch in one call. Both paths then start a fresh
 * builder and clear the BitSet of bound columns, so no value carries over into the next point.
 */
package com.wellebex.lightdb.tsdb.influxdb;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;
import com.wellebex.lightdb.tsdb.utils.TimeSeriesInsertSqlAnalyzer;

import java.time.Instant;
import java.util.BitSet;
import java.util.concurrent.TimeUnit;

import org.influxdb.dto.BatchPoints;
import org.influxdb.dto.Point;

class InfluxDb1InsertPreparedStatement implements TimeSeriesPreparedStatement {
    private final InfluxDb1Client influxDb1Client;
    /**
     * Column names, roles and count parsed once from the SQL; they stay fixed for the statement's
     * life.
     */
    private final TimeSeriesInsertSqlAnalyzer insertInfo;
    /**
     * Collects the point currently being bound and is replaced after each addBatch or
     * executeUpdate.
     */
    private Point.Builder currentPointBuilder;
    /**
     * Created lazily by addBatch and set back to null by clearBatch, including the implicit clear
     * after a successful executeBatch.
     */
    private BatchPoints batchPoints;
    /**
     * Bit i set means parameter i+1 has been bound since the last reset.
     */
    private final BitSet setParameters;
    private boolean closed = false;

    public InfluxDb1InsertPreparedStatement(InfluxDb1Client influxDb1Client, String sql) {
        this.influxDb1Client = influxDb1Client;
        this.insertInfo = TimeSeriesInsertSqlAnalyzer.parseInsert(sql);
        this.currentPointBuilder = newPointBuilder();
        // The size is only an initial capacity hint; the BitSet grows if a larger index is marked.
        this.setParameters = new BitSet(insertInfo.getColumnCount());
    }

    private Point.Builder newPointBuilder() {
        // The measurement name is the table name taken from the INSERT.
        return Point.measurement(insertInfo.getTableName());
    }

    private void resetCurrentPoint() {
        currentPointBuilder = newPointBuilder();
        setParameters.clear();
    }

    /**
     * The database is read only when a batch is first created, so a later database change reaches
     * only the next batch. A null database fails here rather than in the setters.
     */
    private BatchPoints getOrCreateBatchPoints() {
        if (batchPoints == null) {
            String database = influxDb1Client.getDatabase();
            if (database == null) {
                throw new IllegalStateException("Database is not set. Cannot create BatchPoints.");
            }
            batchPoints = BatchPoints.database(database).build();
        }
        return batchPoints;
    }

    @Override
    public void setString(int parameterIndex, String x) {
        checkNotClosed();
        if (x == null) {
            throw new IllegalArgumentException("String parameter cannot be null");
        }

        // Marking happens before the type switch, so the bit stays set even when the switch below
        // throws for an unsupported role.
        markParameterSet(parameterIndex);
        TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnType = insertInfo.getColumnType(parameterIndex);
        String columnName = insertInfo.getColumnName(parameterIndex);

        switch (columnType) {
            case TAG:
                currentPointBuilder.tag(columnName, x);
                break;
            case FIELD:
                currentPointBuilder.addField(columnName, x);
                break;
            // Parsed as an ISO-8601 instant and stored in nanoseconds, so fractional seconds keep
            // full precision.
            case TIMESTAMP:
                long epochNanos = parseIso8601ToEpochNanos(x);
                currentPointBuilder.time(epochNanos, TimeUnit.NANOSECONDS);
                break;
            default:
                throw new UnsupportedOperationException("Unsupported column type: " + columnType);
        }
    }

    @Override
    public void setInt(int parameterIndex, int x) {
        checkNotClosed();
        markParameterSet(parameterIndex);
        TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnType = insertInfo.getColumnType(parameterIndex);
        String columnName = insertInfo.getColumnName(parameterIndex);

        switch (columnType) {
            case TAG:
                // Tags are strings, so numbers are stored in their decimal form, e.g. 42 becomes
                // "42".
                currentPointBuilder.tag(columnName, Integer.toString(x));
                break;
            case FIELD:
                currentPointBuilder.addField(columnName, x);
                break;
            case TIMESTAMP:
                throw new UnsupportedOperationException("Timestamp column only supports String or long");
            default:
                throw new UnsupportedOperationException("Unsupported column type: " + columnType);
        }
    }

    @Override
    public void setLong(int parameterIndex, long x) {
        checkNotClosed();
        markParameterSet(parameterIndex);
        TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnType = insertInfo.getColumnType(parameterIndex);
        String columnName = insertInfo.getColumnName(parameterIndex);

        switch (columnType) {
            case TAG:
                currentPointBuilder.tag(columnName, Long.toString(x));
                break;
            case FIELD:
                currentPointBuilder.addField(columnName, x);
                break;
            case TIMESTAMP:
                // A long timestamp is always taken as nanoseconds since the epoch.
                currentPointBuilder.time(x, TimeUnit.NANOSECONDS);
                break;
            default:
                throw new UnsupportedOperationException("Unsupported column type: " + columnType);
        }
    }

    @Override
    public void setShort(int parameterIndex, short x) {
        checkNotClosed();
        markParameterSet(parameterIndex);
        TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnType = insertInfo.getColumnType(parameterIndex);
        String columnName = insertInfo.getColumnName(parameterIndex);

        switch (columnType) {
            case TAG:
                currentPointBuilder.tag(columnName, Short.toString(x));
                break;
            case FIELD:
                currentPointBuilder.addField(columnName, x);
                break;
            case TIMESTAMP:
                throw new UnsupportedOperationException("Timestamp column only supports String or long");
            default:
                throw new UnsupportedOperationException("Unsupported column type: " + columnType);
        }
    }

    @Override
    public void setFloat(int parameterIndex, float x) {
        checkNotClosed();
        markParameterSet(parameterIndex);
        TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnType = insertInfo.getColumnType(parameterIndex);
        String columnName = insertInfo.getColumnName(parameterIndex);

        switch (columnType) {
            case TAG:
                // Floating-point and boolean values may only be fields, never tags or timestamps.
                throw new UnsupportedOperationException("Tag column does not support float");
            case FIELD:
                currentPointBuilder.addField(columnName, x);
                break;
            case TIMESTAMP:
                throw new UnsupportedOperationException("Timestamp column only supports String or long");
            default:
                throw new UnsupportedOperationException("Unsupported column type: " + columnType);
        }
    }

    @Override
    public void setDouble(int parameterIndex, double x) {
        checkNotClosed();
        markParameterSet(parameterIndex);
        TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnType = insertInfo.getColumnType(parameterIndex);
        String columnName = insertInfo.getColumnName(parameterIndex);

        switch (columnType) {
            case TAG:
                throw new UnsupportedOperationException("Tag column does not support double");
            case FIELD:
                currentPointBuilder.addField(columnName, x);
                break;
            case TIMESTAMP:
                throw new UnsupportedOperationException("Timestamp column only supports String or long");
            default:
                throw new UnsupportedOperationException("Unsupported column type: " + columnType);
        }
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) {
        checkNotClosed();
        markParameterSet(parameterIndex);
        TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnType = insertInfo.getColumnType(parameterIndex);
        String columnName = insertInfo.getColumnName(parameterIndex);

        switch (columnType) {
            case TAG:
                throw new UnsupportedOperationException("Tag column does not support boolean");
            case FIELD:
                currentPointBuilder.addField(columnName, x);
                break;
            case TIMESTAMP:
                throw new UnsupportedOperationException("Timestamp column only supports String or long");
            default:
                throw new UnsupportedOperationException("Unsupported column type: " + columnType);
        }
    }

    private static long parseIso8601ToEpochNanos(String value) {
        // Instant.parse accepts the ISO_INSTANT text form; other layouts throw
        // DateTimeParseException.
        Instant instant = Instant.parse(value);
        // For example, 1 second plus 500000000 nanos gives 1500000000. The long product wraps
        // without error for instants more than roughly 292 years from the epoch.
        return instant.getEpochSecond() * 1_000_000_000L + instant.getNano();
    }

    @Override
    public void setTimestamp(int parameterIndex, long x, TimeUnit timeUnit) {
        checkNotClosed();
        markParameterSet(parameterIndex);
        TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnType = insertInfo.getColumnType(parameterIndex);
        String columnName = insertInfo.getColumnName(parameterIndex);

        switch (columnType) {
            case TAG:
                // For tag and field columns the unit is dropped and the raw number is stored.
                currentPointBuilder.tag(columnName, Long.toString(x));
                break;
            case FIELD:
                currentPointBuilder.addField(columnName, x);
                break;
            case TIMESTAMP:
                // Only the timestamp column uses the caller's unit.
                currentPointBuilder.time(x, timeUnit);
                break;
            default:
                throw new UnsupportedOperationException("Unsupported column type: " + columnType);
        }
    }

    @Override
    public void addBatch() {
        checkNotClosed();
        // Unlike executeUpdate, this does not check that all parameters were set.
        Point point = currentPointBuilder.build();
        // Adding the first point creates the batch, which is where a missing database is reported.
        getOrCreateBatchPoints().point(point);
        resetCurrentPoint();
    }

    @Override
    public int[] executeBatch() {
        checkNotClosed();
        // Returns an empty array when nothing has been added since the last clear.
        if (batchPoints == null || batchPoints.getPoints().isEmpty()) {
            return new int[0];
        }

        int batchSize = batchPoints.getPoints().size();
        int[] results = new int[batchSize];
        // The whole batch goes out in one write. If it throws, clearBatch is skipped and the
        // points stay queued.
        influxDb1Client.influxDB.write(batchPoints);
        // Each point reports 1 because write returns no per-point count.
        for (int i = 0; i < batchSize; i++) results[i] = 1;
        clearBatch();
        return results;
    }

    @Override
    public void clearBatch() {
        checkNotClosed();
        // Dropping the reference is enough; the next addBatch builds a new batch with the current
        // database.
        batchPoints = null;
    }

    @Override
    public int executeUpdate() {
        checkNotClosed();
        // Bits are cleared whenever the point is reset, so each new point must set every column
        // again.
        checkAllParametersSet();
        // write(Point) uses the database and retention policy set on the shared handle, not
        // getDatabase().
        Point point = currentPointBuilder.build();
        influxDb1Client.influxDB.write(point);
        resetCurrentPoint();
        // Always reports one row for the single point written.
        return 1;
    }

    @Override
    public TimeSeriesResultSet executeQuery() throws TimeSeriesException {
        checkNotClosed();
        throw new UnsupportedOperationException("INSERT statement cannot be executed with executeQuery()");
    }

    @Override
    public void close() {
        // Only flags the statement; pending batch points are neither written nor freed, and the
        // client stays open.
        this.closed = true;
    }

    private void markParameterSet(int parameterIndex) {
        // Index 1 maps to bit 0; an index below 1 makes BitSet.set throw
        // IndexOutOfBoundsException.
        setParameters.set(parameterIndex - 1);
    }

    private void checkAllParametersSet() {
        // Checks only the columns the INSERT declares; bits beyond that count are ignored.
        int expectedCount = insertInfo.getColumnCount();
        for (int i = 0; i < expectedCount; i++) {
            if (!setParameters.get(i)) {
                throw new IllegalStateException(
                        "Parameter " + (i + 1) + " is not set. All parameters must be set before execution."
                );
            }
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Statement is closed");
        }
    }
}
