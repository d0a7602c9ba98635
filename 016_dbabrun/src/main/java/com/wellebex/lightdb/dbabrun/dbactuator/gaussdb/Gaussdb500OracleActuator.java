/*
 * Converts values to and from strings for a GaussDB target in Oracle mode, as a Spring service on
 * AbstractActuator. The constructor resolves the credentials and loads column metadata. After
 * that, getValueBySqlType renders one result-set column as text, and formatParameter renders a
 * bound value as an inline SQL literal, both keyed by a java.sql.Types code. Timestamps are
 * rendered at a fixed +08:00 offset. CLOB and BLOB columns share one read path that tries the
 * binary reader first and then the character reader. On reads, SQL NULL and a null result give an
 * empty string.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.gaussdb;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.enums.ExecuteMessageEnums;
import com.wellebex.lightdb.dbabrun.exception.MyJdbcLobDealException;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * GaussdbOracle版执行器
 */
@Service
public class Gaussdb500OracleActuator extends AbstractActuator {
    private static final Logger log = LoggerFactory.getLogger(Gaussdb500OracleActuator.class);

    public Gaussdb500OracleActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(getTargetDbDialect());
        // The credentials are set before the metadata load, and dbDialect is set before either
        // dialect lookup.
        loadUnisqlTableColumnMetadata(getTargetDbDialect(), null);
    }

    @Override
    protected String formatParameter(Object parameter, int sqlType) {
        switch (sqlType) {
            case Types.CHAR:
            case Types.VARCHAR:
                // Only the text types check for null: a null becomes the empty literal ''. Every
                // other case calls toString on the parameter.
                if (parameter == null) {
                    return "''";
                }
                return "'" + parameter.toString().replace("'", "''") + "'";
            case Types.NUMERIC:
                return parameter.toString();
            case Types.INTEGER:
                return parameter.toString();
            case Types.FLOAT:
                return parameter.toString();
            case Types.DOUBLE:
                return parameter.toString();
            case Types.DATE:
                return CommonUtils.getDateString(parameter);
            case Types.TIMESTAMP:
                return CommonUtils.getTimeStampString(parameter);
            // Types.OTHER values go out unquoted, exactly as their toString prints them.
            case Types.OTHER:
                return parameter.toString();
            case Types.BLOB:
                return CommonUtils.getBlobString(parameter);
            case Types.CLOB:
                return CommonUtils.getClobString(parameter);
            case Types.BIGINT:
                return parameter.toString();
            // Binary types use the raw helpers: LONGVARBINARY goes through getLongRawString and
            // VARBINARY through getRawString.
            case Types.LONGVARBINARY:
                return CommonUtils.getLongRawString(parameter);
            case Types.VARBINARY:
                return CommonUtils.getRawString(parameter);
            default:
                // Unlisted types, including DECIMAL, are quoted with single quotes doubled, so
                // it's becomes 'it''s'.
                return "'" + parameter.toString().replace("'", "''") + "'";
        }
    }

    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData resultSetMetaData, int i) {
        int columnType = 0;
        String value = "";
        try {
            // JDBC columns are 1-based, so the zero-based i gets 1 added for each direct access.
            columnType = resultSetMetaData.getColumnType(i + 1);
            switch (columnType) {
                case Types.NUMERIC:
                case Types.DECIMAL:
                    java.math.BigDecimal data = resultSet.getBigDecimal(i + 1);
                    if (data != null) {
                        // Trailing zeros are removed without switching to exponent form: 0.0500
                        // gives "0.05".
                        value = data.stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.INTEGER:
                    // getInt maps NULL to 0, so wasNull keeps a NULL integer as "".
                    int intValue = resultSet.getInt(i + 1);
                    // This uses the same null check as the other primitives: NULL yields "" and 0
                    // yields "0".
                    value = resultSet.wasNull() ? "" : String.valueOf(intValue);
                    break;
                // Here the float branch is REAL. Reading through Float.toString turns 1.5f into
                // "1.5" without binary digits.
                case Types.REAL:
                    float floatData = resultSet.getFloat(i + 1);
                    boolean floatFlag = resultSet.wasNull();
                    if (!floatFlag) {
                        value = new java.math.BigDecimal(Float.toString(floatData)).stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.DOUBLE:
                    double doubleData = resultSet.getDouble(i + 1);
                    boolean doubleFlag = resultSet.wasNull();
                    if (!doubleFlag) {
                        // Double.toString feeds the BigDecimal, so 3.0 prints as "3" and 1.0E10 as
                        // "10000000000".
                        value = new java.math.BigDecimal(doubleData + "").stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.CHAR:
                case Types.VARCHAR:
                    value = resultSet.getString(i + 1);
                    break;
                case Types.TIMESTAMP:
                    Timestamp timestamp = resultSet.getTimestamp(i + 1);
                    if (timestamp != null) {
                        //目前只支持转换时区为北京时间+8区东八区
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8));
                        // SSS keeps milliseconds and XXX prints the offset as +08:00 after a
                        // space.
                        DateTimeFormatter fm = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        value = offsetDateTime.format(fm);
                    }
                    break;
                case Types.NCLOB:
                    value = CommonUtils.getNclobValue(resultSet, i, value);
                    break;
                case Types.CLOB:
                case Types.BLOB:
                    // CLOB and BLOB share this path: the binary reader runs first and, on any
                    // exception, the same column is read again as character data.
                    try {
                        value = CommonUtils.getBlobValue(resultSet, i, value);
                    } catch (Exception blobException) {
                        try {
                            value = CommonUtils.getClobValue(resultSet, i, value);
                        } catch (SQLException exception) {
                            if (log.isErrorEnabled()) {
                                // When both readers fail, both exceptions are logged and a LOB
                                // error carrying the enum's code and message is thrown.
                                log.error("GaussDB_Oracle解析类型Clob 失败：{}，Blob 失败：{}", exception, blobException);
                            }
                            throw new MyJdbcLobDealException(ExecuteMessageEnums.LOB_SQLTYPE_DEAL_ERROR.getCode(), ExecuteMessageEnums.LOB_SQLTYPE_DEAL_ERROR.getMessage(), exception);
                        }
                    }
                    break;
                default:
                    value = resultSet.getString(i + 1);
                    break;
            }
            // A null from getString or a LOB helper becomes "".
            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("数据库 :{}, 异常是:{}", getTargetDbDialect(), e);
            }
        }
        return value;
    }
}
