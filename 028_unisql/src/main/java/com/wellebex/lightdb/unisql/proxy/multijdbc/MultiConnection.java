/*
 * Presents one JDBC connection that drives a source connection and a list of UnisqlConnection
 * targets together, so SQL and transaction control reach all of them. The statement factories
 * build one statement per target and one on the source, then bundle them in a MultiStatement or
 * MultiPreparedStatement that also carries the source type, source name, target types and
 * connection info. Transaction calls keep the targets in step with the source. Savepoints are tied
 * together through a map from each source savepoint to the targets' own savepoints, so callers
 * must hand back the savepoint objects this wrapper returned. Targets are visited in list order,
 * so in methods that visit the targets first, an exception from any target ends the call before
 * the source is reached.
 */
package com.wellebex.lightdb.unisql.proxy.multijdbc;

import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.model.ConnectionInfoDTO;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlConnection;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlPreparedStatement;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlStatement;
import com.wellebex.lightdb.unisql.utils.UnisqlCommonUtils;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connection wrapper that sends each call to the source connection and to every target connection
 * in delegateMulti. State-changing calls go to the targets first and then to the source. Read
 * calls return only the source's value. Calls not fanned out (prepareCall, nativeSQL,
 * getMetaData and a few getters) touch only the source.
 */
@SuppressFBWarnings({"SQL_INJECTION_JDBC","EXTERNAL_CONFIG_CONTROL"})
public class MultiConnection implements Connection {

    // Shared by all instances. Debug and error calls are guarded by level checks, so log-only work
    // such as building the transaction id runs only when that level is on.
    private static Logger logger = LoggerFactory.getLogger(MultiConnection.class);
    /**
     * 原始连接
     */
    private final Connection delegate;
    /**
     * 多发目标连接
     */
    private final List<UnisqlConnection> delegateMulti;

    /**
     * 多发目标数据库类型
     */
    private final Set<DbType> multiDbTypes;
    /**
     * 连接信息
     */
    private final ConnectionInfoDTO dataBaseInfo;

    // Returns the same ConnectionInfoDTO that was passed to the constructor, which is also handed
    // to every statement wrapper created here.
    public ConnectionInfoDTO getConnectionInfo() {
        return this.dataBaseInfo;
    }

    /**
     * 源端数据库类型
     */
    private DbType sourceDbType;
    /**
     * 源端数据库名称
     */
    private String sourceDbName;


    // Keeps references to the given list and set rather than copies, so later calls reach whatever
    // connections the list holds at that time. Savepoint matching also relies on the list's order.
    // sourceDbType, sourceDbName, multiDbTypes and dataBaseInfo are forwarded unchanged to every
    // MultiStatement and MultiPreparedStatement built here.
    public MultiConnection(Connection delegate, List<UnisqlConnection> delegateMulti, DbType sourceDbType, String sourceDbName,
                           Set<DbType> multiDbTypes, ConnectionInfoDTO dataBaseInfo) {
        this.delegate = delegate;
        this.delegateMulti = delegateMulti;
        this.sourceDbType = sourceDbType;
        this.sourceDbName = sourceDbName;
        this.multiDbTypes = multiDbTypes;
        this.dataBaseInfo = dataBaseInfo;
    }

    // Exposes the source connection itself; work done directly on it bypasses every target.
    public Connection getDelegate() {
        return delegate;
    }

    // Returns the live target list, not a copy. Adding or removing entries changes which
    // connections later calls reach, and it shifts the index pairing used by the savepoint map.
    public List<UnisqlConnection> getDelegateMulti() {
        return delegateMulti;
    }

    public Set<DbType> getMultiDbTypes() {
        return this.multiDbTypes;
    }

