/*
 * Holds a non-insert SQL text with its bound values and runs it against the client's current
 * database. Before each run, BindParamUtils substitutes the values into the text. Values sit in a
 * list at index-1, padded with nulls as needed, and a BitSet records which slots were bound.
 * Execution needs every slot up to the highest index used to be bound, and bound values persist
 * across executions. executeUpdate turns any top-level or per-result error into a
 * TimeSeriesException, while executeQuery passes the raw QueryResult to InfluxDb1ResultSet.
 */
package com.wellebex.lightdb.tsdb.influxdb;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;
import com.wellebex.lightdb.tsdb.utils.BindParamUtils;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.influxdb.dto.Query;
import org.influxdb.dto.QueryResult;

public class InfluxDb1QueryPreparedStatement implements TimeSeriesPreparedStatement {
    private final InfluxDb1Client influxDb1Client;
    private final String baseSql;
    /**
     * Zero-based: parameter n lives at position n-1, and positions never bound stay null.
     */
    private final List<Object> parameters;
    private final BitSet setParameters;
    private boolean closed = false;

    public InfluxDb1QueryPreparedStatement(InfluxDb1Client influxDb1Client, String sql) {
        this.influxDb1Client = influxDb1Client;
        this.baseSql = sql;
        this.parameters = new ArrayList<>();
        // No size is given because the SQL is not parsed for its placeholder count.
        this.setParameters = new BitSet();
    }

    @Override
    public void setString(int parameterIndex, String x) {
        // The null check runs before the closed check, so a null value on a closed statement gets
        // IllegalArgumentException.
        if (x == null) {
            throw new IllegalArgumentException("String parameter cannot be null");
        }
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        // For example, setInt(3, 7) on a fresh statement gives [null, null, 7] with only bit 2
        // set. Execution then fails on parameter 1 until it is bound.
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
        markParameterSet(parameterIndex);
    }

    @Override
    public void setInt(int parameterIndex, int x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
        markParameterSet(parameterIndex);
    }

    @Override
    public void setLong(int parameterIndex, long x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
        markParameterSet(parameterIndex);
    }

    @Override
    public void setFloat(int parameterIndex, float x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
        markParameterSet(parameterIndex);
    }

    @Override
    public void setDouble(int parameterIndex, double x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
        markParameterSet(parameterIndex);
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
        markParameterSet(parameterIndex);
    }

    @Override
    public void setShort(int parameterIndex, short x) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        parameters.set(parameterIndex - 1, x);
        markParameterSet(parameterIndex);
    }

    @Override
    public void setTimestamp(int parameterIndex, long x, TimeUnit timeUnit) {
        checkNotClosed();
        checkParameterIndex(parameterIndex);
        ensureCapacity(parameterIndex);
        // The timestamp is converted by BindParamUtils before storage, so the list holds the
        // converted value, not x and its unit.
        parameters.set(parameterIndex - 1, BindParamUtils.influxDbTimestamp(x, timeUnit));
        markParameterSet(parameterIndex);
    }

    @Override
    public void addBatch() {
        // These batch methods throw whether or not the statement is closed.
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
        // Only slots up to the highest bound index are checked; the SQL text itself is not
        // inspected for how many placeholders it has.
        checkAllParametersSet();
        String finalSql = BindParamUtils.replaceParameters(baseSql, parameters.toArray(new Object[parameters.size()]));
        // The database name is read at each execution, so a setProperty("database") change applies
        // here, null included.
        Query query = new Query(finalSql, influxDb1Client.database);
        QueryResult result;
        try {
            result = influxDb1Client.influxDB.query(query);
        } catch (Exception e) {
            // Client-side failures such as I/O errors are wrapped here, while server-reported
            // errors are found in the result below.
            throw new TimeSeriesException("Failed to execute update", e);
        }
        if (result.hasError()) {
            throw new TimeSeriesException("Failed to execute update: " + result.getError());
        }
        List<QueryResult.Result> results;
        // A null result list is treated as success.
        if ((results = result.getResults()) != null) {
            for (QueryResult.Result subResult : results) {
                if (subResult.hasError()) {
                    throw new TimeSeriesException("Failed to execute update: " + subResult.getError());
                }
            }
        }
        // Always returns 1; no affected-row count is taken from the result.
        return 1;
    }

    @Override
    public TimeSeriesResultSet executeQuery() throws TimeSeriesException {
        checkNotClosed();
        checkAllParametersSet();
        String finalSql = BindParamUtils.replaceParameters(baseSql, parameters.toArray(new Object[parameters.size()]));
        Query query = new Query(finalSql, influxDb1Client.database);
        QueryResult queryResult;
        try {
            queryResult = influxDb1Client.influxDB.query(query);
        } catch (Exception e) {
            throw new TimeSeriesException("Failed to execute query", e);
        }
        // Errors carried inside the QueryResult are not checked here but passed to the result set
        // as they are.
        return new InfluxDb1ResultSet(queryResult);
    }

    @Override
    public void close() {
        // Only flags the statement; the client and bound values are left as they are.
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
        // Fills the gaps with null so that set(index - 1) below stays in range.
        while (parameters.size() < index) {
            parameters.add(null);
        }
    }

    private void checkAllParametersSet() {
        // The limit is the list size, which is the highest index ever bound.
        for (int i = 0; i < parameters.size(); i++) {
            if (!setParameters.get(i)) {
                throw new IllegalStateException(
                        "Parameter " + (i + 1) + " is not set. All parameters must be set before execution."
                );
            }
        }
    }

    private void markParameterSet(int parameterIndex) {
        setParameters.set(parameterIndex - 1);
    }
}
