/*
 * Converts values to and from strings for a GaussDB target in MySQL B mode, as a Spring service on
 * AbstractActuator. The constructor picks the credentials for the target dialect and loads column
 * metadata. After that, getValueBySqlType renders one result-set column as text and
 * formatParameter renders a bound value as an inline SQL literal. Both dispatch on a
 * java.sql.Types code. On reads, SQL NULL and null results become "", timestamps carry a fixed
 * +08:00 offset, and DATE values are printed as local date-times with seconds.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.gaussdb;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.io.IOException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Gaussdb mysql B版执行器
 */
@Service
public class GaussdbMysqlBmodeActuator extends AbstractActuator {
    private static final Logger log = LoggerFactory.getLogger(GaussdbMysqlBmodeActuator.class);

    public GaussdbMysqlBmodeActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(getTargetDbDialect());
        // The dialect must be set first, because the credential and metadata steps both call
        // getTargetDbDialect.
        loadUnisqlTableColumnMetadata(getTargetDbDialect(), null);
    }

    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData resultSetMetaData, int i) {
        int columnType = 0;
        String value = "";
        try {
            // Each direct access uses i + 1 because i counts from zero while JDBC columns count
            // from one.
            columnType = resultSetMetaData.getColumnType(i + 1);
            switch (columnType) {
                case Types.CLOB:
                    // The LOB helpers are passed the zero-based i and the current empty value.
                    value = CommonUtils.getClobValue(resultSet, i, value);
                    break;
                case Types.BLOB:
                    value = CommonUtils.getBlobValue(resultSet, i, value);
                    break;
                case Types.NCLOB:
                    value = CommonUtils.getNclobValue(resultSet, i, value);
                    break;
                case Types.TIMESTAMP:
                    Timestamp timestamp = resultSet.getTimestamp(i + 1);
                    if (timestamp != null) {
                        // 目前只支持转换时区为北京时间+8区东八区
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8));
                        DateTimeFormatter fm = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        value = offsetDateTime.format(fm);
                    }
                    break;
                case Types.DATE:
                    Date date = resultSet.getDate(i + 1);
                    if (date != null) {
                        // Going through Timestamp gives a LocalDateTime in the JVM default zone.
                        // The pattern prints no milliseconds and no offset.
                        Timestamp temTimestamp = new Timestamp(date.getTime());
                        LocalDateTime localDateTime = temTimestamp.toLocalDateTime();
                        DateTimeFormatter fm = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                        value = localDateTime.format(fm);
                    }
                    break;
                case Types.BIGINT:
                    // wasNull keeps a NULL BIGINT as "" rather than "0".
                    long longValue = resultSet.getLong(i + 1);
                    // getLong returns 0 for NULL, so wasNull decides between "" and the number.
                    value = resultSet.wasNull() ? "" : String.valueOf(longValue);
                    break;
                case Types.NUMERIC:
                case Types.DECIMAL:
                    java.math.BigDecimal data = resultSet.getBigDecimal(i + 1);
                    if (data != null) {
                        // 5.10 becomes "5.1", and 1000 stays "1000" because toPlainString avoids
                        // "1E+3".
                        value = data.stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.INTEGER:
                    int intValue = resultSet.getInt(i + 1);
                    // A NULL INTEGER is kept as "" through wasNull.
                    value = resultSet.wasNull() ? "" : String.valueOf(intValue);
                    break;
                case Types.FLOAT:
                    float floatData = resultSet.getFloat(i + 1);
                    boolean floatFlag = resultSet.wasNull();
                    if (!floatFlag) {
                        // Float.toString gives the short decimal text, so 2.25f prints as "2.25".
                        value = new java.math.BigDecimal(Float.toString(floatData)).stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.DOUBLE:
                    double doubleData = resultSet.getDouble(i + 1);
                    boolean doubleFlag = resultSet.wasNull();
                    if (!doubleFlag) {
                        // The double is formatted with Double.toString before parsing, so 4.0
                        // prints as "4".
                        value = new java.math.BigDecimal(doubleData + "").stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.CHAR:
                case Types.VARCHAR:
                // CHAR, VARCHAR and every unlisted type are read with getString.
                default:
                    value = resultSet.getString(i + 1);
                    break;
            }

            if (value == null) {
                value = "";
            }
        } catch (SQLException e) {
            log.error("SQLException is:{}", ExceptionUtils.getStackTrace(e));
        } catch (IOException e) {
            log.error("IOException is:{}", e);
        } catch (Exception e) {
            log.error("Exception is:{}", e);
        }
        return value;
    }

    @Override
    protected String formatParameter(Object parameter, int sqlType) {
        switch (sqlType) {
            case Types.VARCHAR:
            case Types.CHAR:
                // Quotes are doubled so the text stays one literal: it's becomes 'it''s'.
                return "'" + parameter.toString().replace("'", "''") + "'";
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.BIGINT:
                // Numeric types go out bare via toString. DECIMAL is absent here and is quoted by
                // the default branch.
                return parameter.toString();
            case Types.TIMESTAMP:
            case Types.DATE:
                // Both TIMESTAMP and DATE are written through getMysqlDateString.
                return CommonUtils.getMysqlDateString(parameter);
            case Types.CLOB:
                return CommonUtils.getClobString(parameter);
            case Types.BLOB:
                return CommonUtils.getBlobString(parameter);
            default:
                // Any other type is quoted with its single quotes doubled.
                return "'" + parameter.toString().replace("'", "''") + "'";
        }
    }
}