    // Creates one statement per target in list order, then the source statement. If a target
    // throws, the SQLException propagates and no source statement is created. With an empty target
    // list, the wrapper holds the source statement alone.
    @Override
    public Statement createStatement() throws SQLException {
        if (logger.isDebugEnabled()) {
            logger.debug("=====MultiConnection  createStatement======");
        }

        List<UnisqlStatement> unisqlStatements = new ArrayList<>();
        for (UnisqlConnection unisqlConnection : delegateMulti) {
            unisqlStatements.add(unisqlConnection.createStatement());
        }

        return new MultiStatement(delegate, delegate.createStatement(), unisqlStatements, sourceDbType, sourceDbName, multiDbTypes, dataBaseInfo);
    }

    //预编译
    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        // Unlike the other prepareStatement overloads, this one marks the trace id, prepares the
        // source before the targets, and reports failures as unchecked RuntimeExceptions. Each
        // carries the dialect or dialects, the SQL and the full stack trace instead of a
        // SQLException.
        if (logger.isDebugEnabled()) {
            logger.debug("=====MultiConnection  prepareStatement======");
        }
        // 标记本次SQL校验为真实校验
        MultiplexContext.setRealMultiplexTraceId();

        PreparedStatement sourcePrepared = null;
        try {
            // Only the source receives the text after UnisqlCommonUtils.trimEndsWithSemicolon; the
            // targets and the MultiPreparedStatement keep the original sql.
            String semiTrimmedSql = UnisqlCommonUtils.trimEndsWithSemicolon(sql);
            sourcePrepared = delegate.prepareStatement(semiTrimmedSql);
        } catch (SQLException e) {
            if (logger.isErrorEnabled()) {
                logger.error("源端[{}]多发预编译失败，sql[{}]", sourceDbType, sql);
            }
            throw new RuntimeException(String.format("源端[%s]多发预编译失败，sql[%s]，%s", sourceDbType, sql, ExceptionUtils.getStackTrace(e)));
        }

