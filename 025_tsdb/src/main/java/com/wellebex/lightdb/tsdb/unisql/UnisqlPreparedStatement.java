/*
 * Wraps the delegate's prepared statement so that callers bind parameters by their indexes in the
 * original SQL, even after the transformer has reordered or repeated placeholders. Every setter
 * goes through applyBind, which maps one caller index to zero or more delegate indexes. Batch,
 * execute and close calls pass straight to the delegate.
 */
package com.wellebex.lightdb.tsdb.unisql;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;

import java.util.concurrent.TimeUnit;

public class UnisqlPreparedStatement implements TimeSeriesPreparedStatement {

    private final UnisqlClient unisqlClient;
    private final TimeSeriesPreparedStatement delegate;
    private final String sourceSql;
    private final int[] bindVariableOrder;

    UnisqlPreparedStatement(UnisqlClient unisqlClient, TimeSeriesPreparedStatement delegate,
                            String sourceSql, int[] bindVariableOrder) {
        this.unisqlClient = unisqlClient;
        this.delegate = delegate;
        this.sourceSql = sourceSql;
        this.bindVariableOrder = bindVariableOrder;
    }

    private boolean isNeedResetBindVariable() {
        // A null or empty order means the parse supplied no reordering, as on the insert path, so
        // indexes pass through unchanged.
        return this.bindVariableOrder != null && this.bindVariableOrder.length > 0;
    }

    @FunctionalInterface
    private interface ParamBinder {
        void bind(int effectiveIndex);
    }

    /**
     * Scans the whole order array and binds the value at every position that holds parameterIndex.
     * With order [2,1,2], setString(2,"a") binds delegate positions 1 and 3, and setString(1,"b")
     * binds position 2. An index that is not in the array binds nothing and raises no error.
     */
    private void applyBind(int parameterIndex, UnisqlPreparedStatement.ParamBinder binder) {
        if (isNeedResetBindVariable()) {
            for (int i = 0; i < bindVariableOrder.length; i++) {
                if (bindVariableOrder[i] == parameterIndex) {
                    binder.bind(i + 1);
                }
            }
        } else {
            binder.bind(parameterIndex);
        }
    }

    @Override
    public void setString(int parameterIndex, String x) {
        // The lambda captures x so that applyBind can repeat the same value at each mapped
        // position.
        applyBind(parameterIndex, index -> delegate.setString(index, x));
    }

    @Override
    public void setInt(int parameterIndex, int x) {
        applyBind(parameterIndex, index -> delegate.setInt(index, x));
    }

    @Override
    public void setLong(int parameterIndex, long x) {
        applyBind(parameterIndex, index -> delegate.setLong(index, x));
    }

    @Override
    public void setFloat(int parameterIndex, float x) {
        applyBind(parameterIndex, index -> delegate.setFloat(index, x));
    }

    @Override
    public void setDouble(int parameterIndex, double x) {
        applyBind(parameterIndex, index -> delegate.setDouble(index, x));
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) {
        applyBind(parameterIndex, index -> delegate.setBoolean(index, x));
    }

    @Override
    public void setShort(int parameterIndex, short x) {
        applyBind(parameterIndex, index -> delegate.setShort(index, x));
    }

    @Override
    public void setTimestamp(int parameterIndex, long x, TimeUnit timeUnit) {
        applyBind(parameterIndex, index -> delegate.setTimestamp(index, x, timeUnit));
    }

    @Override
    public void addBatch() {
        delegate.addBatch();
    }

    @Override
    public int[] executeBatch() {
        return delegate.executeBatch();
    }

    @Override
    public void clearBatch() {
        delegate.clearBatch();
    }



    @Override
    public int executeUpdate() {
        return delegate.executeUpdate();
    }

    @Override
    public TimeSeriesResultSet executeQuery() throws TimeSeriesException {
        return delegate.executeQuery();
    }

    @Override
    public void close() {
        delegate.close();
    }


}
