/*
 * Formats bound parameters as SQL literals and reads result-set columns as strings for the
 * TdsqlPgOracle target. formatParameter switches on the java.sql.Types code of the parameter.
 * getValueBySqlType switches on the column's type code: it normalises numbers, chooses a timestamp
 * layout by type name at a fixed +08:00 offset, and reads LOB, XML and NCLOB contents through
 * CommonUtils. The constructor only stores the dialect and the credentials for the target dialect;
 * TdsqlMysqlActuator extends it and adds a metadata load.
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

public class TdsqlPgOracleActuator extends AbstractActuator {

    private static final Logger log = LoggerFactory.getLogger(TdsqlPgOracleActuator.class);

    /**
     * Assigning dbDialect first means getTargetDbDialect runs with the injected dialect in place.
     * No metadata is loaded here.
     */
    public TdsqlPgOracleActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(this.getTargetDbDialect());
    }

    /**
     * Unquoted toString output is used for the five numeric codes. CommonUtils helpers cover
     * binary, date, timestamp and LOB codes. All remaining codes become quoted strings with quotes
     * doubled, for example a'b gives 'a''b'. param must not be null on the toString paths.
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
                return  "'" + param.toString().replace("'","''") + "'";
        }
    }

    /**
     * JDBC numbers columns from 1 while callers pass a zero-based columnIndex, so each access adds
     * 1.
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
                    // getInt does not signal null, so wasNull keeps a NULL integer as "".
                    int intValue = resultSet.getInt(columnIndex + 1);
                    if (!resultSet.wasNull()) {
                        value = String.valueOf(intValue);
                    }
                    break;
                case Types.NUMERIC:
                case Types.DECIMAL:
                    BigDecimal number = resultSet.getBigDecimal(columnIndex + 1);
                    if( number != null ){
                        // Trailing zeros go and plain notation returns: 7.100 gives 7.1, and 2000,
                        // which strips to 2E+3, stays 2000.
                        value = number.stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.REAL:
                // REAL is handled like FLOAT. Float.toString keeps the short decimal form, so 0.1f
                // gives 0.1 instead of its full binary expansion.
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
                        // For example, 3.0 becomes 3, and 1.0E10 prints as 10000000000.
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
                            // 1970-01-01T00:00:00.123456Z becomes 1970-01-01 08:00:00.123: shifted
                            // to +08:00 without printing the offset, and cut to milliseconds.
                            OffsetDateTime odt = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8)); // 指定时区
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
                            value = odt.format(formatter);
                        }
                    } else if (columnTypeName.equalsIgnoreCase("timestamptz")) {
                        Timestamp timestamp = resultSet.getTimestamp(columnIndex + 1);
                        if (timestamp != null) {
                            OffsetDateTime odt = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8)); // 指定时区
                            // The same instant prints as 1970-01-01 08:00:00.123 +08:00, since XXX
                            // adds the offset.
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                            value = odt.format(formatter);
                        }
                    }
                    break;
                case Types.BLOB:
                case Types.CLOB:
                    // 先按 Blob 读取，失败后再按 Clob 读取
                    try {
                        // The Clob read is tried after any exception from the Blob read, and value
                        // is still "" when passed. An SQLException from the Clob read is logged
                        // with both causes and rethrown as MyJdbcLobDealException with the
                        // LOB_SQLTYPE_DEAL_ERROR code and message. Other Clob failures reach the
                        // outer catch.
                        value = CommonUtils.getBlobValue(resultSet, columnIndex, value);
                    } catch (Exception blobException) {
                        try {
                            value = CommonUtils.getClobValue(resultSet, columnIndex, value);
                        } catch (SQLException e) {
                            if (log.isErrorEnabled())
                                log.error("GaussDB_Oracle解析类型Clob 失败：{}，Blob 失败：{}", e, blobException);
                            throw new MyJdbcLobDealException(ExecuteMessageEnums.LOB_SQLTYPE_DEAL_ERROR.getCode(),ExecuteMessageEnums.LOB_SQLTYPE_DEAL_ERROR.getMessage(), e);
                        }
                    }
                    break;
                case Types.SQLXML:
                    // value stays "" when the XML value is NULL.
                    SQLXML sqlXmlValue = resultSet.getSQLXML(columnIndex + 1);
                    if( sqlXmlValue != null ){
                        value = sqlXmlValue.getString();  // 直接获取XML的字符串
                    }
                    break;
                case Types.NCLOB:
                    // NCLOB reading goes through CommonUtils.getNclobValue, with "" still in value
                    // as its third argument.
                    value = CommonUtils.getNclobValue(resultSet, columnIndex, value) ;
                    break;
                default:  // 其他类型先按照String方式获取
                    // Codes with no case, such as BIGINT and DATE, take the driver's text form.
                    value = resultSet.getString(columnIndex + 1);
                    break;
            }
            // A null from getString or the helpers is returned as "".
            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            // Failures from the type lookup or any branch are logged with the target dialect, and
            // value is returned as it stood.
            if (log.isErrorEnabled()) {
                log.error("数据库 :{}, 异常是:{}", getTargetDbDialect(), e);
            }
        }
        return value;
    }


}
