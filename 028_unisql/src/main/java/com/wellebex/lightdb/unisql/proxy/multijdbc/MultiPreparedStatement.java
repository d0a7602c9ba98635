/*
 * Fans one JDBC prepared statement out to a primary statement and a list of secondary
 * UnisqlPreparedStatement objects, and only the primary's answers reach the caller. Most methods
 * call each secondary in list order, then the primary, and drop what the secondaries return.
 * Stream and Reader parameters are first read into one array so that every statement can read the
 * same data. The no-argument execute, executeQuery and executeUpdate instead take a trace id from
 * MultiplexContext, rebuild the SQL with bind values read from the first secondary, and pass all
 * statements to MultiplexContext.executePreparedMultiplex. For that reason the secondaries must
 * have received every setter call before execution.
 */
package com.wellebex.lightdb.unisql.proxy.multijdbc;

import com.wellebex.lightdb.unisql.golang.PreparedParameter;
import com.wellebex.lightdb.unisql.model.ConnectionInfoDTO;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlPreparedStatement;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns off two SpotBugs detectors for the whole class. One is the ignored-return-value check,
 * which the many getter calls on secondaries whose results are dropped would trigger. The other is
 * the JDBC SQL-injection check, raised by the String-SQL methods that pass caller text straight to
 * the delegates.
 */
@SuppressFBWarnings({"RV_RETURN_VALUE_IGNORED", "SQL_INJECTION_JDBC"})
public class MultiPreparedStatement implements PreparedStatement {

    // Used only for the debug result lines of execute(String) and executeUpdate(String), the
    // warning in executeBatch and the debug line in unwrap.
    private static final Logger log = LoggerFactory.getLogger(MultiPreparedStatement.class);

    // The primary statement: every value handed back to the caller, from result sets to update
    // counts and metadata, comes from this object.
    private final PreparedStatement delegate;
    // Secondary statements, walked in list order by every forwarding method. Index zero is also
    // where executeByTraceId reads the bind values. With an empty list, most methods reduce to
    // plain calls on the primary.
    private final List<UnisqlPreparedStatement> delegateMulti;

    // Read once from the UnisqlProperties singleton when the object is built, so a later change to
    // the setting does not reach an existing statement. The per-secondary result lines are written
    // only when both this flag and the logger's debug level are on.
    private final boolean debug = UnisqlProperties.getInstance().isDebug();

    // Passed into MultiplexContext.executePreparedMultiplex by executeByTraceId; no other method in
    // this class reads it.
    private final Connection nativeConnection;
    // The caller's SQL, as the source runs it. Its bind values are read back from the first
    // secondary, which receives every setter call the source receives.
    private final String sql;
    // This field and the three below are read only when executeByTraceId builds its
    // MultiQueryResultDTO.
    private final DbType sourceDbType;
    private final String sourceDbName;
    private final Set<DbType> multiDbTypes;
    private final ConnectionInfoDTO dataBaseInfo;

    // Stores references only, as MultiStatement does.
    public MultiPreparedStatement(Connection nativeConnection, PreparedStatement delegate, List<UnisqlPreparedStatement> delegateMulti,
                                  String sql, DbType sourceDbType, String sourceDbName, Set<DbType> multiDbTypes, ConnectionInfoDTO dataBaseInfo) {
        // No argument is checked here, so a null delegate or list fails only when a method first
        // uses it, as a NullPointerException. Because the list is shared, adding or removing
        // secondaries after construction changes which statements later calls reach.
        this.nativeConnection = nativeConnection;
        this.delegate = delegate;
        this.delegateMulti = delegateMulti;
        this.sql = sql;
        this.sourceDbType = sourceDbType;
        this.sourceDbName = sourceDbName;
        this.multiDbTypes = multiDbTypes;
        this.dataBaseInfo = dataBaseInfo;
    }

