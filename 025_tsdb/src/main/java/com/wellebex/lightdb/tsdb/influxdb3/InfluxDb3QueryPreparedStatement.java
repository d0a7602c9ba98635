/*
 * Collects positional parameter values for a SQL text. At execution it substitutes them into the
 * text with BindParamUtils and sends the result to the client's query call. Values live in a list
 * indexed by parameter number minus one, where null marks a slot not yet set. executeQuery hands
 * the returned row stream to an InfluxDb3ResultSet, while executeUpdate reads the stream to its
 * end and reports 1. Batch operations always throw UnsupportedOperationException, and after close
 * the setters and both execute methods fail with IllegalStateException.
 */
package com.wellebex.lightdb.tsdb.influxdb3;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;
import com.wellebex.lightdb.tsdb.utils.BindParamUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class InfluxDb3QueryPreparedStatement implements TimeSeriesPreparedStatement {

    private final InfluxDb3Client influxDb3Client;
    private final String baseSql;
    /**
     * Slot i holds parameter i+1. The list only grows, and values persist between executions, so a
     * statement can be rerun with just some parameters changed.
     */
    private final List<Object> parameters;
    private boolean closed = false;

    public InfluxDb3QueryPreparedStatement(InfluxDb3Client influxDb3Client, String sql) {
        this.influxDb3Client = influxDb3Client;
        this.baseSql = sql;
        this.parameters = new ArrayList<>();
    }

    @Override
    public void setString(int parameterIndex, String x) {
        // The null check runs before the closed check, so passing null to a closed statement
        // reports IllegalArgumentException.
        if (x == null) {
            throw new IllegalArgumentException("String parameter cannot be null");
        }
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
    }

    @Override
    public void setInt(int parameterIndex, int x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
    }

    @Override
    public void setLong(int parameterIndex, long x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
    }

    @Override
    public void setFloat(int parameterIndex, float x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
    }

    @Override
    public void setDouble(int parameterIndex, double x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
    }

    @Override
    public void setShort(int parameterIndex, short x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
    }

    @Override
    public void setTimestamp(int parameterIndex, long x, TimeUnit timeUnit) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        // The timestamp is stored as converted by BindParamUtils rather than as the raw long, so
        // the unit is applied at the time of this call.
        parameters.set(parameterIndex - 1, BindParamUtils.influxDbTimestamp(x, timeUnit));
    }

    @Override
    public void addBatch() {
        throw new UnsupportedOperationException("Batch operations are not supported for query statements.");
    }

    @Override
    public int[] executeBatch() {
        throw new UnsupportedOperationException("Batch operations are not supported for query statements.");
    }

    @Override
    public void clearBatch() {
        throw new UnsupportedOperationException("Batch operations are not supported for query statements.");
    }

    @Override
    public int executeUpdate() {
        checkNotClosed();
        checkAllParametersSet();
        // The check above guarantees that no null slot, up to the highest index set, reaches the
        // substitution.
        String finalSql = BindParamUtils.replaceParameters(baseSql, parameters.toArray(new Object[0]));
        try (Stream<Map<String, Object>> result = influxDb3Client.query(finalSql)) {
            // The stream is read to its end so the query runs fully before try-with-resources
            // closes it. The value returned is always 1, not a count of affected rows.
            if (result != null) {
                result.collect(Collectors.toList());
            }
            return 1;
        } catch (Exception e) {
            throw new TimeSeriesException("Failed to execute update: " + e.getMessage(), e);
        }
    }

    @Override
    public TimeSeriesResultSet executeQuery() throws TimeSeriesException {
        checkNotClosed();
        checkAllParametersSet();
        String finalSql = BindParamUtils.replaceParameters(baseSql, parameters.toArray(new Object[0]));
        try {
            // The stream is not closed here; the result set owns it and closes it in its own
            // close.
            Stream<Map<String, Object>> result = influxDb3Client.query(finalSql);
            return new InfluxDb3ResultSet(result);
        } catch (Exception e) {
            throw new TimeSeriesException("Failed to execute query: " + e.getMessage(), e);
        }
    }

    @Override
    public void close() {
        this.closed = true;
    }

    private void checkParameterIndex(int index) {
        if (index < 1) {
            throw new IndexOutOfBoundsException("Parameter index must be >= 1: " + index);
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Statement is closed");
        }
    }

    private void ensureCapacity(int index) {
        // Pads with null up to index. For example, setting parameter 3 on an empty list adds three
        // nulls, and the setter then fills slot 2.
        while (parameters.size() < index) {
            parameters.add(null);
        }
    }

    private void checkAllParametersSet() {
        // Only slots up to the highest index set are checked. With no parameters set, the check
        // passes and the SQL is used as written; with only parameter 3 set, it fails on parameter
        // 1.
        for (int i = 0; i < parameters.size(); i++) {
            if (parameters.get(i) == null) {
                throw new IllegalStateException("Parameter " + (i + 1) + " is not set. All parameters must be set before execution.");
            }
        }
    }
}