        List<UnisqlPreparedStatement> unisqlPreparedStatements = new ArrayList<>();
        for (UnisqlConnection unisqlConnection : delegateMulti) {
            // Alias used only by the error path, to read the source and target dialects of the
            // target that failed.
            UnisqlConnection connection = unisqlConnection;
            try {
                unisqlPreparedStatements.add(unisqlConnection.prepareStatement(sql));
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error("源端[{}]到目标端[{}]多发预编译失败，sql[{}]", connection.getSourceDialect(), connection.getTargetDialect(), sql);
                }
                throw new RuntimeException(String.format("源端[%s]到目标端[%s]多发预编译失败，%s", connection.getSourceDialect(), connection.getTargetDialect(), ExceptionUtils.getStackTrace(e)));
            }
        }

        // Receives the untrimmed sql, and the target statements are in delegateMulti order.
        return new MultiPreparedStatement(delegate, sourcePrepared, unisqlPreparedStatements, sql, sourceDbType, sourceDbName, multiDbTypes, dataBaseInfo);
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        return delegate.prepareCall(sql);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        return delegate.nativeSQL(sql);
    }

    // Id of the transaction opened by the latest setAutoCommit(false) while debug logging was on.
    // Only the setAutoCommit(true) log line reads it, and there it is null if no id was generated.
    private String mark;

    // Applies the mode to each target, then the source. The debug id is made before any connection
    // is changed, so a failing target still leaves it set. The closing log line is written only
    // after the source has accepted the new mode.
    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        if (logger.isDebugEnabled() && !autoCommit) {
            // Dropping the hyphens from the UUID text leaves 32 hex characters.
            this.mark = UUID.randomUUID().toString().replace("-", "");
            logger.debug("开启事务 [{}] [{}]", this.mark, System.currentTimeMillis());
        }
        for (Connection connection : delegateMulti) {
            connection.setAutoCommit(autoCommit);
        }
        delegate.setAutoCommit(autoCommit);
        if (logger.isDebugEnabled() && autoCommit) {
            logger.debug("关闭事务 [{}] [{}]", this.mark, System.currentTimeMillis());
        }
    }

    // Targets are queried only so that a failing target raises its SQLException. Their values are
    // discarded, so a target whose mode differs from the source goes unnoticed.
    @Override
    public boolean getAutoCommit() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.getAutoCommit();
        }
        return delegate.getAutoCommit();
    }

    // Targets commit before the source. If the second of three targets throws, the first stays
    // committed while the third and the source keep their pending work.
    @Override
    public void commit() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.commit();
        }
        delegate.commit();
    }

    // Same order as commit: every target rolls back before the source, and a target exception
    // skips the rest.
    @Override
    public void rollback() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.rollback();
        }
        delegate.rollback();
    }

    // Because of the isClosed checks, a second call to close finds everything closed and does
    // nothing. A target whose close throws ends the loop before later targets and the source are
    // reached.
    @Override
    public void close() throws SQLException {
        for (Connection connection : delegateMulti) {
            if (!connection.isClosed()) { // 避免重复关闭同一连接
                connection.close();
            }
        }
        if (!delegate.isClosed()) {
            delegate.close();
        }
    }

    // Reports closed if any one connection is closed. For example, an open source with one of
    // three targets closed gives true. Every connection is queried, with no early exit.
    @Override
    public boolean isClosed() throws SQLException {
        boolean closed = false;
        for (Connection connection : delegateMulti) {
            closed |= connection.isClosed();
        }
        closed |= delegate.isClosed();
        return closed;
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return delegate.getMetaData();
    }

    // Targets first, then source; a target failure leaves the source's read-only flag unchanged.
    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.setReadOnly(readOnly);
        }
        delegate.setReadOnly(readOnly);
    }

    // Target answers are discarded; only a target exception affects the outcome.
    @Override
    public boolean isReadOnly() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.isReadOnly();
        }
        return delegate.isReadOnly();
    }

    // The same catalog name goes to each target and then to the source, so every connection must
    // know that name.
    @Override
    public void setCatalog(String catalog) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.setCatalog(catalog);
        }
        delegate.setCatalog(catalog);
    }

    // Unlike getAutoCommit, the targets are not queried at all here.
    @Override
    public String getCatalog() throws SQLException {
        return delegate.getCatalog();
    }

    // The isolation constant is passed unchanged to each connection, so every driver must accept
    // that level.
    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.setTransactionIsolation(level);
        }
        delegate.setTransactionIsolation(level);
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        return delegate.getTransactionIsolation();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return delegate.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.clearWarnings();
        }
        delegate.clearWarnings();
    }

    // Targets get statements with the same result-set type and concurrency first. The source's
    // statement is made last, only after all targets have succeeded.
    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        List<UnisqlStatement> statementList = new ArrayList<>();
        for (UnisqlConnection connection : delegateMulti) {
            statementList.add(connection.createStatement(resultSetType, resultSetConcurrency));
        }
        return new MultiStatement(delegate, delegate.createStatement(resultSetType, resultSetConcurrency), statementList, sourceDbType, sourceDbName, multiDbTypes, dataBaseInfo);
    }

    // No semicolon trimming and no trace-id marking here, unlike prepareStatement(String). Target
    // SQLExceptions propagate unchanged, and the source is prepared last.
    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        List<UnisqlPreparedStatement> statementList = new ArrayList<>();
        for (UnisqlConnection connection : delegateMulti) {
            statementList.add(connection.prepareStatement(sql, resultSetType, resultSetConcurrency));
        }
        return new MultiPreparedStatement(delegate, delegate.prepareStatement(sql, resultSetType, resultSetConcurrency), statementList, sql, sourceDbType, sourceDbName, multiDbTypes, dataBaseInfo);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return delegate.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    // Only the source's map is returned; target maps are fetched and dropped.
    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.getTypeMap();
        }
        return delegate.getTypeMap();
    }

    // The same map object is handed to every target and then to the source.
    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.setTypeMap(map);
        }
        delegate.setTypeMap(map);
    }

    // Targets first, then source; a target that rejects the value stops the call before the source
    // changes.
    @Override
    public void setHoldability(int holdability) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.setHoldability(holdability);
        }
        delegate.setHoldability(holdability);
    }

    @Override
    public int getHoldability() throws SQLException {
        return delegate.getHoldability();
    }

    // Each target's own savepoint, in delegateMulti order, under the source savepoint returned.
    private final Map<Savepoint, List<Savepoint>> targetSavepoints = new HashMap<>();

    // Sets one savepoint per target, then the source's, and records the target list under the
    // source savepoint. Index i of that list belongs to delegateMulti.get(i).
    @Override
    public Savepoint setSavepoint() throws SQLException {
        List<Savepoint> targets = new ArrayList<>();
        for (Connection connection : delegateMulti) {
            targets.add(connection.setSavepoint());
        }
        Savepoint savepoint = delegate.setSavepoint();
        targetSavepoints.put(savepoint, targets);
        return savepoint;
    }

    // Uses the same name on every connection but keeps each connection's own savepoint object,
    // since the source's object is the map key and the targets' objects are looked up through it.
    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        List<Savepoint> targets = new ArrayList<>();
        for (Connection connection : delegateMulti) {
            targets.add(connection.setSavepoint(name));
        }
        Savepoint savepoint = delegate.setSavepoint(name);
        targetSavepoints.put(savepoint, targets);
        return savepoint;
    }

    // The savepoint must be one this wrapper returned and has not yet released, and the target
    // list must still have the same size. The lookup uses get, not remove, so the map entry stays
    // and a later rollback or release with the same savepoint still finds it.
    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        // Each target rolls back to its own savepoint set with this one, then the source.
        List<Savepoint> targets = targetSavepoints.get(savepoint);
        for (int i = 0; i < delegateMulti.size(); i++) {
            delegateMulti.get(i).rollback(targets.get(i));
        }
        delegate.rollback(savepoint);
    }

    // Removes the mapping before any release call, so the map drops the entry even if a target or
    // the source throws below.
    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        List<Savepoint> targets = targetSavepoints.remove(savepoint);
        for (int i = 0; i < delegateMulti.size(); i++) {
            delegateMulti.get(i).releaseSavepoint(targets.get(i));
        }
        delegate.releaseSavepoint(savepoint);
    }

    // Same target-then-source order as the two-argument form, with holdability added.
    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        List<UnisqlStatement> statementList = new ArrayList<>();
        for (UnisqlConnection connection : delegateMulti) {
            statementList.add(connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
        }
        return new MultiStatement(delegate, delegate.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability), statementList, sourceDbType, sourceDbName, multiDbTypes, dataBaseInfo);
    }

    // Like the three-argument form: original sql, no trace-id marking, source prepared last.
    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        List<UnisqlPreparedStatement> statementList = new ArrayList<>();
        for (UnisqlConnection connection : delegateMulti) {
            statementList.add(connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
        }
        return new MultiPreparedStatement(delegate, delegate.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability), statementList, sql, sourceDbType, sourceDbName, multiDbTypes, dataBaseInfo);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return delegate.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {

        List<UnisqlPreparedStatement> statementList = new ArrayList<>();
        for (UnisqlConnection connection : delegateMulti) {
            statementList.add(connection.prepareStatement(sql, autoGeneratedKeys));
        }
        return new MultiPreparedStatement(delegate, delegate.prepareStatement(sql, autoGeneratedKeys), statementList, sql, sourceDbType, sourceDbName, multiDbTypes, dataBaseInfo);
    }

    // The same columnIndexes array is passed to every connection.
    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        List<UnisqlPreparedStatement> statementList = new ArrayList<>();
        for (UnisqlConnection connection : delegateMulti) {
            statementList.add(connection.prepareStatement(sql, columnIndexes));
        }
        return new MultiPreparedStatement(delegate, delegate.prepareStatement(sql, columnIndexes), statementList, sql, sourceDbType, sourceDbName, multiDbTypes, dataBaseInfo);
    }

    // The same columnNames array is passed to every connection.
    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        List<UnisqlPreparedStatement> statementList = new ArrayList<>();
        for (UnisqlConnection connection : delegateMulti) {
            statementList.add(connection.prepareStatement(sql, columnNames));
        }
        return new MultiPreparedStatement(delegate, delegate.prepareStatement(sql, columnNames), statementList, sql, sourceDbType, sourceDbName, multiDbTypes, dataBaseInfo);
    }

    // Each target creates a Clob that is discarded. Only the source's is returned, so the returned
    // object belongs to the source connection.
    @Override
    public Clob createClob() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.createClob();
        }
        return delegate.createClob();
    }

    // As with createClob, target Blobs are created and dropped; the caller gets the source's.
    @Override
    public Blob createBlob() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.createBlob();
        }
        return delegate.createBlob();
    }

    // Target NClobs are created and dropped; only the source's is returned.
    @Override
    public NClob createNClob() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.createNClob();
        }
        return delegate.createNClob();
    }

    // Target SQLXML objects are created and dropped; only the source's is returned.
    @Override
    public SQLXML createSQLXML() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.createSQLXML();
        }
        return delegate.createSQLXML();
    }

    // The source is checked first, targets only when it is valid, and the loop stops at the first
    // invalid target. With timeout 5 and two targets, up to three checks run one after another, so
    // the total wait can exceed 5 seconds.
    @Override
    public boolean isValid(int timeout) throws SQLException {
        boolean valid = delegate.isValid(timeout);
        if (valid) {
            for (Connection connection : delegateMulti) {
                if (!connection.isValid(timeout)) {
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }

    // Targets are updated first; a SQLClientInfoException from one of them ends the call before
    // the source is updated.
    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        for (Connection connection : delegateMulti) {
            connection.setClientInfo(name, value);
        }
        delegate.setClientInfo(name, value);
    }

    // The same Properties object is handed to each target, then to the source.
    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        for (Connection connection : delegateMulti) {
            connection.setClientInfo(properties);
        }
        delegate.setClientInfo(properties);
    }

    // Target values are read and discarded; the result is the source's value for that name.
    @Override
    public String getClientInfo(String name) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.getClientInfo(name);
        }
        return delegate.getClientInfo(name);
    }

    // Target properties are fetched and dropped; only the source's are returned.
    @Override
    public Properties getClientInfo() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.getClientInfo();
        }
        return delegate.getClientInfo();
    }

    // The same elements array goes to every connection. Each target's Array is dropped, and only
    // the source's is returned.
    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.createArrayOf(typeName, elements);
        }
        return delegate.createArrayOf(typeName, elements);
    }

    // The same attributes array goes to every connection; only the source's Struct is returned.
    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.createStruct(typeName, attributes);
        }
        return delegate.createStruct(typeName, attributes);
    }

    // The schema name is applied to each target, then to the source; a target that lacks the
    // schema stops the call early.
    @Override
    public void setSchema(String schema) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.setSchema(schema);
        }
        delegate.setSchema(schema);
    }

    // Only the source's schema is returned, even if a target reports another.
    @Override
    public String getSchema() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.getSchema();
        }
        return delegate.getSchema();
    }

    // Targets are aborted first with the same executor, and the source is aborted last.
    @Override
    public void abort(Executor executor) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.abort(executor);
        }
        delegate.abort(executor);
    }

    // The timeout in milliseconds is applied unchanged to every target, then to the source.
    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.setNetworkTimeout(executor, milliseconds);
        }
        delegate.setNetworkTimeout(executor, milliseconds);
    }

    // Target timeouts are read and dropped; the value returned is the source's.
    @Override
    public int getNetworkTimeout() throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.getNetworkTimeout();
        }
        return delegate.getNetworkTimeout();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Each target that wraps iface is also unwrapped. Targets that do not are skipped, so only
        // the source decides the result.
        for (Connection connection : delegateMulti) {
            if (connection.isWrapperFor(iface)) {
                connection.unwrap(iface);
            }
        }
        return delegate.unwrap(iface);
    }

    // The answer is the source's alone; a target returning false does not change it.
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        for (Connection connection : delegateMulti) {
            connection.isWrapperFor(iface);
        }
        return delegate.isWrapperFor(iface);
    }
}
