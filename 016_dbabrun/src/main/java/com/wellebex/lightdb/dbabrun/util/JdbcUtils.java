/*
 * Static JDBC helpers that run plain or prepared queries and updates, pass the result to a
 * caller-supplied function, and close the statement and result set afterwards. Prepared variants
 * bind values through setParameters, which converts each value by its java.sql.Types code and
 * picks LOB binding per target database type. The caller owns the connection: nothing here closes
 * or commits it.
 */
package com.wellebex.lightdb.dbabrun.util;

import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings("SQL_INJECTION_JDBC")
public class JdbcUtils {
    private static final Logger log = LoggerFactory.getLogger(JdbcUtils.class);

    /**
     * The result set is closed in finally as soon as the function returns, so the function must
     * read every row it needs inside apply; the fetch size is only a hint to the driver.
     */
    public static <T> T doQueryByLimit(Connection connection, String sql, int fetchSize, Function<ResultSet, T> resultSetConsumer) {
        ResultSet resultSet = null;
        Statement statement = null;
        try {
            statement = connection.createStatement();
            statement.setFetchSize(fetchSize);
            resultSet = statement.executeQuery(sql);
            return resultSetConsumer.apply(resultSet);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            close(resultSet);
            close(statement);
        }
    }

    /**
     * A null function still runs the query and returns null, and every exception, including
     * conversion errors from setParameters, is wrapped in a RuntimeException.
     */
    public static <T> T doPrepareQueryWithComplexByLimit(DbDialect targetDb, Connection connection, String sql, Object[] parameters, Map<Integer, Integer> parameterTypes, Function<ResultSet, T> resultSetConsumer) {
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        try {
            preparedStatement = connection.prepareStatement(sql);
            setParameters(targetDb, connection, preparedStatement, parameters, parameterTypes);
            resultSet = preparedStatement.executeQuery();
            return resultSetConsumer == null ? null : resultSetConsumer.apply(resultSet);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            close(resultSet);
            close(preparedStatement);
        }
    }