    /**
     * Runs the statement on the source and, asynchronously, on every secondary under the given
     * trace id, capturing the compare results through MultiplexContext.
     */
    public boolean executeByTraceId(String traceId) throws SQLException {
        // A new result record is built for each execution from the trace id and the source and
        // secondary fields stored at construction.
        MultiQueryResultDTO multiQueryResult = MultiplexContext.createMultiQueryResult(traceId, sourceDbType, sourceDbType, sourceDbName, multiDbTypes, dataBaseInfo);
        // If there are no secondaries, an empty list is passed, so buildFullSql has no parameters
        // to substitute.
        List<PreparedParameter> parameters = delegateMulti.isEmpty() ? new ArrayList<>() : delegateMulti.get(0).getRawPreparedParameters();
        // The text returned here goes into both bind-replaced fields below. The raw SQL,
        // placeholders included, fills both the business and the transformed SQL fields.
        String fullSql = MultiplexContext.buildFullSql(sql, parameters, multiQueryResult);
        multiQueryResult.setBizSql(sql);
        multiQueryResult.setTransformedBizSql(sql);
        multiQueryResult.setRawBizBindVarReplacedSql(fullSql);
        multiQueryResult.setBizBindVarReplacedSql(fullSql);
        // The boolean from executePreparedMultiplex becomes the result of execute(), and
        // executeQuery and executeUpdate then read from the primary. An SQLException thrown there
        // is not caught and reaches the caller.
        return MultiplexContext.executePreparedMultiplex(nativeConnection, delegate, delegateMulti, multiQueryResult);
    }

    // Hands out the primary so callers can use it directly. Calls made on it that way are not
    // repeated on any secondary.
    public PreparedStatement getDelegate() {
        return delegate;
    }

    // Reads up to length units, or all of them when length is negative, so that every statement
    // can be given its own copy of a stream that can be read only once. A null stays null.
    private static byte[] readBytes(InputStream x, long length) throws SQLException {
        // streamOf later turns this null back into a null stream for each statement, so the setter
        // still forwards a null parameter everywhere.
        if (x == null) {
            return null;
        }
        // The caller's stream is consumed here but not closed.
        try {
            // A non-negative length is clamped for readNBytes, so 5000000000 becomes 2147483647.
            // readNBytes stops at end of stream: length 10 on a 4-byte stream yields 4 bytes,
            // while the setter still forwards the caller's length 10. Length 0 yields an empty
            // array.
            return length < 0 ? x.readAllBytes() : x.readNBytes((int) Math.min(length, Integer.MAX_VALUE));
        } catch (IOException e) {
            // Reading happens before any forwarding, so an I/O failure aborts the setter before
            // any statement, primary or secondary, has received the parameter.
            throw new SQLException(e);
        }
    }

