/*
 * Mirrors every JDBC Statement call onto one primary statement (the delegate) and a list of
 * secondary UnisqlStatement objects. Nearly every method first calls the same method on each
 * secondary in list order, logging any exception with the current trace id, then calls the
 * delegate. The delegate's return value, or its exception, is what the caller gets. Plain
 * execute(String) works differently: it assigns a trace id, records the SQL in a
 * MultiQueryResultDTO, and hands the connection, both statement sides and that record to
 * MultiplexContext.executeMultiplex. executeQuery(String) and executeUpdate(String) build on it,
 * reading their result only after that call returns.
 */
package com.wellebex.lightdb.unisql.proxy.multijdbc;

import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.model.ConnectionInfoDTO;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlStatement;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The listed warning keys relate to the caller-supplied SQL strings, which every execute method
 * passes to the statements unchanged.
 */
@SuppressFBWarnings(value = {"SQL_INJECTION_JDBC","EXTERNAL_CONFIG_CONTROL"})
public class MultiStatement implements Statement {
    // One logger is shared by all instances; it receives every swallowed secondary failure and the
    // debug entry and exit timing lines.
    private static Logger log = LoggerFactory.getLogger(MultiConnection.class);

    // Used only by execute(String), which passes it to MultiplexContext.executeMultiplex;
    // getConnection returns the delegate's connection instead.
    private Connection nativeConnection;
    // The primary statement: its return values and exceptions reach callers, and each forwarding
    // method calls it after the secondaries.
    private final Statement delegate;
    // Secondary statements, visited in list order. An empty list makes the wrapper act like the
    // delegate alone; a null list makes the first forwarding loop throw NullPointerException.
    private final List<UnisqlStatement> delegateMulti;

    // Passed only into the MultiQueryResultDTO that execute(String) builds, together with the
    // connection info below.
    private final Set<DbType> multiDbTypes;
    private final ConnectionInfoDTO dataBaseInfo;

    /** 配置信息 **/
    private final UnisqlProperties properties = UnisqlProperties.getInstance();
    /** 调试模式标识 **/
    protected final boolean debug = properties.isDebug();

    // Source database type and name; the shown code reads them only when execute(String) builds
    // its MultiQueryResultDTO.
    private DbType sourceDbType;
    private String sourceDbName;

    // Stores the references as given, with no copying or validation. If the caller later changes
    // the list of secondaries, every later forwarded call sees that change.
    public MultiStatement(Connection nativeConnection, Statement delegate, List<UnisqlStatement> delegateMulti, DbType sourceDbType, String sourceDbName, Set<DbType> multiDbTypes, ConnectionInfoDTO dataBaseInfo) {
        this.nativeConnection = nativeConnection;
        this.delegate = delegate;
        this.delegateMulti = delegateMulti;
        this.sourceDbType = sourceDbType;
        this.sourceDbName = sourceDbName;
        this.multiDbTypes = multiDbTypes;
        this.dataBaseInfo = dataBaseInfo;
    }

    // Returns the primary statement itself, so calls made on it reach neither the secondaries nor
    // MultiplexContext.
    public Statement getDelegate() {
        return delegate;
    }

    // Runs execute(sql) first and then getResultSet(). The returned ResultSet is whatever the
    // delegate reports as its current result after that call; getResultSet also touches each
    // secondary, but only the delegate's set comes back.
    @Override
    public ResultSet executeQuery(String sql) throws SQLException {
        execute(sql);
        return getResultSet();
    }

    // Same two-step pattern as executeQuery. For example, if execute(sql) completes and the
    // delegate then reports 3 affected rows, 3 is returned whatever the secondaries report.
    @Override
    public int executeUpdate(String sql) throws SQLException {
        execute(sql);
        return getUpdateCount();
    }