    /**
     * Runs SQL with no bind parameters and passes the affected row count to the function; with a
     * null function the update still runs and null is returned.
     */
    public static <T> T doUpdate(Connection connection, String sql, Function<Integer, T> resultSetConsumer) {
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(sql);
            Integer rowsAffected = statement.executeUpdate();
            if (resultSetConsumer == null) {
                if (log.isDebugEnabled()){
                    log.debug("==&&&===resultSetConsumer is null====");
                }
                return null;
            }
            return resultSetConsumer.apply(rowsAffected);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            close(statement);
        }
    }

    /**
     * The function's result is dropped and the function is called without a null check. Only
     * SQLException is wrapped, so parse errors from setParameters, such as NumberFormatException,
     * reach the caller unwrapped.
     */
    public static <T> void doUpdatePrepared(DbDialect targetDb, Connection connection, String sql, Object[] parameters, Map<Integer, Integer> parameterTypes, Function<Integer, T> resultSetConsumer) {
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(sql);
            setParameters(targetDb, connection, statement, parameters, parameterTypes);
            int update = statement.executeUpdate();
            resultSetConsumer.apply(update);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            close(statement);
        }

    }

    /**
     * Binds parameters[i] at JDBC index i + 1 with the type code stored under key i, so keys must
     * run from 0 to size minus 1 and the array must hold at least that many values; a missing key
     * fails when the switch unboxes null. Boolean, numeric and temporal values go through toString
     * and a parse, so an Integer 42 under BIGINT becomes "42" and then setLong(1, 42L).
     */
    public static void setParameters(DbDialect targetDbDialect, Connection connection, PreparedStatement statement, Object[] parameters, Map<Integer, Integer> parameterTypes) throws SQLException {
        DbType targetDbType = targetDbDialect.getType();
        for (int i = 0; i < parameterTypes.size(); i++) {
            switch (parameterTypes.get(i)) {
                case Types.BOOLEAN:
                    statement.setBoolean(i + 1, Boolean.parseBoolean(parameters[i].toString()));
                    break;
                case Types.TINYINT:
                case Types.SMALLINT:
                case Types.INTEGER:
                    statement.setInt(i + 1, Integer.parseInt(parameters[i].toString()));
                    break;
                case Types.BIGINT:
                    statement.setLong(i + 1, Long.parseLong(parameters[i].toString()));
                    break;
                case Types.FLOAT:
                    statement.setFloat(i + 1, Float.parseFloat(parameters[i].toString()));
                    break;
                case Types.DOUBLE:
                    statement.setDouble(i + 1, Double.parseDouble(parameters[i].toString()));
                    break;
                case Types.NUMERIC:
                case Types.DECIMAL:
                    statement.setBigDecimal(i + 1, new BigDecimal(parameters[i].toString()));
                    break;
                case Types.CHAR:
                case Types.VARCHAR:
                    // A plain cast, so a non-String value under CHAR or VARCHAR throws
                    // ClassCastException rather than being converted.
                    statement.setString(i + 1, (String) parameters[i]);
                    break;
                case Types.DATE:
                    statement.setDate(i + 1, new Date(CommonUtils.parseDateString(parameters[i].toString()).getTime()));
                    break;
                case Types.TIME:
                    statement.setTime(i + 1, Time.valueOf(parameters[i].toString()));
                    break;
                case Types.TIMESTAMP:
                    statement.setTimestamp(i + 1, new Timestamp(CommonUtils.parseDateString(parameters[i].toString()).getTime()));
                    break;
                // The value is not read here, so it may be null; branches that call toString on it
                // fail on null.
                case Types.NULL:
                    statement.setNull(i + 1, Types.NULL);
                    break;
                // Binary binding depends on the target: OCEAN_BASE_ORACLE decodes the text with
                // CommonUtils.decode and writes its default-charset bytes into a
                // connection-created Blob, LIGHTDB_ORACLE and POSTGRESQL get Base64-decoded bytes,
                // TDSQL_PG_ORACLE streams the raw text, and others get a Blob built from Base64.
                case Types.BLOB:
                    if (DbType.OCEAN_BASE_ORACLE == targetDbType) {
                        String value = CommonUtils.decode(parameters[i].toString());
                        Blob blob = connection.createBlob();
                        blob.setBytes(1, value.getBytes());
                        statement.setBlob(i + 1, blob);
                    } else if (DbType.LIGHTDB_ORACLE == targetDbType || DbType.POSTGRESQL == targetDbType) {
                        byte[] bytes = Utils.base64ToByteArray(parameters[i].toString());
                        statement.setBytes(i + 1, bytes);
                    } else if (DbType.TDSQL_PG_ORACLE == targetDbType) {
                        statement.setCharacterStream(i + 1, new StringReader(parameters[i].toString()));
                    } else {
                        Blob blob = Utils.base64ToBlob(parameters[i].toString());
                        statement.setBlob(i + 1, blob);
                    }
                    break;
                case Types.NCHAR:
                case Types.NVARCHAR:
                    statement.setNCharacterStream(i + 1, new StringReader(parameters[i].toString()));
                    break;
                // Same per-target split for character LOBs: OCEAN_BASE_ORACLE gets a Clob of the
                // decoded text, LIGHTDB_ORACLE the decoded text as a string, TDSQL_PG_ORACLE and
                // POSTGRESQL a reader over the raw text, others a Clob built from Base64.
                case Types.CLOB:
                    if (DbType.OCEAN_BASE_ORACLE == targetDbType) {
                        String value = CommonUtils.decode(parameters[i].toString());
                        Clob clob = connection.createClob();
                        clob.setString(1, value);
                        statement.setClob(i + 1, clob);
                    } else if (DbType.LIGHTDB_ORACLE == targetDbType) {
                        String value = CommonUtils.decode(parameters[i].toString());
                        statement.setString(i + 1, value);
                    } else if (DbType.TDSQL_PG_ORACLE == targetDbType || DbType.POSTGRESQL == targetDbType) {
                        statement.setCharacterStream(i + 1, new StringReader(parameters[i].toString()));
                    } else {
                        Clob clob = Utils.base64ToClob(parameters[i].toString());
                        statement.setClob(i + 1, clob);
                    }
                    break;
                // Unlisted type codes leave the conversion to the driver's own setObject mapping.
                default:
                    statement.setObject(i + 1, parameters[i]);
            }
        }
    }

    /**
     * Null-tolerant close that logs and swallows failures, so a close error in a finally block
     * never replaces the original exception or result.
     */
    public static void close(AutoCloseable autoCloseable) {
        try {
            if (autoCloseable != null) {
                autoCloseable.close();
            }
        } catch (Exception e) {
            log.error(e.getMessage(),e);
        }
    }

}