    // Character version of readBytes. A negative length reads to the end of the Reader, otherwise
    // at most length chars are kept. A null Reader gives null and an empty Reader gives an empty
    // array. The Reader is not closed.
    private static char[] readChars(Reader reader, long length) throws SQLException {
        if (reader == null) {
            return null;
        }
        CharArrayWriter writer = new CharArrayWriter();
        // Characters are copied in chunks of at most 8192 into a CharArrayWriter that grows as
        // needed.
        char[] buffer = new char[8192];
        // A negative length means no limit. writer.size() is an int and can never reach
        // Long.MAX_VALUE, so only end of stream ends the loop.
        long limit = length < 0 ? Long.MAX_VALUE : length;
        try {
            int read;
            // Each read asks for the smaller of the buffer size and what is left under the limit,
            // so the copy never goes past length. For length 10000 on a long Reader, the first
            // read asks for 8192; if 8192 come back, the next asks for 1808, and then size equals
            // the limit and the loop stops. A read of -1 ends the loop early, and length 0 skips
            // it entirely.
            while (writer.size() < limit && (read = reader.read(buffer, 0, (int) Math.min(buffer.length, limit - writer.size()))) >= 0) {
                writer.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // As in readBytes, this failure happens before any statement is touched.
            throw new SQLException(e);
        }
        // The array returned is new and holds exactly the characters read.
        return writer.toCharArray();
    }

    // Each call wraps the same array in a new stream with its own read position, so one statement
    // reading its stream does not exhaust another's.
    private static InputStream streamOf(byte[] bytes) {
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }

    // Works like streamOf for characters: each statement gets its own CharArrayReader over the one
    // array.
    private static Reader readerOf(char[] chars) {
        return chars == null ? null : new CharArrayReader(chars);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeQuery()
     */
    @Override
    public ResultSet executeQuery() throws SQLException {
        // Same multiplex path as execute(); the rows are read back from the primary only.
        execute();
        // Under JDBC, getResultSet gives null when the primary's current result is an update
        // count, so this method can return null.
        return delegate.getResultSet();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeUpdate()
     */
    @Override
    public int executeUpdate() throws SQLException {
        // The count returned is the primary's; secondary counts are not combined.
        execute();
        // Under JDBC, getUpdateCount gives -1 when the primary's current result is a result set or
        // there are no more results.
        return delegate.getUpdateCount();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setNull(int, int)
     */
    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        // Secondaries are set first and the primary last. As in every forwarding method here, an
        // SQLException from one secondary skips the remaining secondaries and the primary, and the
        // statements are left with different parameters.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setNull(parameterIndex, sqlType);
        }
        delegate.setNull(parameterIndex, sqlType);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setBoolean(int, boolean)
     */
    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        // Forwarding to the secondaries also matters for execution: executeByTraceId reads the
        // values for its full SQL from the first secondary, so a value set only on the primary
        // would be missing from that text.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setBoolean(parameterIndex, x);
        }
        delegate.setBoolean(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setByte(int, byte)
     */
    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException {
        // Same order as the other setters; each statement receives the same primitive value.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setByte(parameterIndex, x);
        }
        delegate.setByte(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setShort(int, short)
     */
    @Override
    public void setShort(int parameterIndex, short x) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setShort(parameterIndex, x);
        }
        delegate.setShort(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setInt(int, int)
     */
    @Override
    public void setInt(int parameterIndex, int x) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setInt(parameterIndex, x);
        }
        // The primary is set only after every secondary has accepted the value.
        delegate.setInt(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setLong(int, long)
     */
    @Override
    public void setLong(int parameterIndex, long x) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setLong(parameterIndex, x);
        }
        delegate.setLong(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setFloat(int, float)
     */
    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setFloat(parameterIndex, x);
        }
        delegate.setFloat(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setDouble(int, double)
     */
    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setDouble(parameterIndex, x);
        }
        delegate.setDouble(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setBigDecimal(int, java.math.BigDecimal)
     */
    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setBigDecimal(parameterIndex, x);
        }
        delegate.setBigDecimal(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setString(int, java.lang.String)
     */
    @Override
    public void setString(int parameterIndex, String x) throws SQLException {
        // A null string is forwarded as is to each statement; each driver decides how to store it.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setString(parameterIndex, x);
        }
        delegate.setString(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setBytes(int, byte[])
     */
    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        // The same array object, not a copy, is given to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setBytes(parameterIndex, x);
        }
        delegate.setBytes(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setDate(int, java.sql.Date)
     */
    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException {
        // The same Date instance is shared by all statements.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setDate(parameterIndex, x);
        }
        delegate.setDate(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setTime(int, java.sql.Time)
     */
    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setTime(parameterIndex, x);
        }
        delegate.setTime(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setTimestamp(int, java.sql.Timestamp)
     */
    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setTimestamp(parameterIndex, x);
        }
        delegate.setTimestamp(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream, int)
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        // The stream is read once up front and every statement receives its own copy of the
        // bytes.
        byte[] bytes = readBytes(x, length);
        // The int length widens to long for readBytes, so a negative value such as -1 reads the
        // whole stream. The original int still goes to each statement along with its buffered
        // stream.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setAsciiStream(parameterIndex, streamOf(bytes), length);
        }
        delegate.setAsciiStream(parameterIndex, streamOf(bytes), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setUnicodeStream(int, java.io.InputStream, int)
     */
    @Override
    @Deprecated
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        // The stream is read into memory once, as in the other stream setters. Without that, the
        // first secondary would consume it and the rest would find it empty.
        byte[] bytes = readBytes(x, length);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setUnicodeStream(parameterIndex, streamOf(bytes), length);
        }
        delegate.setUnicodeStream(parameterIndex, streamOf(bytes), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream, int)
     */
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        // The stream is read once up front and every statement receives its own copy of the
        // bytes.
        byte[] bytes = readBytes(x, length);
        // streamOf runs once per statement, so with three secondaries four streams are created
        // over the one array.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setBinaryStream(parameterIndex, streamOf(bytes), length);
        }
        delegate.setBinaryStream(parameterIndex, streamOf(bytes), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#clearParameters()
     */
    @Override
    public void clearParameters() throws SQLException {
        // Every statement is cleared, including the first secondary, whose parameters
        // executeByTraceId reads later.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.clearParameters();
        }
        delegate.clearParameters();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setObject(int, java.lang.Object, int)
     */
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        // The object is forwarded by reference. Each driver converts the same instance to
        // targetSqlType for itself.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setObject(parameterIndex, x, targetSqlType);
        }
        delegate.setObject(parameterIndex, x, targetSqlType);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setObject(int, java.lang.Object)
     */
    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {
        // The driver of each statement picks the SQL type from the object's Java class on its own.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setObject(parameterIndex, x);
        }
        delegate.setObject(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#execute()
     */
    @Override
    public boolean execute() throws SQLException {
        // setRealMultiplexTraceId supplies the trace id that keys the result record built in
        // executeByTraceId. executeQuery and executeUpdate reach the multiplex path through this
        // method.
        return executeByTraceId(MultiplexContext.setRealMultiplexTraceId());
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#addBatch()
     */
    @Override
    public void addBatch() throws SQLException {
        // Each secondary adds its current parameters to its batch before the primary does, so all
        // batches grow in step. executeBatch later runs them in the same order.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.addBatch();
        }
        delegate.addBatch();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader, int)
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        // The Reader is read once up front and every statement receives its own copy of the
        // characters.
        char[] chars = readChars(reader, length);
        // A negative int length reads the Reader to its end. The caller's length is still
        // forwarded unchanged with each CharArrayReader.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setCharacterStream(parameterIndex, readerOf(chars), length);
        }
        delegate.setCharacterStream(parameterIndex, readerOf(chars), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setRef(int, java.sql.Ref)
     */
    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {
        // Ref, Blob, Clob, Array, NClob, RowId, SQLXML and URL values are not buffered. The same
        // instance goes to every statement, unlike the stream and Reader setters, which copy the
        // data first.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setRef(parameterIndex, x);
        }
        delegate.setRef(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setBlob(int, java.sql.Blob)
     */
    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        // Only the Blob object is passed on. Reading its content is left to each statement's
        // driver.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setBlob(parameterIndex, x);
        }
        delegate.setBlob(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setClob(int, java.sql.Clob)
     */
    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setClob(parameterIndex, x);
        }
        delegate.setClob(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setArray(int, java.sql.Array)
     */
    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {
        // The same Array instance is handed to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setArray(parameterIndex, x);
        }
        delegate.setArray(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getMetaData()
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Each secondary computes its metadata, which is discarded. Only the primary's describes
        // the columns, and an exception from a secondary prevents the primary call.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getMetaData();
        }
        return delegate.getMetaData();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setDate(int, java.sql.Date, java.util.Calendar)
     */
    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        // The same Calendar instance is shared by all statements, and each driver uses it to build
        // the date value.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setDate(parameterIndex, x, cal);
        }
        delegate.setDate(parameterIndex, x, cal);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setTime(int, java.sql.Time, java.util.Calendar)
     */
    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setTime(parameterIndex, x, cal);
        }
        delegate.setTime(parameterIndex, x, cal);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setTimestamp(int, java.sql.Timestamp, java.util.Calendar)
     */
    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setTimestamp(parameterIndex, x, cal);
        }
        delegate.setTimestamp(parameterIndex, x, cal);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setNull(int, int, java.lang.String)
     */
    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        // typeName is forwarded as given, including null.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setNull(parameterIndex, sqlType, typeName);
        }
        delegate.setNull(parameterIndex, sqlType, typeName);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setURL(int, java.net.URL)
     */
    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        // The same URL object is passed to each statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setURL(parameterIndex, x);
        }
        delegate.setURL(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getParameterMetaData()
     */
    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        // As with getMetaData, the secondaries' parameter metadata is fetched and dropped.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getParameterMetaData();
        }
        return delegate.getParameterMetaData();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setRowId(int, java.sql.RowId)
     */
    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setRowId(parameterIndex, x);
        }
        // The primary receives the RowId last, after every secondary.
        delegate.setRowId(parameterIndex, x);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setNString(int, java.lang.String)
     */
    @Override
    public void setNString(int parameterIndex, String value) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setNString(parameterIndex, value);
        }
        delegate.setNString(parameterIndex, value);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setNCharacterStream(int, java.io.Reader, long)
     */
    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        // The long length caps the buffered characters: length 3 on a Reader holding "abcdef"
        // keeps "abc".
        char[] chars = readChars(value, length);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setNCharacterStream(parameterIndex, readerOf(chars), length);
        }
        delegate.setNCharacterStream(parameterIndex, readerOf(chars), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setNClob(int, java.sql.NClob)
     */
    @Override
    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        // The NClob object itself, not its content, is shared.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setNClob(parameterIndex, value);
        }
        delegate.setNClob(parameterIndex, value);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setClob(int, java.io.Reader, long)
     */
    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        // The Reader is read once up front and every statement receives its own copy of the
        // characters.
        char[] chars = readChars(reader, length);
        // Each statement gets a new CharArrayReader but the same length. If the Reader held fewer
        // characters than length, every statement sees the shorter content.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setClob(parameterIndex, readerOf(chars), length);
        }
        delegate.setClob(parameterIndex, readerOf(chars), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setBlob(int, java.io.InputStream, long)
     */
    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        // The stream is read once up front and every statement receives its own copy of the
        // bytes.
        byte[] bytes = readBytes(inputStream, length);
        // Each statement reads its own ByteArrayInputStream over the buffered bytes, paired with
        // the caller's length.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setBlob(parameterIndex, streamOf(bytes), length);
        }
        delegate.setBlob(parameterIndex, streamOf(bytes), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setNClob(int, java.io.Reader, long)
     */
    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        // Buffered through readChars like the other Reader setters, then forwarded with the
        // original length.
        char[] chars = readChars(reader, length);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setNClob(parameterIndex, readerOf(chars), length);
        }
        delegate.setNClob(parameterIndex, readerOf(chars), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setSQLXML(int, java.sql.SQLXML)
     */
    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setSQLXML(parameterIndex, xmlObject);
        }
        delegate.setSQLXML(parameterIndex, xmlObject);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setObject(int, java.lang.Object, int, int)
     */
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        // scaleOrLength is passed unchanged to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
        }
        delegate.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream, long)
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        // A length above Integer.MAX_VALUE is clamped only for reading; the full long still goes
        // to each statement.
        byte[] bytes = readBytes(x, length);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setAsciiStream(parameterIndex, streamOf(bytes), length);
        }
        delegate.setAsciiStream(parameterIndex, streamOf(bytes), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream, long)
     */
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        // Buffered once so the secondaries and the primary each read their own stream over the
        // same bytes.
        byte[] bytes = readBytes(x, length);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setBinaryStream(parameterIndex, streamOf(bytes), length);
        }
        delegate.setBinaryStream(parameterIndex, streamOf(bytes), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader, long)
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        // A negative length here also reads the Reader to its end.
        char[] chars = readChars(reader, length);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setCharacterStream(parameterIndex, readerOf(chars), length);
        }
        delegate.setCharacterStream(parameterIndex, readerOf(chars), length);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream)
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        // -1 selects readAllBytes, so the whole stream is held in memory before any statement
        // receives it.
        byte[] bytes = readBytes(x, -1);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setAsciiStream(parameterIndex, streamOf(bytes));
        }
        delegate.setAsciiStream(parameterIndex, streamOf(bytes));
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream)
     */
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        // Without a length, the entire stream is read before forwarding.
        byte[] bytes = readBytes(x, -1);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setBinaryStream(parameterIndex, streamOf(bytes));
        }
        delegate.setBinaryStream(parameterIndex, streamOf(bytes));
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader)
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        // -1 removes the read limit in readChars, so the loop ends only at end of stream.
        char[] chars = readChars(reader, -1);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setCharacterStream(parameterIndex, readerOf(chars));
        }
        delegate.setCharacterStream(parameterIndex, readerOf(chars));
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setNCharacterStream(int, java.io.Reader)
     */
    @Override
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        // The whole Reader is buffered before any statement is set.
        char[] chars = readChars(value, -1);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setNCharacterStream(parameterIndex, readerOf(chars));
        }
        delegate.setNCharacterStream(parameterIndex, readerOf(chars));
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setClob(int, java.io.Reader)
     */
    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        // Each statement receives a CharArrayReader over all characters of the caller's Reader.
        char[] chars = readChars(reader, -1);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setClob(parameterIndex, readerOf(chars));
        }
        delegate.setClob(parameterIndex, readerOf(chars));
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setBlob(int, java.io.InputStream)
     */
    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        // The whole stream is read into memory, then each statement gets its own stream over it.
        byte[] bytes = readBytes(inputStream, -1);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setBlob(parameterIndex, streamOf(bytes));
        }
        delegate.setBlob(parameterIndex, streamOf(bytes));
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setNClob(int, java.io.Reader)
     */
    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        // Buffered in full through readChars, then forwarded.
        char[] chars = readChars(reader, -1);
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setNClob(parameterIndex, readerOf(chars));
        }
        delegate.setNClob(parameterIndex, readerOf(chars));
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setObject(int, java.lang.Object, java.sql.SQLType, int)
     */
    @Override
    public void setObject(int parameterIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
        // The SQLType and scaleOrLength are passed unchanged to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
        }
        delegate.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setObject(int, java.lang.Object, java.sql.SQLType)
     */
    @Override
    public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException {
        // Same order as the int-typed setObject overloads.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setObject(parameterIndex, x, targetSqlType);
        }
        delegate.setObject(parameterIndex, x, targetSqlType);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeLargeUpdate()
     */
    @Override
    public long executeLargeUpdate() throws SQLException {
        // Unlike executeUpdate(), this does not go through executeByTraceId. Each secondary
        // executes directly and its count is dropped, then the primary executes and its count is
        // returned. No MultiQueryResultDTO is built here.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.executeLargeUpdate();
        }
        return delegate.executeLargeUpdate();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeQuery(java.lang.String)
     */
    @Override
    public ResultSet executeQuery(String sql) throws SQLException {
        // The sql parameter hides the field of the same name, so the caller's text, not the SQL
        // given at construction, runs on each secondary and then on the primary. The secondaries'
        // result sets are not returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.executeQuery(sql);
        }
        return delegate.executeQuery(sql);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeUpdate(java.lang.String)
     */
    @Override
    public int executeUpdate(String sql) throws SQLException {
        // Runs the caller's text directly on each secondary, outside the MultiplexContext path.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            int result = unisqlPreparedStatement.executeUpdate(sql);
            // Logged only when both the properties flag and the logger's debug level are on.
            if (debug && log.isDebugEnabled()) {
                log.debug("multi preparedStatement executeUpdate result is {}", result);
            }
        }
        // Only the primary's count is returned.
        return delegate.executeUpdate(sql);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#close()
     */
    @Override
    public void close() throws SQLException {
        // Secondaries close before the primary. An exception from one stops the loop, leaving the
        // later secondaries and the primary open.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.close();
        }
        delegate.close();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getMaxFieldSize()
     */
    @Override
    public int getMaxFieldSize() throws SQLException {
        // Getters like this one query each secondary only to discard the answer. The value
        // returned is the primary's, even if a secondary's limit differs.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getMaxFieldSize();
        }
        return delegate.getMaxFieldSize();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setMaxFieldSize(int)
     */
    @Override
    public void setMaxFieldSize(int max) throws SQLException {
        // The same limit is applied to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setMaxFieldSize(max);
        }
        delegate.setMaxFieldSize(max);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getMaxRows()
     */
    @Override
    public int getMaxRows() throws SQLException {
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getMaxRows();
        }
        return delegate.getMaxRows();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setMaxRows(int)
     */
    @Override
    public void setMaxRows(int max) throws SQLException {
        // Applied to every statement, so the row limit is the same on each.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setMaxRows(max);
        }
        delegate.setMaxRows(max);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setEscapeProcessing(boolean)
     */
    @Override
    public void setEscapeProcessing(boolean enable) throws SQLException {
        // The flag reaches each secondary before the primary.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setEscapeProcessing(enable);
        }
        delegate.setEscapeProcessing(enable);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getQueryTimeout()
     */
    @Override
    public int getQueryTimeout() throws SQLException {
        // Only the primary's timeout is reported.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getQueryTimeout();
        }
        return delegate.getQueryTimeout();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setQueryTimeout(int)
     */
    @Override
    public void setQueryTimeout(int seconds) throws SQLException {
        // Each statement gets the same timeout in seconds; under JDBC, zero means no limit.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setQueryTimeout(seconds);
        }
        delegate.setQueryTimeout(seconds);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#cancel()
     */
    @Override
    public void cancel() throws SQLException {
        // Secondaries are cancelled one after another, and the primary's cancel is issued only
        // after each of theirs has returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.cancel();
        }
        delegate.cancel();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getWarnings()
     */
    @Override
    public SQLWarning getWarnings() throws SQLException {
        // Warnings from secondaries are fetched and dropped, not chained onto the primary's.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getWarnings();
        }
        return delegate.getWarnings();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#clearWarnings()
     */
    @Override
    public void clearWarnings() throws SQLException {
        // Clears the warnings of the secondaries and of the primary.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.clearWarnings();
        }
        delegate.clearWarnings();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setCursorName(java.lang.String)
     */
    @Override
    public void setCursorName(String name) throws SQLException {
        // Every statement gets the same cursor name.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setCursorName(name);
        }
        delegate.setCursorName(name);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#execute(java.lang.String)
     */
    @Override
    public boolean execute(String sql) throws SQLException {
        // Runs the caller's text directly, outside executeByTraceId and MultiplexContext. Each
        // secondary's boolean is only logged.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            boolean execute = unisqlPreparedStatement.execute(sql);
            if (debug && log.isDebugEnabled()) {
                log.debug("multi preparedStatement execute result is {}", execute);
            }
        }
        // The primary's boolean tells the caller whether to look for a result set or an update
        // count.
        return delegate.execute(sql);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getResultSet()
     */
    @Override
    public ResultSet getResultSet() throws SQLException {
        // Secondary result sets are requested and dropped; the caller only ever reads the
        // primary's rows.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getResultSet();
        }
        return delegate.getResultSet();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getUpdateCount()
     */
    @Override
    public int getUpdateCount() throws SQLException {
        // Secondary counts are ignored; only the primary's count is returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getUpdateCount();
        }
        return delegate.getUpdateCount();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getMoreResults()
     */
    @Override
    public boolean getMoreResults() throws SQLException {
        // Under JDBC, moving to the next result also closes each statement's current result set,
        // secondaries included, though their return values are ignored.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getMoreResults();
        }
        return delegate.getMoreResults();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setFetchDirection(int)
     */
    @Override
    public void setFetchDirection(int direction) throws SQLException {
        // The same direction hint is given to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setFetchDirection(direction);
        }
        delegate.setFetchDirection(direction);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getFetchDirection()
     */
    @Override
    public int getFetchDirection() throws SQLException {
        // Only the primary's direction is returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getFetchDirection();
        }
        return delegate.getFetchDirection();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setFetchSize(int)
     */
    @Override
    public void setFetchSize(int rows) throws SQLException {
        // The same fetch size is given to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setFetchSize(rows);
        }
        delegate.setFetchSize(rows);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getFetchSize()
     */
    @Override
    public int getFetchSize() throws SQLException {
        // Only the primary's fetch size is returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getFetchSize();
        }
        return delegate.getFetchSize();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getResultSetConcurrency()
     */
    @Override
    public int getResultSetConcurrency() throws SQLException {
        // The secondaries' values are fetched and dropped; only the primary's is returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getResultSetConcurrency();
        }
        return delegate.getResultSetConcurrency();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getResultSetType()
     */
    @Override
    public int getResultSetType() throws SQLException {
        // Likewise, only the primary's result set type is returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getResultSetType();
        }
        return delegate.getResultSetType();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#addBatch(java.lang.String)
     */
    @Override
    public void addBatch(String sql) throws SQLException {
        // The caller's text goes into each batch. The sql parameter hides the field here as well.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.addBatch(sql);
        }
        delegate.addBatch(sql);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#clearBatch()
     */
    @Override
    public void clearBatch() throws SQLException {
        // Empties every batch, so the next executeBatch starts from nothing on each statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.clearBatch();
        }
        delegate.clearBatch();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeBatch()
     */
    @Override
    public int[] executeBatch() throws SQLException {
        // Each secondary runs its whole batch before the primary does. Their count arrays are
        // discarded. An exception from a secondary is logged and the primary's batch still
        // executes.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            try {
                unisqlPreparedStatement.executeBatch();
            } catch (SQLException e) {
                // Logged at warn level with the exception; the loop then moves on to the next
                // secondary.
                log.warn("multi preparedStatement executeBatch failed on a secondary statement", e);
            }
        }
        // A failure of the primary's batch is not caught and reaches the caller.
        return delegate.executeBatch();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getConnection()
     */
    @Override
    public Connection getConnection() throws SQLException {
        // The connection returned is the primary's, taken from the delegate rather than from the
        // nativeConnection field.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getConnection();
        }
        return delegate.getConnection();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getMoreResults(int)
     */
    @Override
    public boolean getMoreResults(int current) throws SQLException {
        // current is one of the Statement constants, such as CLOSE_CURRENT_RESULT, and is applied
        // unchanged to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getMoreResults(current);
        }
        return delegate.getMoreResults(current);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getGeneratedKeys()
     */
    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        // Only the primary's generated keys are returned; keys generated on the secondaries are
        // not visible to the caller.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getGeneratedKeys();
        }
        return delegate.getGeneratedKeys();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeUpdate(java.lang.String, int)
     */
    @Override
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        // The caller's text and key flag go to each secondary, then to the primary, whose count is
        // returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.executeUpdate(sql, autoGeneratedKeys);
        }
        return delegate.executeUpdate(sql, autoGeneratedKeys);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeUpdate(java.lang.String, int[])
     */
    @Override
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        // The same column index array is passed to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.executeUpdate(sql, columnIndexes);
        }
        return delegate.executeUpdate(sql, columnIndexes);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeUpdate(java.lang.String, java.lang.String[])
     */
    @Override
    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        // The same column name array is passed to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.executeUpdate(sql, columnNames);
        }
        return delegate.executeUpdate(sql, columnNames);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#execute(java.lang.String, int)
     */
    @Override
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        // Each secondary's boolean is ignored; the primary's is returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.execute(sql, autoGeneratedKeys);
        }
        return delegate.execute(sql, autoGeneratedKeys);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#execute(java.lang.String, int[])
     */
    @Override
    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        // Runs the caller's text on every statement with the same column indexes.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.execute(sql, columnIndexes);
        }
        return delegate.execute(sql, columnIndexes);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#execute(java.lang.String, java.lang.String[])
     */
    @Override
    public boolean execute(String sql, String[] columnNames) throws SQLException {
        // Runs the caller's text on every statement with the same column names.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.execute(sql, columnNames);
        }
        return delegate.execute(sql, columnNames);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getResultSetHoldability()
     */
    @Override
    public int getResultSetHoldability() throws SQLException {
        // Only the primary's holdability is reported.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getResultSetHoldability();
        }
        return delegate.getResultSetHoldability();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#isClosed()
     */
    @Override
    public boolean isClosed() throws SQLException {
        // Only the primary is checked. After a close() that failed partway through the
        // secondaries, this can still return false.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.isClosed();
        }
        return delegate.isClosed();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setPoolable(boolean)
     */
    @Override
    public void setPoolable(boolean poolable) throws SQLException {
        // Every statement gets the same poolable hint.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setPoolable(poolable);
        }
        delegate.setPoolable(poolable);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#isPoolable()
     */
    @Override
    public boolean isPoolable() throws SQLException {
        // Only the primary's poolable flag is returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.isPoolable();
        }
        return delegate.isPoolable();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#closeOnCompletion()
     */
    @Override
    public void closeOnCompletion() throws SQLException {
        // Set on each statement, so each closes itself once its own result sets are closed.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.closeOnCompletion();
        }
        delegate.closeOnCompletion();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#isCloseOnCompletion()
     */
    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        // Only the primary's setting is reported.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.isCloseOnCompletion();
        }
        return delegate.isCloseOnCompletion();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getLargeUpdateCount()
     */
    @Override
    public long getLargeUpdateCount() throws SQLException {
        // The long count returned is the primary's.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getLargeUpdateCount();
        }
        return delegate.getLargeUpdateCount();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#setLargeMaxRows(long)
     */
    @Override
    public void setLargeMaxRows(long max) throws SQLException {
        // The same long limit is applied to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.setLargeMaxRows(max);
        }
        delegate.setLargeMaxRows(max);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#getLargeMaxRows()
     */
    @Override
    public long getLargeMaxRows() throws SQLException {
        // Only the primary's limit is returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.getLargeMaxRows();
        }
        return delegate.getLargeMaxRows();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeLargeBatch()
     */
    @Override
    public long[] executeLargeBatch() throws SQLException {
        // Unlike executeBatch, no try/catch wraps the secondaries here, so a secondary's failure
        // propagates and the primary's batch does not run.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.executeLargeBatch();
        }
        return delegate.executeLargeBatch();
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeLargeUpdate(java.lang.String)
     */
    @Override
    public long executeLargeUpdate(String sql) throws SQLException {
        // Runs the caller's text directly on each statement and returns the primary's long count.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.executeLargeUpdate(sql);
        }
        return delegate.executeLargeUpdate(sql);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeLargeUpdate(java.lang.String, int)
     */
    @Override
    public long executeLargeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        // Outside the multiplex path, like the other String-SQL variants.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.executeLargeUpdate(sql, autoGeneratedKeys);
        }
        return delegate.executeLargeUpdate(sql, autoGeneratedKeys);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeLargeUpdate(java.lang.String, int[])
     */
    @Override
    public long executeLargeUpdate(String sql, int[] columnIndexes) throws SQLException {
        // The same column index array is passed to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.executeLargeUpdate(sql, columnIndexes);
        }
        return delegate.executeLargeUpdate(sql, columnIndexes);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#executeLargeUpdate(java.lang.String, java.lang.String[])
     */
    @Override
    public long executeLargeUpdate(String sql, String[] columnNames) throws SQLException {
        // The same column name array is passed to every statement.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.executeLargeUpdate(sql, columnNames);
        }
        return delegate.executeLargeUpdate(sql, columnNames);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#unwrap(java.lang.Class)
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unwrapping is attempted on every secondary first; a secondary that cannot unwrap to
        // the requested interface is skipped and the primary is still tried. Only the primary's
        // unwrapped object is returned.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            try {
                unisqlPreparedStatement.unwrap(iface);
            } catch (SQLException e) {
                log.debug("multi preparedStatement unwrap not supported by a secondary statement", e);
            }
        }
        // Returns whatever the primary unwraps to; an exception from the primary is not caught.
        return delegate.unwrap(iface);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.sql.PreparedStatement#isWrapperFor(java.lang.Class)
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Unlike in unwrap, an exception from a secondary is not caught here and ends the call
        // before the primary is asked.
        for (PreparedStatement unisqlPreparedStatement : delegateMulti) {
            unisqlPreparedStatement.isWrapperFor(iface);
        }
        return delegate.isWrapperFor(iface);
    }
}
