/*
 * Turns a parsed INSERT into InfluxDB 3 Points. Each setter looks up the column kind for its
 * parameter index and writes the value into currentPoint as a tag, a field or the timestamp. A row
 * is finished in one of two ways: executeUpdate writes that single Point at once, and addBatch
 * queues it in batchPoints for a later executeBatch. Both paths first require every column's bit
 * in setParameters, then start a fresh Point with cleared bits, so no value carries over between
 * rows. After close, every operation except close and executeQuery fails with
 * IllegalStateException, and queued points are not written.
 */
package com.wellebex.lightdb.tsdb.influxdb3;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;
import com.wellebex.lightdb.tsdb.utils.TimeSeriesInsertSqlAnalyzer;
import com.influxdb.v3.client.Point;
import com.influxdb.v3.client.write.WritePrecision;

import java.time.Instant;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * InfluxDB 3 INSERT Prepared Statement 实现
 *
 * <p>将INSERT SQL解析后构建InfluxDB Point结构，支持批量写入。</p>
 */
class InfluxDb3InsertPreparedStatement implements TimeSeriesPreparedStatement {

    private final InfluxDb3Client influxDb3Client;
    /**
     * Parsed form of the SQL, used for the table name, the column count and, for each parameter
     * index, the column name and kind.
     */
    private final TimeSeriesInsertSqlAnalyzer insertInfo;
    /**
     * Point being filled for the row in progress. After it is queued or written it is replaced,
     * never cleared, so a queued Point is not touched again.
     */
    private Point currentPoint;
    /**
     * Rows queued by addBatch, in call order. The list is emptied only by executeBatch after a
     * successful write, or by clearBatch.
     */
    private final List<Point> batchPoints = new ArrayList<>();
    /**
     * Bit i records that 1-based parameter i+1 has been set. The bits are cleared whenever the
     * current Point is replaced, so every row must set every column before it passes the check.
     */
    private final BitSet setParameters;
    private boolean closed = false;

    InfluxDb3InsertPreparedStatement(InfluxDb3Client influxDb3Client, String sql) {
        this.influxDb3Client = influxDb3Client;
        // Parsing happens once here, so a malformed INSERT fails at construction and never at a
        // setter.
        this.insertInfo = TimeSeriesInsertSqlAnalyzer.parseInsert(sql);
        this.currentPoint = newPoint();
        this.setParameters = new BitSet(insertInfo.getColumnCount());
    }

    private Point newPoint() {
        return Point.measurement(insertInfo.getTableName());
    }

    /**
     * Clearing the bits together with the swap forces the next row to set every column again,
     * since the new Point carries none of the old values.
     */
    private void resetCurrentPoint() {
        this.currentPoint = newPoint();
        setParameters.clear();
    }

    /**
     * 解析 ISO-8601 时间字符串为纳秒时间戳
     *
     * @param value ISO-8601 格式字符串
     * @return 纳秒时间戳
     */
    private static long parseIso8601ToEpochNanos(String value) {
        // Seconds are scaled to nanoseconds and the fraction is added. For example,
        // 1970-01-01T00:00:01.5Z gives 1 * 1_000_000_000 + 500_000_000 = 1_500_000_000.
        // Instant.parse throws DateTimeParseException for text it cannot read.
        Instant instant = Instant.parse(value);
        return instant.getEpochSecond() * 1_000_000_000L + instant.getNano();
    }

