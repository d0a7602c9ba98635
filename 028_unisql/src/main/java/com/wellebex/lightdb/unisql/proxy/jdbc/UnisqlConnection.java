/*
 * Wraps a real JDBC Connection so that SQL given to statement-creating methods is converted from
 * the source dialect to the target dialect before it reaches the driver. The prepareStatement
 * overloads share prepare. prepare converts the text and lets a small factory lambda call the
 * matching delegate overload. It then wraps the result in a UnisqlPreparedStatement, or in a
 * PseudoMultiPreparedStatement when multiplexing applies. prepareCall and nativeSQL convert
 * without keeping the conversion result, and createStatement hands the delegate's statement to a
 * UnisqlStatement with this connection. Transaction, metadata, LOB and client-info methods pass
 * straight to the delegate. All fields are final and are set once in the constructor.
 */
package com.wellebex.lightdb.unisql.proxy.jdbc;

import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.golang.VariableParameter;
import com.wellebex.lightdb.unisql.model.ConnectionInfoDTO;
import com.wellebex.lightdb.unisql.model.Mode;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;
import com.wellebex.lightdb.unisql.proxy.multijdbc.MultiConnection;
import com.wellebex.lightdb.unisql.proxy.pseudojdbc.PseudoMultiPreparedStatement;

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
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * 统一SQL连接代理：持有目标库的真实连接，创建的语句在执行前把SQL由源端方言转换为目标端方言。
 */
public class UnisqlConnection implements Connection {

    /**
     * This is the real connection. Every operation not involving SQL text acts on it directly.
     */
    private final Connection delegate;
    /**
     * The enum names of both dialects are what Transformer.parse receives as dialect identifiers.
     */
    private final DbType sourceDialect;
    private final DbType targetDialect;
    private final String dataBase;
    /**
     * This may be null, in which case conversion falls back to ORACLE. MULTIPLEX makes prepare
     * return pseudo-multi statements.
     */
    private final Mode mode;
    private final String targetVersion;
    /**
     * Null or empty means there are no extra target types. Any entry switches prepare to
     * pseudo-multi statements even outside MULTIPLEX mode.
     */
    private final Set<DbType> multiDbTypes;
    /**
     * This is only stored and returned by getConnectionInfo; nothing here uses it.
     */
    private final ConnectionInfoDTO connectionInfo;

    /**
     * Stores the arguments as given, without checks. The multiDbTypes set is kept by reference, so
     * later changes by the caller are visible here. Both dialects must be non-null before any
     * conversion, because transformSql calls name() on them.
     */
    public UnisqlConnection(Connection delegate, DbType sourceDialect, DbType targetDialect, String dataBase, Mode mode,
                            String targetVersion, Set<DbType> multiDbTypes, ConnectionInfoDTO connectionInfo) {
        this.delegate = delegate;
        this.sourceDialect = sourceDialect;
        this.targetDialect = targetDialect;
        this.dataBase = dataBase;
        this.mode = mode;
        this.targetVersion = targetVersion;
        this.multiDbTypes = multiDbTypes;
        this.connectionInfo = connectionInfo;
    }

    /**
     * 取出统一SQL连接（单连接或多发连接）背后的真实连接，其他连接原样返回
     */
    public static Connection getRawConnection(Connection connection) {
        // Unwraps only one level, so a delegate that is itself a proxy comes back as is. A null
        // argument fails both instanceof checks and is returned as null.
        if (connection instanceof UnisqlConnection) {
            return ((UnisqlConnection) connection).getDelegate();
        }
        if (connection instanceof MultiConnection) {
            return ((MultiConnection) connection).getDelegate();
        }
        return connection;
    }

    /**
     * Statements made on the returned connection bypass SQL conversion.
     */
    public Connection getDelegate() {
        return delegate;
    }

    public DbType getSourceDialect() {
        return sourceDialect;
    }

    public DbType getTargetDialect() {
        return targetDialect;
    }

    public String getDataBase() {
        return dataBase;
    }

    public Set<DbType> getMultiDbTypes() {
        return multiDbTypes;
    }

