/*
 * Converts values to and from TDSQL PostgreSQL text for the actuator framework. formatParameter
 * writes a parameter as an SQL literal keyed by its java.sql.Types code. getValueBySqlType reads
 * one column of the current row as a string: it normalises numbers, shows timestamps at +08:00 and
 * reads LOB, XML and NCLOB contents through CommonUtils. The constructor stores the dialect and
 * its credentials, then calls loadUnisqlTableColumnMetadata with a null second argument, so that
 * load happens once per instance.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.tdsql;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.enums.ExecuteMessageEnums;
import com.wellebex.lightdb.dbabrun.exception.MyJdbcLobDealException;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdsqlPgActuator extends AbstractActuator {

    private static final Logger log = LoggerFactory.getLogger(TdsqlPgActuator.class);

    /**
     * The metadata load runs last, after dbDialect and targetDbConfig have been set.
     */
    public TdsqlPgActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(this.getTargetDbDialect());
        this.loadUnisqlTableColumnMetadata(this.getTargetDbDialect(),null);
    }

    /**
     * BIGINT, NUMERIC, INTEGER, FLOAT and DOUBLE are emitted bare via toString. Binary, date,
     * timestamp, BLOB and CLOB are delegated to CommonUtils. Every other code is quoted, with
     * inner quotes doubled, so it's becomes 'it''s'. A null param reaching a toString path throws
     * a NullPointerException.
     */
    @Override
    protected String formatParameter(Object param, int sqlType) {
        switch (sqlType){
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.INTEGER:
            case Types.FLOAT:
            case Types.DOUBLE:
                return param.toString();
            case Types.LONGVARBINARY:
                return CommonUtils.getLongRawString(param);
            case Types.VARBINARY:
                return CommonUtils.getRawString(param);
            case Types.VARCHAR:
            case Types.CHAR:
                return "'" + param.toString().replace("'","''") + "'";
            case Types.DATE:
                return CommonUtils.getDateString(param);
            case Types.TIMESTAMP:
                return CommonUtils.getTimeStampString(param);
            case Types.BLOB:
                return CommonUtils.getBlobString(param);
            case Types.CLOB:
                return  CommonUtils.getClobString(param);
            default:
                return "'" + param.toString().replace("'", "''") + "'";
        }
    }

    /**
     * Metadata and result-set positions are one-based, hence columnIndex + 1 throughout. A SQL
     * NULL ends as "" through the null checks, the wasNull tests or the final guard.
     */
    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData metaData, int columnIndex) {
        String value = "";
        int sqlType = 0;
        // 根据不同的字段的类型 获取值实现该方法
        try {
            sqlType = metaData.getColumnType(columnIndex + 1); // ResultSetMetaData 元数据信息 (也包含字段信息)
            switch (sqlType) {
                case Types.VARCHAR:
                case Types.CHAR:
                    value = resultSet.getString(columnIndex + 1);
                    break;
                case Types.INTEGER:
                    // getInt returns 0 for SQL NULL, so wasNull decides whether the value is kept.
                    int intValue = resultSet.getInt(columnIndex + 1);
                    if (!resultSet.wasNull()) {
                        value = String.valueOf(intValue);
                    }
                    break;
                case Types.NUMERIC:
                case Types.DECIMAL:
                    BigDecimal number = resultSet.getBigDecimal(columnIndex + 1);
                    if( number != null ){
                        // toPlainString undoes the exponent form that stripTrailingZeros can
                        // create: 4.2000 gives 4.2, and 500, stripped to 5E+2, stays 500.
                        value = number.stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.REAL:
                // REAL shares the float path. Float.toString supplies the shortest decimal, so
                // 0.1f yields 0.1 rather than the exact binary expansion new BigDecimal(float)
                // would give.
                case Types.FLOAT:
                    float floatvalue = resultSet.getFloat(columnIndex + 1);
                    if (!resultSet.wasNull()) {
                        BigDecimal floatNumber = new BigDecimal(Float.toString(floatvalue));
                        value = floatNumber.stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.DOUBLE:
                    double doublevalue = resultSet.getDouble(columnIndex + 1);
                    if(!resultSet.wasNull()){
                        // Same normalisation for doubles: 3.0 becomes 3 and 1.0E10 becomes
                        // 10000000000.
                        BigDecimal doubleNumber = new BigDecimal(Double.toString(doublevalue));
                        value = doubleNumber.stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.TIMESTAMP:
                    // PostgreSQL -> timestamp 类型没有时区 <- '1970-01-01 00:00:00.123456'
                    // PostgreSQL -> timestamptz 类型有时区 <- '1970-01-01 00:00:00.123456+08'
                    String columnTypeName = metaData.getColumnTypeName(columnIndex + 1);
                    if (columnTypeName.equalsIgnoreCase("timestamp")) {
                        Timestamp timestamp = resultSet.getTimestamp(columnIndex + 1);
                        if (timestamp != null) {
                            // The instant 1970-01-01T00:00:00.123456Z prints as 1970-01-01
                            // 08:00:00.123: it is shifted to +08:00, but no offset is shown, and
                            // digits past milliseconds are dropped.
                            OffsetDateTime odt = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8)); // 指定时区
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
                            value = odt.format(formatter);
                        }
                    } else if (columnTypeName.equalsIgnoreCase("timestamptz")) {
                        Timestamp timestamp = resultSet.getTimestamp(columnIndex + 1);
                        if (timestamp != null) {
                            OffsetDateTime odt = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8)); // 指定时区
                            // The same shift applies here, but the XXX field appends the offset,
                            // giving 1970-01-01 08:00:00.123 +08:00.
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                            value = odt.format(formatter);
                        }
                    }
                    break;
                case Types.BLOB:
                case Types.CLOB:
                    // 先按 Blob 读取，失败后再按 Clob 读取
                    try {
                        // Any exception from the Blob read, not only SQLException, triggers the
                        // Clob attempt, and value is still "" when passed in. Only an SQLException
                        // from the Clob read is logged with both causes and rethrown as
                        // MyJdbcLobDealException with the LOB_SQLTYPE_DEAL_ERROR code and message.
                        // Other Clob failures go to the outer catch.
                        value = CommonUtils.getBlobValue(resultSet, columnIndex, value);
                    } catch (Exception blobException) {
                        try {
                            value = CommonUtils.getClobValue(resultSet, columnIndex, value);
                        } catch (SQLException e) {
                            if (log.isErrorEnabled())
                                log.error("TDSQL PostgreSQL 解析类型 Clob 失败：{}，Blob 失败：{}", e, blobException);
                            throw new MyJdbcLobDealException(ExecuteMessageEnums.LOB_SQLTYPE_DEAL_ERROR.getCode(),ExecuteMessageEnums.LOB_SQLTYPE_DEAL_ERROR.getMessage(), e);
                        }
                    }
                    break;
                case Types.SQLXML:
                    // A NULL XML value leaves value as "". Otherwise getString returns the whole
                    // document as text.
                    SQLXML sqlXmlValue = resultSet.getSQLXML(columnIndex + 1);
                    if( sqlXmlValue != null ){
                        value = sqlXmlValue.getString();  // 直接获取XML的字符串
                    }
                    break;
                case Types.NCLOB:
                    // NCLOB reading is delegated to CommonUtils.getNclobValue, with value still ""
                    // as its third argument.
                    value = CommonUtils.getNclobValue(resultSet, columnIndex, value) ;
                    break;
                default:  // 其他类型先按照String方式获取
                    // BIGINT, DATE and other codes without a case are read as whatever text the
                    // driver gives.
                    value = resultSet.getString(columnIndex + 1);
                    break;
            }
            // Only getString-based branches or the CommonUtils helpers can leave null here, and it
            // becomes "".
            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            // Exceptions from any branch, including the type lookup itself, are logged with the
            // target dialect, and the method then returns value as it stood.
            if (log.isErrorEnabled()) {
                log.error("数据库 :{}, 异常是:{}", getTargetDbDialect(), e);
            }
        }
        return value;
    }
}