    @Override
    public void setString(int parameterIndex, String x) {
        checkNotClosed();
        // Null is rejected before the bit is marked, so a null attempt leaves the parameter unset.
        if (x == null) {
            throw new IllegalArgumentException("String parameter cannot be null");
        }
        markParameterSet(parameterIndex);
        // The column kind decides where the value lands in the Point. Only the string and long
        // setters and setTimestamp accept the timestamp column.
        TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnType = insertInfo.getColumnType(parameterIndex);
        String columnName = insertInfo.getColumnName(parameterIndex);
        switch (columnType) {
            case TAG:
                currentPoint.setTag(columnName, x);
                break;
            case FIELD:
                currentPoint.setField(columnName, x);
                break;
            case TIMESTAMP:
                // 时间戳列支持 ISO-8601 格式字符串
                long epochNanos = parseIso8601ToEpochNanos(x);
                currentPoint.setTimestamp(epochNanos, WritePrecision.NS);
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
                // Tags hold text, so integers are stored in decimal form; for example, 42 becomes
                // the tag value "42".
                currentPoint.setTag(columnName, Integer.toString(x));
                break;
            case FIELD:
                currentPoint.setField(columnName, x);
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
                currentPoint.setTag(columnName, Long.toString(x));
                break;
            case FIELD:
                currentPoint.setField(columnName, x);
                break;
            case TIMESTAMP:
                // 时间戳列自动使用纳秒精度
                currentPoint.setTimestamp(x, WritePrecision.NS);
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
                currentPoint.setTag(columnName, Short.toString(x));
                break;
            case FIELD:
                currentPoint.setField(columnName, x);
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
        // Floating-point and boolean values are accepted only as fields; tag and timestamp columns
        // reject them with UnsupportedOperationException.
        switch (columnType) {
            case FIELD:
                currentPoint.setField(columnName, x);
                break;
            case TAG:
                throw new UnsupportedOperationException("Tag column does not support float");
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
            case FIELD:
                currentPoint.setField(columnName, x);
                break;
            case TAG:
                throw new UnsupportedOperationException("Tag column does not support double");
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
            case FIELD:
                currentPoint.setField(columnName, x);
                break;
            case TAG:
                throw new UnsupportedOperationException("Tag column does not support boolean");
            case TIMESTAMP:
                throw new UnsupportedOperationException("Timestamp column only supports String or long");
            default:
                throw new UnsupportedOperationException("Unsupported column type: " + columnType);
        }
    }

    @Override
    public void setTimestamp(int parameterIndex, long x, TimeUnit timeUnit) {
        checkNotClosed();
        markParameterSet(parameterIndex);
        TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum columnType = insertInfo.getColumnType(parameterIndex);
        String columnName = insertInfo.getColumnName(parameterIndex);
        switch (columnType) {
            case TIMESTAMP:
                // 将时间戳转换为纳秒，并使用纳秒写入精度
                long epochNanos = toEpochNanos(x, timeUnit);
                currentPoint.setTimestamp(epochNanos, WritePrecision.NS);
                break;
            case TAG:
                // For tag and field columns the unit is ignored and x is stored as given. For
                // example, 1500 with MILLISECONDS stays 1500 rather than becoming 1_500_000_000.
                currentPoint.setTag(columnName, Long.toString(x));
                break;
            case FIELD:
                currentPoint.setField(columnName, x);
                break;
            default:
                throw new UnsupportedOperationException("Unsupported column type: " + columnType);
        }
    }

    @Override
    public void addBatch() {
        checkNotClosed();
        // Validation comes before queuing, so an incomplete row is never added and its values stay
        // on currentPoint for the caller to complete.
        checkAllParametersSet();
        batchPoints.add(currentPoint);
        // The queued Point is left as it is; later setters work on the new one.
        resetCurrentPoint();
    }

    @Override
    public int[] executeBatch() {
        checkNotClosed();
        // An empty batch returns an empty array without calling the client.
        if (batchPoints.isEmpty()) {
            return new int[0];
        }
        int batchSize = batchPoints.size();
        int[] results = new int[batchSize];
        // All queued points go to the client in one call. If that call throws, clearBatch below is
        // not reached and the points stay queued for another executeBatch or an explicit
        // clearBatch.
        influxDb3Client.writePoints(batchPoints);
        for (int i = 0; i < batchSize; i++) {
            results[i] = 1; // 每条记录成功说明写入1条
        }
        clearBatch();
        return results;
    }

    @Override
    public void clearBatch() {
        checkNotClosed();
        batchPoints.clear();
    }

    @Override
    public int executeUpdate() {
        checkNotClosed();
        checkAllParametersSet();
        // Writes only the current Point and leaves queued batch points alone. The reset follows
        // the write, so a failed write keeps the row and its set bits.
        influxDb3Client.writePoint(currentPoint);
        resetCurrentPoint();
        return 1; // INSERT 执行一次插入1条记录
    }

    @Override
    public TimeSeriesResultSet executeQuery() throws TimeSeriesException {
        throw new UnsupportedOperationException("INSERT statement cannot be executed with executeQuery()");
    }

    @Override
    public void close() {
        // Only sets the flag: queued points are not written and the client is not closed here.
        closed = true;
    }

    private void markParameterSet(int parameterIndex) {
        // Parameters are 1-based, so index 1 maps to bit 0. An index below 1 makes BitSet.set
        // throw IndexOutOfBoundsException.
        setParameters.set(parameterIndex - 1);
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Statement is closed");
        }
    }

    private void checkAllParametersSet() {
        // Only bits 0 to columnCount - 1 are checked, so a row with three columns needs parameters
        // 1, 2 and 3. The first gap is reported by its 1-based number.
        int expectedCount = insertInfo.getColumnCount();
        for (int i = 0; i < expectedCount; i++) {
            if (!setParameters.get(i)) {
                throw new IllegalStateException("Parameter " + (i + 1) + " is not set. All parameters must be set before execution.");
            }
        }
    }

    private static long toEpochNanos(long timestamp, TimeUnit timeUnit) {
        // A null unit means the value is already in nanoseconds. Otherwise TimeUnit.toNanos
        // converts it, e.g. 1500 MILLISECONDS gives 1_500_000_000, and the result saturates at
        // Long.MAX_VALUE or Long.MIN_VALUE on overflow.
        if (timeUnit == null) {
            return timestamp;
        }
        return timeUnit.toNanos(timestamp);
    }
}