    public ConnectionInfoDTO getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * 由源端方言转换为目标端方言；unisql.skipUnisqlRuntimeConvert 开启时原样返回。
     * returnParameter 不为空时带回转换结果（绑定变量顺序、自增列等）。
     */
    public String transformSql(String sql, boolean isPrecompiled, ReturnParameter returnParameter) {
        // The flag is static and read on every call, so changing it affects connections that are
        // already open. On this early return returnParameter is not filled, which prepare detects
        // through its null state.
        if (UnisqlProperties.skipUnisqlRuntimeConvertProperty) {
            return sql;
        }
        // A fresh VariableParameter per call carries the conversion options, so conversions share
        // no option state.
        VariableParameter variableParameter = new VariableParameter();
        variableParameter.setMode(mode == null ? Mode.ORACLE.getValue() : mode.getValue());
        variableParameter.setTargetDatabaseVersion(targetVersion);
        variableParameter.setDbName(dataBase);
        // Sent as 1 or 0: prepare and prepareCall pass true, and nativeSQL passes false.
        variableParameter.setIsPrecompiled(isPrecompiled ? 1 : 0);
        // The trace id is read from MultiplexContext at call time, not when the connection was
        // created.
        variableParameter.setCurrentTraceId(MultiplexContext.getCurrentTraceId());
        // returnParameter may be null, as the prepareCall and nativeSQL paths pass.
        return Transformer.parse(sql, sourceDialect.name(), targetDialect.name(), variableParameter, returnParameter);
    }

    /**
     * Converts once, prepares the converted text on the delegate through the factory, then picks
     * the wrapper. If the delegate throws SQLException, no wrapper is created.
     */
    private UnisqlPreparedStatement prepare(String sql, PreparedStatementFactory factory) throws SQLException {
        // Created per statement so that Transformer can fill it with this statement's conversion
        // result.
        ReturnParameter returnParameter = new ReturnParameter();
        String targetSql = transformSql(sql, true, returnParameter);
        // For example, mode ORACLE with one entry in multiDbTypes still picks the pseudo-multi
        // wrapper. A null or empty set with a non-MULTIPLEX mode picks the plain one.
        boolean pseudoMultiplex = mode == Mode.MULTIPLEX || (multiDbTypes != null && !multiDbTypes.isEmpty());
        // A null state is how prepare sees that no conversion result was filled in. In the skip
        // case targetSql is the original sql, so both texts given to the wrapper are equal.
        if (returnParameter.getState() == null) {
            // 未经转换（跳过），没有绑定变量重排
            return pseudoMultiplex ? new PseudoMultiPreparedStatement(this, factory.prepare(targetSql), targetSql, sql)
                : new UnisqlPreparedStatement(this, factory.prepare(targetSql), targetSql, sql);
        }
        // The filled ReturnParameter goes to the wrapper along with both the converted and the
        // original SQL.
        return pseudoMultiplex ? new PseudoMultiPreparedStatement(this, factory.prepare(targetSql), targetSql, returnParameter, sql)
            : new UnisqlPreparedStatement(this, factory.prepare(targetSql), targetSql, returnParameter, sql, null);
    }

    /**
     * Lets each prepareStatement overload keep its own delegate call and options while sharing
     * conversion and wrapping. The factory receives only the converted SQL.
     */
    private interface PreparedStatementFactory {
        PreparedStatement prepare(String targetSql) throws SQLException;
    }

    /**
     * No SQL is known when a plain statement is created, so nothing is converted here; the
     * UnisqlStatement receives this connection.
     */
    @Override
    public UnisqlStatement createStatement() throws SQLException {
        return new UnisqlStatement(this, delegate.createStatement());
    }