    // Secondaries are closed first, and a failing close is only logged, so one bad secondary does
    // not stop the others or the delegate from closing. Only an exception from delegate.close()
    // reaches the caller.
    @Override
    public void close() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.close();
            } catch (Exception e) {
                // Catching Exception covers SQLException and runtime exceptions alike. The full
                // stack trace is logged as text with the current trace id, and the loop goes on to
                // the next secondary.
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.close();
    }

    // Each secondary's value is fetched and not kept; only a failure shows, in the error log. The
    // limit returned is the delegate's.
    @Override
    public int getMaxFieldSize() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getMaxFieldSize();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getMaxFieldSize();
    }

    // Applies the limit to every secondary, then to the delegate. A secondary that rejects it
    // keeps its old limit while the rest change. If the delegate throws, the secondaries have
    // already been changed.
    @Override
    public void setMaxFieldSize(int max) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.setMaxFieldSize(max);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.setMaxFieldSize(max);
    }

    // The row limit returned is the delegate's; a secondary can differ if an earlier setMaxRows
    // failed on it.
    @Override
    public int getMaxRows() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getMaxRows();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getMaxRows();
    }

    // Example: with two secondaries, where the second throws on setMaxRows(100), the first
    // secondary and the delegate end at 100. The second keeps its old value, and the call returns
    // normally.
    @Override
    public void setMaxRows(int max) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.setMaxRows(max);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.setMaxRows(max);
    }

    // Escape processing is switched on each secondary before the delegate, so SQL later sent
    // through the direct execute overloads is handled alike wherever the setting took effect.
    @Override
    public void setEscapeProcessing(boolean enable) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.setEscapeProcessing(enable);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.setEscapeProcessing(enable);
    }

    // Returns the delegate's timeout in seconds; secondaries may hold other values if an earlier
    // setQueryTimeout failed on them.
    @Override
    public int getQueryTimeout() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getQueryTimeout();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getQueryTimeout();
    }

    // The timeout applies per statement, and the direct execute overloads run the secondaries one
    // after another. A call can therefore wait up to the sum of the secondaries' timeouts before
    // the delegate even starts.
    @Override
    public void setQueryTimeout(int seconds) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.setQueryTimeout(seconds);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.setQueryTimeout(seconds);
    }

    // Cancels the secondaries in list order, then the delegate; if one secondary's cancel throws,
    // the remaining ones are still attempted.
    @Override
    public void cancel() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.cancel();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.cancel();
    }

    // Only the delegate's warning chain is returned; the secondaries' chains are fetched but not
    // merged into it.
    @Override
    public SQLWarning getWarnings() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getWarnings();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getWarnings();
    }

    // Clears the chain on every statement, so each one afterwards holds only warnings raised after
    // this call.
    @Override
    public void clearWarnings() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.clearWarnings();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.clearWarnings();
    }

    // Every statement is given the same cursor name.
    @Override
    public void setCursorName(String name) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.setCursorName(name);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.setCursorName(name);
    }

    // Unlike the other execute variants, this one does not loop over the secondaries itself. It
    // records the SQL in a MultiQueryResultDTO and returns the boolean that
    // MultiplexContext.executeMultiplex produces.
    @Override
    public boolean execute(String sql) throws SQLException {
        // 分配traceId
        String traceId = MultiplexContext.setRealMultiplexTraceId();
        // The record is built from the new trace id, the source type and name given to the
        // constructor, the set of target types and the connection info; sourceDbType fills two
        // argument slots.
        MultiQueryResultDTO multiQueryResult = MultiplexContext.createMultiQueryResult(traceId, sourceDbType, sourceDbType, sourceDbName,multiDbTypes, dataBaseInfo);
        //传入的sql即 bizSQL
        multiQueryResult.setBizSql(sql);
        // The transformed and bind-variable-replaced forms are all set to the same unmodified
        // text, since nothing here rewrites the SQL and a plain Statement carries no bound
        // parameters.
        multiQueryResult.setTransformedBizSql(sql);
        multiQueryResult.setRawBizBindVarReplacedSql(sql);
        multiQueryResult.setBizBindVarReplacedSql(sql);
        // The native connection, delegate and secondaries go in together with the record; which
        // statements run the SQL is decided inside executeMultiplex.
        return MultiplexContext.executeMultiplex(nativeConnection, delegate, delegateMulti, multiQueryResult);
    }

    // Each secondary's current result set is requested and left unclosed here; the caller gets
    // only the delegate's.
    @Override
    public ResultSet getResultSet() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getResultSet();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getResultSet();
    }

    // Returns the delegate's count, which by JDBC convention is -1 when the current result is a
    // result set or no results remain. The secondaries' counts are read and not kept.
    @Override
    public int getUpdateCount() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getUpdateCount();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getUpdateCount();
    }

    // Advancing every statement keeps the secondaries on the same result position as the delegate.
    // The boolean says whether the delegate's next result is a ResultSet.
    @Override
    public boolean getMoreResults() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getMoreResults();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getMoreResults();
    }

    // The direction constant, such as ResultSet.FETCH_FORWARD, is passed unchanged to every
    // statement.
    @Override
    public void setFetchDirection(int direction) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.setFetchDirection(direction);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.setFetchDirection(direction);
    }

    // Returns the delegate's direction; a secondary where the setter failed may still hold another
    // one.
    @Override
    public int getFetchDirection() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getFetchDirection();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getFetchDirection();
    }

    // Fetch size is only a hint. For example, setFetchSize(500) asks every statement to fetch 500
    // rows per round trip, and a secondary that rejects it is logged and skipped.
    @Override
    public void setFetchSize(int rows) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.setFetchSize(rows);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.setFetchSize(rows);
    }

    // Returns the delegate's fetch size hint.
    @Override
    public int getFetchSize() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getFetchSize();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getFetchSize();
    }

    // Concurrency is fixed when a statement is created, so this only checks that each secondary
    // still answers before returning the delegate's value.
    @Override
    public int getResultSetConcurrency() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getResultSetConcurrency();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getResultSetConcurrency();
    }

    // Result set type is also fixed at creation; the delegate's type is returned.
    @Override
    public int getResultSetType() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getResultSetType();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getResultSetType();
    }

    // The SQL is queued on every secondary, then on the delegate. A secondary whose addBatch
    // failed ends up with a shorter batch than the delegate, so its later executeBatch runs fewer
    // commands.
    @Override
    public void addBatch(String sql) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.addBatch(sql);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.addBatch(sql);
    }

    // Clearing every queue brings the batches back in line after such a mismatch.
    @Override
    public void clearBatch() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.clearBatch();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.clearBatch();
    }

    // Each secondary runs its whole batch before the delegate does. Their count arrays are not
    // kept, and a BatchUpdateException from one of them is only logged. The array returned, one
    // entry per queued command, is the delegate's.
    @Override
    public int[] executeBatch() throws SQLException {
        // The isDebugEnabled check skips reading the trace id and the clock when debug logging is
        // off.
        if(log.isDebugEnabled()) {
            log.debug("请求进入executeBatch() traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.executeBatch();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        int[] executeBatch = delegate.executeBatch();
        if(log.isDebugEnabled()) {
            log.debug("请求退出executeBatch() traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return executeBatch;
    }

    // Returns the delegate's connection, not the nativeConnection field.
    @Override
    public Connection getConnection() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getConnection();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getConnection();
    }

    // The mode argument, such as Statement.KEEP_CURRENT_RESULT, is applied alike to every
    // statement, so open result sets are kept or closed the same way everywhere.
    @Override
    public boolean getMoreResults(int current) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getMoreResults(current);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getMoreResults(current);
    }

    // Generated keys come from the delegate only. For example, after executeUpdate(sql,
    // Statement.RETURN_GENERATED_KEYS), the caller sees the primary's keys, while each secondary's
    // key set is fetched and dropped.
    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getGeneratedKeys();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getGeneratedKeys();
    }

    // This overload does not go through MultiplexContext.executeMultiplex: the SQL runs directly
    // on each secondary and then on the delegate, whose update count is returned. Its log lines
    // use whatever trace id is current, since none is assigned here.
    @Override
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入executeUpdate(String sql, int autoGeneratedKeys) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.executeUpdate(sql, autoGeneratedKeys);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        int update = delegate.executeUpdate(sql, autoGeneratedKeys);
        if(log.isDebugEnabled()) {
            log.debug("请求退出executeUpdate(String sql, int autoGeneratedKeys) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return update;
    }

    // Same direct path. The column indexes that pick the generated-key columns are passed
    // unchanged to every statement.
    @Override
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入executeUpdate(String sql, int[] columnIndexes) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.executeUpdate(sql, columnIndexes);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        int executeUpdate = delegate.executeUpdate(sql, columnIndexes);
        if(log.isDebugEnabled()) {
            log.debug("请求退出executeUpdate(String sql, int[] columnIndexes) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return executeUpdate;
    }

    // Same direct path, with generated-key columns chosen by name.
    @Override
    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入executeUpdate(String sql, String[] columnNames) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.executeUpdate(sql, columnNames);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        int executeUpdate = delegate.executeUpdate(sql, columnNames);
        if(log.isDebugEnabled()) {
            log.debug("请求退出executeUpdate(String sql, String[] columnNames) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return executeUpdate;
    }

    // Direct path again. The returned flag is the delegate's: true when its first result is a
    // ResultSet.
    @Override
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入execute(String sql, int autoGeneratedKeys) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.execute(sql, autoGeneratedKeys);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        boolean execute = delegate.execute(sql, autoGeneratedKeys);
        if(log.isDebugEnabled()) {
            log.debug("请求退出execute(String sql, int autoGeneratedKeys) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return execute;
    }

    // Runs on each secondary, then the delegate, with the same key column indexes.
    @Override
    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入execute(String sql, int[] columnIndexes) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.execute(sql, columnIndexes);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        boolean execute = delegate.execute(sql, columnIndexes);
        if(log.isDebugEnabled()) {
            log.debug("请求退出execute(String sql, int[] columnIndexes) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return execute;
    }

    // Runs on each secondary, then the delegate, with the same key column names.
    @Override
    public boolean execute(String sql, String[] columnNames) throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入execute(String sql, String[] columnNames) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.execute(sql, columnNames);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        boolean execute = delegate.execute(sql, columnNames);
        if(log.isDebugEnabled()) {
            log.debug("请求退出execute(String sql, String[] columnNames) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return execute;
    }

    // Returns the delegate's holdability, one of the ResultSet HOLD_CURSORS_OVER_COMMIT or
    // CLOSE_CURSORS_AT_COMMIT values.
    @Override
    public int getResultSetHoldability() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getResultSetHoldability();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getResultSetHoldability();
    }

    // Reports only the delegate's state. If the delegate is open while a secondary is closed, the
    // result is still false.
    @Override
    public boolean isClosed() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.isClosed();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.isClosed();
    }

    // The pooling hint goes to each statement, and each driver may ignore it.
    @Override
    public void setPoolable(boolean poolable) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.setPoolable(poolable);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.setPoolable(poolable);
    }

    // Returns the delegate's pooling hint.
    @Override
    public boolean isPoolable() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.isPoolable();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.isPoolable();
    }

    // After this call, each statement closes itself once its own result sets are closed,
    // independently of the others.
    @Override
    public void closeOnCompletion() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.closeOnCompletion();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.closeOnCompletion();
    }

    // Reflects only whether the delegate was set to close on completion.
    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.isCloseOnCompletion();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.isCloseOnCompletion();
    }

    // Long-valued form of getUpdateCount; the delegate's value is returned, with -1 under the same
    // convention.
    @Override
    public long getLargeUpdateCount() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getLargeUpdateCount();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getLargeUpdateCount();
    }

    // Long-valued row limit, mirrored as in setMaxRows: a secondary that rejects it keeps its old
    // limit.
    @Override
    public void setLargeMaxRows(long max) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.setLargeMaxRows(max);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        delegate.setLargeMaxRows(max);
    }

    // Returns the delegate's long row limit.
    @Override
    public long getLargeMaxRows() throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.getLargeMaxRows();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.getLargeMaxRows();
    }

    // Same ordering as executeBatch, but with long counts; the delegate's array is returned.
    @Override
    public long[] executeLargeBatch() throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入executeLargeBatch() traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.executeLargeBatch();
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        long[] largeBatch = delegate.executeLargeBatch();
        if(log.isDebugEnabled()) {
            log.debug("请求退出executeLargeBatch() traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return largeBatch;
    }

    // Unlike executeUpdate(String), this does not go through execute(String) or MultiplexContext:
    // each secondary runs the SQL directly, then the delegate.
    @Override
    public long executeLargeUpdate(String sql) throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入executeLargeUpdate(String sql) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.executeLargeUpdate(sql);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        long largeUpdate = delegate.executeLargeUpdate(sql);
        if(log.isDebugEnabled()) {
            log.debug("请求退出executeLargeUpdate(String sql) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return largeUpdate;
    }

    // Direct path with the generated-keys flag passed to every statement.
    @Override
    public long executeLargeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入executeLargeUpdate(String sql, int autoGeneratedKeys) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.executeLargeUpdate(sql, autoGeneratedKeys);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        long largeUpdate = delegate.executeLargeUpdate(sql, autoGeneratedKeys);
        if(log.isDebugEnabled()) {
            log.debug("请求退出executeLargeUpdate(String sql, int autoGeneratedKeys) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return largeUpdate;
    }

    // Direct path with the same key column indexes for every statement.
    @Override
    public long executeLargeUpdate(String sql, int[] columnIndexes) throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入executeLargeUpdate(String sql, int[] columnIndexes) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.executeLargeUpdate(sql, columnIndexes);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        long largeUpdate = delegate.executeLargeUpdate(sql, columnIndexes);
        if(log.isDebugEnabled()) {
            log.debug("请求退出executeLargeUpdate(String sql, int[] columnIndexes) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return largeUpdate;
    }

    // Direct path with the same key column names for every statement.
    @Override
    public long executeLargeUpdate(String sql, String[] columnNames) throws SQLException {
        if(log.isDebugEnabled()) {
            log.debug("请求进入executeLargeUpdate(String sql, String[] columnNames) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.executeLargeUpdate(sql, columnNames);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        long largeUpdate = delegate.executeLargeUpdate(sql, columnNames);
        if(log.isDebugEnabled()) {
            log.debug("请求退出executeLargeUpdate(String sql, String[] columnNames) traceId [{}] currentTimeMillis [{}]", MultiplexContext.getCurrentTraceId(), System.currentTimeMillis());
        }
        return largeUpdate;
    }

    // The object returned is unwrapped from the delegate. Under JDBC, unwrap throws SQLException
    // when a statement cannot supply the interface, so a secondary without it adds an error log
    // entry on every call.
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.unwrap(iface);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.unwrap(iface);
    }

    // Answers for the delegate only; each secondary's answer is asked for and not kept.
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        for (Statement unisqlStatement : delegateMulti){
            try {
                unisqlStatement.isWrapperFor(iface);
            } catch (Exception e) {
                log.error("目标库执行失败 traceId [{}] 异常信息 [{}]", MultiplexContext.getCurrentTraceId(), ExceptionUtils.getStackTrace(e));
            }
        }
        return delegate.isWrapperFor(iface);
    }
}