    @Override
    public UnisqlStatement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return new UnisqlStatement(this, delegate.createStatement(resultSetType, resultSetConcurrency));
    }

    @Override
    public UnisqlStatement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException {
        return new UnisqlStatement(this, delegate.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
    }

    @Override
    public UnisqlPreparedStatement prepareStatement(String sql) throws SQLException {
        // The method reference selects delegate.prepareStatement(String) for the converted text.
        return prepare(sql, delegate::prepareStatement);
    }

    @Override
    public UnisqlPreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException {
        // The extra options are captured by the lambda and applied unchanged to the delegate
        // together with the converted SQL.
        return prepare(sql, targetSql -> delegate.prepareStatement(targetSql, resultSetType, resultSetConcurrency));
    }

    @Override
    public UnisqlPreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
                                                    int resultSetHoldability) throws SQLException {
        return prepare(sql, targetSql -> delegate.prepareStatement(targetSql, resultSetType, resultSetConcurrency,
            resultSetHoldability));
    }

    @Override
    public UnisqlPreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return prepare(sql, targetSql -> delegate.prepareStatement(targetSql, autoGeneratedKeys));
    }

    @Override
    public UnisqlPreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        return prepare(sql, targetSql -> delegate.prepareStatement(targetSql, columnIndexes));
    }

    @Override
    public UnisqlPreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return prepare(sql, targetSql -> delegate.prepareStatement(targetSql, columnNames));
    }

    /**
     * Converted as precompiled but without a ReturnParameter. The driver's CallableStatement is
     * returned unwrapped, so later calls on it reach the driver with no wrapper of this package in
     * between.
     */
    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        return delegate.prepareCall(transformSql(sql, true, null));
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return delegate.prepareCall(transformSql(sql, true, null), resultSetType, resultSetConcurrency);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
                                         int resultSetHoldability) throws SQLException {
        return delegate.prepareCall(transformSql(sql, true, null), resultSetType, resultSetConcurrency,
            resultSetHoldability);
    }

    /**
     * Converted with isPrecompiled false. The driver's native form of the converted text is what
     * comes back, not a form of the source SQL.
     */
    @Override
    public String nativeSQL(String sql) throws SQLException {
        return delegate.nativeSQL(transformSql(sql, false, null));
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Transaction state lives on the delegate, so auto-commit, commit and rollback behave
        // exactly as the driver's do.
        delegate.setAutoCommit(autoCommit);
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        return delegate.getAutoCommit();
    }

    @Override
    public void commit() throws SQLException {
        delegate.commit();
    }

    @Override
    public void rollback() throws SQLException {
        delegate.rollback();
    }

    @Override
    public void close() throws SQLException {
        // Closes the real connection. Under JDBC this also ends the statements the driver created
        // on it, including those held inside the wrappers.
        delegate.close();
    }

    @Override
    public boolean isClosed() throws SQLException {
        return delegate.isClosed();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        // The metadata is the delegate's, so names and types reflect the target database rather
        // than the source dialect.
        return delegate.getMetaData();
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        delegate.setReadOnly(readOnly);
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return delegate.isReadOnly();
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        delegate.setCatalog(catalog);
    }

    @Override
    public String getCatalog() throws SQLException {
        return delegate.getCatalog();
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException {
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
        delegate.clearWarnings();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return delegate.getTypeMap();
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        delegate.setTypeMap(map);
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        delegate.setHoldability(holdability);
    }

    @Override
    public int getHoldability() throws SQLException {
        return delegate.getHoldability();
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        return delegate.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        return delegate.setSavepoint(name);
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        delegate.rollback(savepoint);
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        delegate.releaseSavepoint(savepoint);
    }

    /**
     * LOBs, XML values, arrays and structs come straight from the driver, so they are the target
     * driver's own types.
     */
    @Override
    public Clob createClob() throws SQLException {
        return delegate.createClob();
    }

    @Override
    public Blob createBlob() throws SQLException {
        return delegate.createBlob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return delegate.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return delegate.createSQLXML();
    }

    @Override
    public boolean isValid(int timeout) throws SQLException {
        return delegate.isValid(timeout);
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        delegate.setClientInfo(name, value);
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        delegate.setClientInfo(properties);
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        return delegate.getClientInfo(name);
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return delegate.getClientInfo();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return delegate.createArrayOf(typeName, elements);
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return delegate.createStruct(typeName, attributes);
    }

    @Override
    public void setSchema(String schema) throws SQLException {
        delegate.setSchema(schema);
    }

    @Override
    public String getSchema() throws SQLException {
        return delegate.getSchema();
    }

    @Override
    public void abort(Executor executor) throws SQLException {
        delegate.abort(executor);
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        delegate.setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        return delegate.getNetworkTimeout();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // The proxy is checked first, so asking for UnisqlConnection or Connection returns this
        // object rather than the driver's connection. Other types are resolved by the delegate.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        return delegate.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Mirrors unwrap: it is true for any type this proxy implements, and otherwise the
        // delegate decides.
        return iface.isInstance(this) || delegate.isWrapperFor(iface);
    }
}
